/*
 * Reads server endpoints and related settings from the bundled R.xml.network resource and caches
 * them in static fields. Each getter parses lazily: when its own field is null or empty it runs
 * parseXML. That walks the whole document once and fills every field whose tag it meets, so later
 * getters usually find their value already set.
 */
package com.drabefen.fastmeetingcloud.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.drabefen.fastmeetingcloud.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NetworkXML {

	/**
	 * Each field stays null until a parse sees its tag. A tag absent from the resource leaves its
	 * field null and makes that getter parse again on every call.
	 */
	private static String serverOuth;
	private static String serverInterface;
	private static String outhID;
	private static String outhValue;
	private static String tryoutRoomId;
	private static String findAccountUrl;
	private static String configCenterUrl;

	private static void parseXML(Context context) {
		Resources resources = context.getResources();
		XmlResourceParser resourceParser = resources.getXml(R.xml.network);

		try {
			int event = resourceParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {

				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String startName = resourceParser.getName();
					if (startName.equals("serverouth")) {
						// nextText reads the element's text and leaves the parser on its end tag,
						// so the next() at the bottom of the loop moves on to the following event.
						serverOuth = resourceParser.nextText();
					}else if (startName.equals("serverinterface")) {
						serverInterface = resourceParser.nextText();
					}else if (startName.equals("outhid")) {
						outhID = resourceParser.nextText();
					}else if (startName.equals("outhvalue")) {
						outhValue = resourceParser.nextText();
					}else if (startName.equals("tryoutRoomId")) {
						tryoutRoomId = resourceParser.nextText();
					}else if (startName.equals("findAccoutUrl")) {
						findAccountUrl = resourceParser.nextText();
					}else if (startName.equals("configCenterUrl")) {
						configCenterUrl = resourceParser.nextText();
					}
					break;
				default:
					break;
				}
				event = resourceParser.next();
			}
		} catch (XmlPullParserException e) {
			// On a parse error the loop stops. Fields already read keep their values and the rest
			// stay as they were.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The parser is released in every case, including after an error.
			resourceParser.close();
		}
	}

	public static String getServerOuth(Context context) {
		if (TextUtils.isEmpty(serverOuth)) {
			parseXML(context);
		}
		return serverOuth;
	}

	public static String getServerInterface(Context context) {
		if (TextUtils.isEmpty(serverInterface)) {
			parseXML(context);
		}
		return serverInterface;
	}

	public static String getOuthID(Context context) {
		if (TextUtils.isEmpty(outhID)) {
			parseXML(context);
		}
		return outhID;
	}

	public static String getOuthValue(Context context) {
		if (TextUtils.isEmpty(outhValue)) {
			parseXML(context);
		}
		return outhValue;
	}

	public static String getTryoutRoomId(Context context) {
		if (TextUtils.isEmpty(tryoutRoomId)) {
			parseXML(context);
		}
		return tryoutRoomId;
	}

	public static String getFindAccountUrl(Context context) {
		if (TextUtils.isEmpty(findAccountUrl)) {
			parseXML(context);
		}
		return findAccountUrl;
	}

	public static String getConfigCenterUrl(Context context) {
		if (TextUtils.isEmpty(configCenterUrl)) {
			parseXML(context);
		}
		return configCenterUrl;
	}
}
