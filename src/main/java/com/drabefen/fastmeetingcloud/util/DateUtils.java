package com.drabefen.fastmeetingcloud.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts for reports.
 */
public class DateUtils {

    /**
     * The crash time (ms since the epoch) as "yyyy-MM-dd HH:mm:ss" in the local time zone.
     */
    public static String getCrashTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }
}
