/*
 * Opens MainActivity twice in Buenos Aires without marking the tutorial as seen first. The first
 * start must add the fragment tagged COUPON_TUTORIAL_DIALOG and store the shown flag; the second,
 * reading that flag, must not add it.
 */
package com.fentabex.redo.account;

import android.os.Looper;

import com.fentabex.redo.RedoTestCase;
import com.fentabex.redo.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** In a coupon region the hub shows the coupon tutorial once. */
public class CouponTutorialTest extends RedoTestCase {

    /**
     * Unlike AccountScreens.openMain, nothing is marked as seen; idling the main looper lets work
     * posted during setup run before the fragment lookup.
     */
    private static MainActivity open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void theTutorialShowsOnce() {
        chooseBuenosAires();

        MainActivity first = open();
        assertNotNull(first.getSupportFragmentManager().findFragmentByTag("COUPON_TUTORIAL_DIALOG"));
        assertTrue(userPreferences().couponTutorialShown());

        MainActivity second = open();
        assertNull(second.getSupportFragmentManager().findFragmentByTag("COUPON_TUTORIAL_DIALOG"));
    }
}
