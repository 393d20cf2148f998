package com.drabefen.fastmeetingcloud.model;

import android.os.Handler;
import android.os.Looper;

/**
 * A one-shot countdown that calls back on the main thread. start() begins the countdown again;
 * stop() cancels it.
 */
public class Timer {

    private final int delayMs;
    private final TimerCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            callback.onTime();
        }
    };

    public Timer(int delayMs, TimerCallback callback) {
        this.delayMs = delayMs;
        this.callback = callback;
    }

    public void start() {
        handler.removeCallbacks(task);
        handler.postDelayed(task, delayMs);
    }

    public void stop() {
        handler.removeCallbacks(task);
    }

    /**
     * What runs when the time is up.
     */
    public abstract static class TimerCallback {
        protected abstract void onTime();
    }
}
