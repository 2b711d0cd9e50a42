package com.fentabex.redo.booking;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.fentabex.redo.R;
import com.fentabex.redo.activity.ProfileActivity;
import com.fentabex.redo.data.api.response.GraphQLRestaurant;

import org.robolectric.android.controller.ActivityController;

import static com.fentabex.redo.RedoTestCase.find;
import static com.fentabex.redo.RedoTestCase.layOut;
import static org.robolectric.Shadows.shadowOf;

/** What the booking and coupon tests share: region and session, the restaurant as its profile loads it, and list rows. */
final class BookingScreens {

    private BookingScreens() {
    }

    static GraphQLRestaurant restaurant(ActivityController<ProfileActivity> profile) {
        return profile.get().getPresenter().getState().getRestaurant();
    }

    /** Taps the profile's Book button and returns the booking intent it starts. */
    static Intent tapBook(ActivityController<ProfileActivity> profile) {
        profile.get().findViewById(R.id.book_table).performClick();
        return shadowOf(profile.get()).getNextStartedActivity();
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
