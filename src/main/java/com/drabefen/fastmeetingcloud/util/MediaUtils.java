package com.drabefen.fastmeetingcloud.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Pictures picked from the gallery: their file paths and whether a file is a picture.
 */
public class MediaUtils {

    /**
     * The file path behind a picked picture: the path of a file Uri, or the data column of a
     * content Uri, or else (a document Uri) a cache file the picture is copied to. null when it
     * cannot be read.
     */
    public static String getImagePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (RuntimeException e) {
            LogUtil.e("MediaUtils", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path != null ? path : copyToCache(context, uri);
    }

    /**
     * Copies what the Uri holds to a cache file named as the provider names it (so a board opened
     * from it is titled as the picture) and returns its path, or null.
     */
    private static String copyToCache(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            String name = displayName(context, uri);
            File file = name != null ? new File(context.getCacheDir(), new File(name).getName())
                    : File.createTempFile("picture", null, context.getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                }
            }
            return file.getPath();
        } catch (IOException | RuntimeException e) {
            LogUtil.e("MediaUtils", e);
            return null;
        }
    }

    /** The display name a content provider gives the Uri, or null. */
    private static String displayName(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            return cursor != null && cursor.moveToFirst()
                    ? cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * True when the file's header decodes as a picture (read as a stream, which reports the type
     * on every platform).
     */
    public static boolean isImageFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return false;
        }
        return options.outMimeType != null && options.outMimeType.startsWith("image/");
    }
}
