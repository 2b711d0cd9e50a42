/*
 * Checks following through two paths: the save row in the profile list while logged in, and the
 * favourite menu item while logged out. Each change is confirmed both in the fake backend's
 * favourites and in the presenter state's favorited flag. The logged-out path logs in after the
 * login screen was requested, then delivers the result so the activity carries on with the follow.
 */
package com.fentabex.redo.profile;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fentabex.redo.R;
import com.fentabex.redo.RedoTestCase;
import com.fentabex.redo.activity.LoginActivity;
import com.fentabex.redo.activity.ProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Saving a restaurant adds it to the user's favourites on the backend, saving again removes it; logged out, login comes first. */
@Config(qualifiers = "w411dp-h4000dp")
public class FollowRestaurantTest extends RedoTestCase {

    private static final String DON_JULIO = "don-julio-palermo";

    @Before
    public void selectRegion() {
        chooseBuenosAires();
    }

    @Test
    public void followingWhileLoggedInAddsAndUnfollowingRemoves() {
        // Logging in before the profile loads means the save tap reaches the backend without a
        // login step.
        logIn();
        ProfileActivity activity = loadedProfile(DON_JULIO, "Don Julio").get();
        // The backend must not list the restaurant before the tap, so the later wait proves that
        // the tap added it.
        assertFalse(ProfileScreens.backendFavorites(backend).contains(DON_JULIO));
        RecyclerView rows = ProfileScreens.rows(activity);

        View save = ProfileScreens.scrollTo(rows, R.id.save_container, () -> waitUntil(() -> true));
        assertNotNull(save);
        save.performClick();
        waitUntil(() -> ProfileScreens.backendFavorites(backend).contains(DON_JULIO));
        assertTrue(activity.getPresenter().getState().getRestaurant().getFavorited());
        // The rows are laid out again so texts reads the updated "Saved" label.
        layOut(rows);
        assertTrue(texts(rows).contains("Saved"));

        find(rows, R.id.save_container).performClick();
        // A second tap on the save row reverses the favourite, both on the backend and in the
        // state.
        waitUntil(() -> !ProfileScreens.backendFavorites(backend).contains(DON_JULIO));
        assertFalse(activity.getPresenter().getState().getRestaurant().getFavorited());
    }

    @Test
    public void loggedOutItOpensLoginAndFollowsOnceLoggedIn() {
        ProfileActivity activity = loadedProfile(DON_JULIO, "Don Julio").get();

        ShadowActivity shadow = shadowOf(activity);
        shadow.clickMenuItem(R.id.action_favorite);
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        assertNotNull(login);
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The login screen is started for a result with request code 10, which receiveResult below
        // answers by passing the recorded intent.
        assertEquals(10, login.requestCode);

        logIn();
        // Delivered after logIn, so the session exists when the activity handles result code 202.
        shadow.receiveResult(login.intent, 202, new Intent());
        waitUntil(() -> ProfileScreens.backendFavorites(backend).contains(DON_JULIO));
        assertTrue(activity.getPresenter().getState().getRestaurant().getFavorited());
    }
}
