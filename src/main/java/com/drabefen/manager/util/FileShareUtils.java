package com.drabefen.manager.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/**
 * Helpers for shared files: picture formats, folder names of documents and sampled decoding.
 */
public class FileShareUtils {

    /** Largest side of a page bitmap decoded "for memory". */
    private static final int MAX_MEMORY_SIDE = 2048;

    private static final String[] PICTURE_TYPES = {".jpg", ".jpeg", ".png", ".bmp", ".gif", ".webp"};

    public static boolean isSupportFormatByFileName(String fileName) {
        if (fileName == null) {
            return false;
        }
        String name = fileName.toLowerCase();
        for (String type : PICTURE_TYPES) {
            if (name.endsWith(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A document guid such as "{3F2504E0,4F89,11D3,9A,0C,03,05,E8,2C,33,01}" as a folder name:
     * "3F2504E0-4F89-11D3-9A-0C-03-05-E8-2C-33-01".
     */
    public static String changeFileGuidForPath(String guid) {
        if (guid == null) {
            return "";
        }
        return guid.replaceAll("[{}]", "").replace(',', '-');
    }

    /** The power-of-two divisor that keeps both sides within MAX_MEMORY_SIDE. */
    public static int calculateSampleForMemory(int width, int height) {
        return calculateSample(width, height, MAX_MEMORY_SIDE);
    }

    /** The power-of-two divisor that keeps both sides within the screen's longer side. */
    public static int calculateSampleForScreen(int width, int height) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return calculateSample(width, height, Math.max(metrics.widthPixels, metrics.heightPixels));
    }

    private static int calculateSample(int width, int height, int maxSide) {
        int sample = 1;
        while (maxSide > 0 && (width / sample > maxSide || height / sample > maxSide)) {
            sample *= 2;
        }
        return sample;
    }

    public static Bitmap decodeSampledBitmapFromFileForMemory(String path) {
        return decode(path, false);
    }

    public static Bitmap decodeSampledBitmapFromFileForRect(String path) {
        return decode(path, true);
    }

    /** Null when the file is missing or no picture. */
    private static Bitmap decode(String path, boolean forScreen) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = forScreen ? calculateSampleForScreen(options.outWidth, options.outHeight)
                : calculateSampleForMemory(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
