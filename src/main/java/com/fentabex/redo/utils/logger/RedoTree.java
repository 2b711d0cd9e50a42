package com.fentabex.redo.utils.logger;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fentabex.redo.BuildConfig;
import com.squareup.otto.Bus;

import timber.log.Timber;

/**
 * The app's only Timber tree. Warnings and errors (and asserts) are posted on the bus as
 * {@link Warning} and {@link Error}, which the crash trackers report; they also go to logcat.
 * Lower levels reach logcat only when the build logs to console.
 */
public class RedoTree extends Timber.Tree {
    private final Bus bus;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set while this tree is posting (always on the main thread). A tracker that logs a warning
     * while handling one (for example when it fails to read logcat) would otherwise post again,
     * and the trackers would keep answering each other.
     */
    private boolean posting;

    public RedoTree(Bus bus) {
        this.bus = bus;
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        if (priority >= Log.WARN || BuildConfig.IS_LOGGING_TO_CONSOLE) {
            Log.println(priority, tag != null ? tag : "Redo", message);
        }

        if (priority == Log.WARN) {
            post(new Warning(message, throwableFor(message, t)));
        } else if (priority > Log.WARN) {
            post(new Error(message, throwableFor(message, t)));
        }
    }

    /**
     * Reports always carry a throwable; a message logged without one gets one holding the
     * message, with the stack of the logging call.
     */
    private static Throwable throwableFor(String message, Throwable t) {
        return t != null ? t : new LoggedMessage(message);
    }

    /**
     * Otto only accepts posts on the main thread, so posts from other threads are handed to it.
     */
    private void post(Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            postNow(event);
        } else {
            mainHandler.post(() -> postNow(event));
        }
    }

    private void postNow(Object event) {
        if (posting) {
            return;
        }
        posting = true;
        try {
            bus.post(event);
        } finally {
            posting = false;
        }
    }

    /**
     * What a logged warning or error carries. The message includes the throwable's stack trace
     * when there is one, as Timber formats it.
     */
    public abstract static class Report {
        private final String message;
        private final Throwable throwable;

        Report(String message, Throwable throwable) {
            this.message = message;
            this.throwable = throwable;
        }

        public String getMessage() {
            return message;
        }

        public Throwable getThrowable() {
            return throwable;
        }
    }

    /**
     * A message logged as a warning.
     */
    public static class Warning extends Report {
        public Warning(String message, Throwable throwable) {
            super(message, throwable);
        }
    }

    /**
     * A message logged as an error or assert.
     */
    public static class Error extends Report {
        public Error(String message, Throwable throwable) {
            super(message, throwable);
        }
    }

    /**
     * Stands for a warning or error logged without a throwable.
     */
    static class LoggedMessage extends Exception {
        LoggedMessage(String message) {
            super(message);
        }
    }
}
