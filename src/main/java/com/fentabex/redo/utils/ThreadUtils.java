/*
 * Tells whether the caller runs on Android's main thread, logs which thread it is on, posts work
 * to the main looper, and logs a warning with a stack trace when code runs on the thread it should
 * avoid.
 */
package com.fentabex.redo.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import timber.log.Timber;

public class ThreadUtils {
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static void logThread() {
        Timber.d("This is %s thread", isMainThread() ? "main" : "not main");
    }

    public static void runOnMainThread(Runnable runnable) {
        try {
            // Posting returns at once, and the runnable runs later even when the caller is already
            // on the main thread.
            new Handler(Looper.getMainLooper()).post(runnable);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TAG", "Couldn't run on main thread " + e);
        }
    }

    private static void warnIf(Boolean wantedValue) {
        if (wantedValue == isMainThread()) {
            // The new RuntimeException is never thrown; it only gives the log entry the caller's
            // stack trace.
            Timber.w(new RuntimeException(), "This is %s main thread.", wantedValue ? "" : "not");
        }
    }

    public static void warnIfMainThread() {
        warnIf(true);
    }

    public static void warnIfNotMainThread() {
        warnIf(false);
    }
}
