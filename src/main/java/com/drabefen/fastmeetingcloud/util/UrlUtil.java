package com.drabefen.fastmeetingcloud.util;

import android.net.Uri;

/**
 * Conversions between Uris and file paths.
 */
public class UrlUtil {

    /**
     * The file path of a file Uri, or null for a missing Uri or any other scheme.
     */
    public static String uriToFilePath(Uri uri) {
        if (uri == null || !"file".equals(uri.getScheme())) {
            return null;
        }
        return uri.getPath();
    }
}
