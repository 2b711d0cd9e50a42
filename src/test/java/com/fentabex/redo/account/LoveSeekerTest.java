package com.fentabex.redo.account;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fentabex.redo.R;
import com.fentabex.redo.RedoTestCase;
import com.fentabex.redo.activity.MainActivity;
import com.fentabex.redo.activity.ThanksActivity;
import com.fentabex.redo.fragment.LoveSeekerDialogFragment;
import com.fentabex.redo.utils.LoveSeeker;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/** On the Thanks screen and on the home the love-seeker prompt's feedback form posts to the backend's LoveSeeker path. */
public class LoveSeekerTest extends RedoTestCase {

    @Test
    public void theFeedbackReachesTheBackend() {
        chooseBuenosAires();
        // Enough points for the prompt (a completed reservation gives 80).
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putInt(LoveSeeker.SCORE, 100).commit();

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("fentabex://buenos-aires/reservations/ana-la-cabrera"));
        view.setClass(context(), ThanksActivity.class);
        ThanksActivity thanks = Robolectric.buildActivity(ThanksActivity.class, view).setup().get();
        waitUntil(() -> thanks.findViewById(R.id.loveseeker) != null && thanks.findViewById(R.id.loveseeker).isShown());

        AccountScreens.click(thanks.findViewById(R.id.negativeButton));
        LoveSeekerDialogFragment dialog = null;
        for (Fragment fragment : thanks.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LoveSeekerDialogFragment) {
                dialog = (LoveSeekerDialogFragment) fragment;
            }
        }
        sendFeedback(dialog, "The app closed while booking");
    }

    /** From the home: the love-seeker cell's feedback form posts the typed text. */
    @Test
    public void theHomeFeedbackReachesTheBackend() {
        chooseBuenosAires();
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putInt(LoveSeeker.SCORE, 100).commit();
        MainActivity main = AccountScreens.openMain();

        // The prompt is the home's last cell, in the home's list as it is once loaded.
        waitUntil(() -> prompt(main) != null);
        AccountScreens.click(prompt(main));

        LoveSeekerDialogFragment dialog = (LoveSeekerDialogFragment) main.getSupportFragmentManager().findFragmentByTag("SHOW_DIALOG");
        sendFeedback(dialog, "The search never finds my street");
    }

    /** The love-seeker cell's "no" button, with the home's list scrolled to its end, or null. */
    private static View prompt(MainActivity main) {
        RecyclerView rows = main.findViewById(R.id.content_recycler);
        if (rows == null || rows.getAdapter() == null || rows.getAdapter().getItemCount() <= 1) {
            return null;
        }
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        layOut(rows);
        return find(rows, R.id.negativeButton);
    }

    /** Ticks "errors", types the text, taps Send, and reads what the backend received. */
    private void sendFeedback(LoveSeekerDialogFragment dialog, String text) {
        View form = dialog.getDialog().getWindow().getDecorView();
        ((CheckBox) form.findViewById(R.id.errors)).setChecked(true);
        ((EditText) form.findViewById(R.id.text)).setText(text);
        AccountScreens.click(form.findViewById(R.id.ok));

        waitUntil(() -> !backend.feedback().isEmpty());
        Map<String, Object> feedback = backend.feedback().get(0);
        assertEquals(feedback.toString(), text, feedback.get("User Input"));
        assertEquals(feedback.toString(), "no", feedback.get("Answer"));
        assertEquals(feedback.toString(), Boolean.TRUE, feedback.get("REASON_ERRORS"));
    }
}
