package com.sq.task;

import android.os.Handler;
import android.os.Looper;

/**
 * A timer on the main Looper. Scheduling again replaces what the task had pending.
 */
public class Task {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    private Task() {
    }

    public static Task create() {
        return new Task();
    }

    /**
     * Runs func once after delayMs; a delay not above 0 runs it at the next turn of the Looper.
     */
    public void oneShot(long delayMs, TaskFunc func) {
        stop();
        pending = new Runnable() {
            @Override
            public void run() {
                func.exec();
            }
        };
        handler.postDelayed(pending, delayMs);
    }

    /**
     * Runs func every periodMs, the first time after one period.
     */
    public void repeat(long periodMs, TaskFunc func) {
        stop();
        pending = new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(this, periodMs);
                func.exec();
            }
        };
        handler.postDelayed(pending, periodMs);
    }

    public void stop() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }

    public interface TaskFunc {
        Result exec();
    }

    /**
     * What a run gives back; nothing reads it, callers return null.
     */
    public static class Result {
    }
}
