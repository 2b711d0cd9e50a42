package com.fentabex.redo.utils;

import android.app.Activity;
import android.view.ViewConfiguration;

import java.lang.reflect.Field;

import timber.log.Timber;

public class MenuUtils {

    /**
     * Makes the action bar show its overflow button even on devices with a hardware menu key,
     * which would otherwise hide it.
     */
    public static void enableOverflow(Activity activity) {
        try {
            ViewConfiguration config = ViewConfiguration.get(activity);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(config, false);
        } catch (Exception e) {
            // Newer platforms drop or hide the field; they show the overflow button anyway.
            Timber.d(e, "Could not force the overflow menu");
        }
    }
}
