package com.fentabex.redo.booking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fentabex.redo.R;
import com.fentabex.redo.activity.ProfileActivity;
import com.fentabex.redo.data.api.response.AutocompleteResult;
import com.fentabex.redo.data.api.response.GraphQLRestaurant;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static com.fentabex.redo.RedoTestCase.userPreferences;
import static org.robolectric.Shadows.shadowOf;

/** What the booking and coupon tests share: region and session, the restaurant as its profile loads it, and list rows. */
final class BookingScreens {

    private BookingScreens() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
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

    /** Lays the window out again so that the rows the adapters now have are on screen. */
    static void layOut(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth() > 0 ? root.getWidth() : 1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight() > 0 ? root.getHeight() : 1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    /** Every visible text under the view, depth first. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && !(view instanceof EditText)) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** The first visible view with this id under the view, or null. */
    static View find(View view, int id) {
        if (view.getId() == id && view.getVisibility() == View.VISIBLE) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
