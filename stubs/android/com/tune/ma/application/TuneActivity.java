// Stand-in for com.tune.ma.application.TuneActivity (Tune Marketing Console SDK,
// com.tune:tune-marketing-console-sdk 4.x), which no registry serves. The lifecycle calls are only
// logged.
package com.tune.ma.application;

import android.app.Activity;
import android.util.Log;

public class TuneActivity {
    private static final String TAG = "TuneActivity";

    public static void onStart(Activity activity) {
        Log.d(TAG, "onStart " + activity.getClass().getName());
    }

    public static void onStop(Activity activity) {
        Log.d(TAG, "onStop " + activity.getClass().getName());
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume " + activity.getClass().getName());
    }
}
