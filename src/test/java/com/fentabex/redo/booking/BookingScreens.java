package com.fentabex.redo.booking;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.fentabex.redo.R;
import com.fentabex.redo.activity.ProfileActivity;
import com.fentabex.redo.data.api.response.AutocompleteResult;
import com.fentabex.redo.data.api.response.GraphQLRestaurant;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static com.fentabex.redo.RedoTestCase.context;
import static com.fentabex.redo.RedoTestCase.find;
import static com.fentabex.redo.RedoTestCase.layOut;
import static com.fentabex.redo.RedoTestCase.texts;
import static com.fentabex.redo.RedoTestCase.userPreferences;
import static org.robolectric.Shadows.shadowOf;

/** What the booking and coupon tests share: region and session, the restaurant as its profile loads it, and list rows. */
final class BookingScreens {

    private BookingScreens() {
    }

    /** The restaurant as its profile loads it (Android_GetRestaurant_V6), with the profile still open. */
    static ActivityController<ProfileActivity> openProfile(String slug, String name, Consumer<BooleanSupplier> waitUntil) {
        AutocompleteResult result = new AutocompleteResult(0, "restaurant", name, slug, "", null, "", null, 0);
        ActivityController<ProfileActivity> controller =
                Robolectric.buildActivity(ProfileActivity.class, ProfileActivity.newIntent(context(), result, "test")).setup();
        ProfileActivity activity = controller.get();
        waitUntil.accept(() -> activity.getPresenter().getState().getLoaded());
        return controller;
    }

    static GraphQLRestaurant restaurant(ActivityController<ProfileActivity> profile) {
        return profile.get().getPresenter().getState().getRestaurant();
    }

    /** Taps the profile's Book button and returns the booking intent it starts. */
    static Intent tapBook(ActivityController<ProfileActivity> profile) {
        profile.get().findViewById(R.id.book_table).performClick();
        return shadowOf(profile.get()).getNextStartedActivity();
    }

    /** The row (a direct child of the list) showing exactly this text, or null. */
    static View rowWithText(RecyclerView list, String text) {
        if (list == null) {
            return null;
        }
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(text)) {
                return row;
            }
        }
        return null;
    }

    /** The visible list with this id in the activity's window (the step fragments each hold one). */
    static RecyclerView list(Activity activity, int id) {
        View root = activity.getWindow().getDecorView();
        layOut(root);
        return (RecyclerView) find(root, id);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) find(activity.getWindow().getDecorView(), id)).setText(text);
    }
}
