package com.fentabex.redo.account;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fentabex.redo.R;
import com.fentabex.redo.RedoTestCase;
import com.fentabex.redo.activity.ThanksActivity;
import com.fentabex.redo.fragment.LoveSeekerDialogFragment;
import com.fentabex.redo.utils.LoveSeeker;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J08: on the Thanks screen the love-seeker prompt's feedback form posts to the backend's LoveSeeker path. */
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
        View form = dialog.getDialog().getWindow().getDecorView();
        ((CheckBox) form.findViewById(R.id.errors)).setChecked(true);
        ((EditText) form.findViewById(R.id.text)).setText("The app closed while booking");
        AccountScreens.click(form.findViewById(R.id.ok));

        waitUntil(() -> !backend.feedback().isEmpty());
        Map<String, Object> feedback = backend.feedback().get(0);
        assertTrue(feedback.toString(), feedback.toString().contains("The app closed while booking"));
    }
}
