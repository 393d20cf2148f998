package com.drabefen.manager.util;

import android.graphics.Color;

/**
 * Converts between Android colours (0xAARRGGBB) and native colours (0x00BBGGRR).
 */
public class ColorUtils {

    public static long javaColorToCppColor(int color) {
        return ((long) Color.blue(color) << 16) | (Color.green(color) << 8) | Color.red(color);
    }

    /** The result is opaque. */
    public static int cppColorToJavaColor(int color) {
        return Color.rgb(color & 0xFF, (color >> 8) & 0xFF, (color >> 16) & 0xFF);
    }
}
