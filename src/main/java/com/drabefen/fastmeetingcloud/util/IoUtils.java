/*
 * Saves and loads a single Java-serialized object to and from a file, and closes streams while
 * discarding close errors. Failures are printed rather than thrown, so a write reports nothing and
 * a read signals failure only by returning null.
 */
package com.drabefen.fastmeetingcloud.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

public final class IoUtils {

    /**
     * Writes obj to file, replacing its contents. Any failure is only printed, so the caller
     * cannot tell whether the write happened.
     */
    public static void writeObject( Serializable obj, File file) {
        ObjectOutputStream oos = null;

        try {
            try {
                oos = new ObjectOutputStream(new FileOutputStream(
                        file));
                oos.writeObject(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } finally {
            // This runs even when opening the stream threw, in which case oos is still null and
            // closeOutStream does nothing. Closing the object stream also closes the file stream
            // beneath it.
            closeOutStream(oos);
        }
    }

    public static Object readObject(File file) {
        ObjectInputStream ois = null;
        Object obj = null;
        // A missing path or a directory yields null without opening anything, the same value a
        // failed read returns.
        if (!file.exists() || !file.isFile()) {
            return obj;
        }
        try {
            try {
                ois = new ObjectInputStream(new FileInputStream(
                        file));
                obj = ois.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } finally {
            // This runs on every path after the file check, and a null ois from a failed open is
            // skipped inside closeInputStream.
            closeInputStream(ois);
        }
        return obj;
    }


    public static void closeOutStream(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void closeInputStream(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
