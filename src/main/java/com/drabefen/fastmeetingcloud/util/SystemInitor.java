package com.drabefen.fastmeetingcloud.util;

import android.content.res.XmlResourceParser;

import com.drabefen.manager.config.ConfigService;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the system parameters of res/xml/conf.xml ({@code <item name="..." value="..."/>}) and
 * hands them to ConfigService as the defaults of the settings that nothing has saved yet.
 */
public class SystemInitor {

    private static final String TAG = "SystemInitor";

    private static SystemInitor instance = new SystemInitor();

    private SystemInitor() {
    }

    public static SystemInitor getInstance() {
        return instance;
    }

    public void initor(XmlResourceParser parser) {
        Map<String, String> items = new HashMap<>();
        try {
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    items.put(parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "value"));
                }
                event = parser.next();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "conf.xml not read", e);
        } finally {
            parser.close();
        }
        ConfigService.setDefaults(items);
    }
}
