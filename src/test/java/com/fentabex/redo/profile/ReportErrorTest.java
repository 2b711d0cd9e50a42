/*
 * Opens a profile, finds the "Report an error" row by its text, and drives the dialog that the tap
 * adds under the tag "REPORT_ERROR". Send stays hidden until a reason is tapped. Sending must
 * store exactly one report in the backend and show a thank-you toast. Each step waits for the
 * state it needs: the fragment, then its view, then the backend's report list, then the toast,
 * because none of them is in place when the tap returns.
 */
package com.fentabex.redo.profile;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.fentabex.redo.R;
import com.fentabex.redo.RedoTestCase;
import com.fentabex.redo.activity.ProfileActivity;
import com.fentabex.redo.fragment.ReportProfileErrorDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** A report of wrong information reaches the backend (Android_ReportContentError_V1); Send shows once a reason is picked. */
@Config(qualifiers = "w411dp-h4000dp")
public class ReportErrorTest extends RedoTestCase {

    @Before
    public void selectRegion() {
        chooseBuenosAires();
    }

    @Test
    public void aReportReachesTheBackend() {
        ProfileActivity activity = loadedProfile("la-cabrera-palermo", "La Cabrera").get();
        RecyclerView rows = ProfileScreens.rows(activity);

        View reportRow = ProfileScreens.scrollToRowWithText(rows, "Report an error", () -> waitUntil(() -> true));
        assertNotNull(reportRow);
        reportRow.performClick();
        // The dialog is added after the click returns, so it is looked up only once the wait has
        // seen it; an immediate lookup could give null.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("REPORT_ERROR") != null);
        ReportProfileErrorDialog dialog = (ReportProfileErrorDialog) activity.getSupportFragmentManager().findFragmentByTag("REPORT_ERROR");
        waitUntil(() -> dialog.getView() != null);
        View view = dialog.getView();

        View send = view.findViewById(R.id.send);
        assertEquals(View.GONE, send.getVisibility());
        // Two reasons are tapped in turn, and the report checked below carries "wrong-phone",
        // which is the later tap.
        view.findViewById(R.id.wrong_address).performClick();
        view.findViewById(R.id.wrong_phone).performClick();
        assertEquals(View.VISIBLE, send.getVisibility());
        ((EditText) view.findViewById(R.id.reason)).setText("The number rings nowhere");
        send.performClick();

        // The report reaches the backend in the background, so the list is polled until it is
        // non-empty and only then checked for exactly one entry, tied to the restaurant id 1001
        // and holding the typed description.
        waitUntil(() -> !backend.reports().isEmpty());
        List<Map<String, Object>> reports = backend.reports();
        assertEquals(1, reports.size());
        assertEquals(1001, ((Number) reports.get(0).get("restaurantId")).intValue());
        assertEquals("wrong-phone", reports.get(0).get("reason"));
        assertEquals("The number rings nowhere", reports.get(0).get("description"));
        waitUntil(() -> "Thanks for your report".equals(ShadowToast.getTextOfLatestToast()));
    }
}
