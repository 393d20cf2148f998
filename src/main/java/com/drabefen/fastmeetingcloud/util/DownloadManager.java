/*
 * Fetches a file over HTTP with OkHttp on a new thread and streams it to the target in 8 KB
 * chunks. Every callback call is posted to one main-thread Handler, so they run in posting order:
 * onStart, then progress values, then onSuccess or onFail. downloadAPK returns at once, and the
 * boolean from download decides which ending is posted.
 */
package com.drabefen.fastmeetingcloud.util;

import android.os.Handler;
import android.os.Looper;

import com.drabefen.fastmeetingcloud.callback.DownloadAPKCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads an update package on a worker thread; the callback hears of it on the main thread.
 */
public class DownloadManager {
    private static final String TAG = "DownloadManager";

    public static void downloadAPK(final String url, final File target, final DownloadAPKCallback callback) {
        // One Handler on the main looper serves all posts, and its queue keeps them in order, so
        // onStart runs before any progress.
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = download(url, target, main, callback);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onSuccess(target);
                        } else {
                            callback.onFail();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Writes the body to the target and reports each new whole percent. A partial file is deleted.
     */
    private static boolean download(String url, File target, Handler main, final DownloadAPKCallback callback) {
        Request request = new Request.Builder().url(url).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            // A non-2xx status or a missing body fails before the target is opened, so no file is
            // written.
            if (!response.isSuccessful() || body == null) {
                return false;
            }
            // contentLength is -1 when the server sends no length, and the percent then stays 0.
            long total = body.contentLength();
            long done = 0;
            int lastPercent = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Multiplying before dividing keeps whole percents: 3,000 of 200,000 bytes
                    // gives 300,000 / 200,000 = 1.
                    final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // Posting only on a change sends at most one progress post per percent rather
                    // than one per chunk.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onProgress(percent);
                            }
                        });
                    }
                }
            }
            return true;
        } catch (IOException | IllegalArgumentException e) {
            LogUtil.e(TAG, e);
            target.delete();
            return false;
        }
    }
}
