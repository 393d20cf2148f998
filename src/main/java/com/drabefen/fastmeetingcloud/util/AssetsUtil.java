package com.drabefen.fastmeetingcloud.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads text assets.
 */
public class AssetsUtil {

    private static final String TAG = "AssetsUtil";

    /**
     * The whole text of an asset, lines joined with '\n'; an empty string when it cannot be read.
     */
    public static String getAssetFile(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(fileName), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(line);
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "cannot read asset " + fileName, e);
        }
        return sb.toString();
    }
}
