package com.drabefen.fastmeetingcloud.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/** Placeholder with only the members this branch calls; the core branch brings the full class. */
public class AssetsUtil {
    public static String getAssertFile(Context context, String name) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(name)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            LogUtil.e("AssetsUtil", e);
        }
        return sb.toString();
    }
}
