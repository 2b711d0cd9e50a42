/*
 * Each test loads the same restaurant profile, triggers one action, and inspects the intent
 * Robolectric records as started. The phone is changed in the fake backend through
 * setRestaurantField before the profile loads, so the screen reads the new value. canHandle
 * registers a resolve info so that an intent resolves to a handler in the test's package manager.
 * The share and map tests register their intents before opening the profile.
 */
package com.fentabex.redo.profile;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fentabex.redo.R;
import com.fentabex.redo.RedoTestCase;
import com.fentabex.redo.activity.ProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Call, share and locate launch their intents with the restaurant's data; an invalid phone shows a snackbar. */
@Config(qualifiers = "w411dp-h4000dp")
public class CallShareLocateTest extends RedoTestCase {

    /**
     * Slug of the restaurant used by all four tests, for both loading and backend edits.
     */
    private static final String LA_CABRERA = "la-cabrera-palermo";

    @Before
    public void selectRegion() {
        chooseBuenosAires();
    }

    private ProfileActivity openLaCabrera() {
        ProfileActivity activity = loadedProfile(LA_CABRERA, "La Cabrera").get();
        return activity;
    }

    /**
     * Registers a resolve info for the given intent with the context's package manager, so queries
     * for that intent return a match.
     */
    private static void canHandle(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.handler";
        info.activityInfo.name = "Handler";
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void callDialsTheRestaurantsPhone() {
        // The field is changed before openLaCabrera, so the profile loads with the new phone.
        ProfileScreens.setRestaurantField(backend, LA_CABRERA, "phone", "+541148317002");
        ProfileActivity activity = openLaCabrera();

        shadowOf(activity).clickMenuItem(R.id.action_call);

        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertNotNull(dial);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The expected data is a tel URI built with Uri.fromParts, which takes the number as its
        // scheme-specific part.
        assertEquals(Uri.fromParts("tel", "+541148317002", null), dial.getData());
    }

    @Test
    public void anInvalidPhoneShowsTheSnackbar() {
        // A value with no digits is the invalid case, and the call action must then start no
        // activity.
        ProfileScreens.setRestaurantField(backend, LA_CABRERA, "phone", "call us");
        ProfileActivity activity = openLaCabrera();

        shadowOf(activity).clickMenuItem(R.id.action_call);
        waitUntil(() -> true);

        assertNull(shadowOf(activity).getNextStartedActivity());
        // The snackbar's text view is found under the activity's container by the support design
        // library's id.
        View snackbarText = find(activity.findViewById(R.id.container), android.support.design.R.id.snackbar_text);
        assertNotNull(snackbarText);
        assertEquals("Invalid phone number", ((TextView) snackbarText).getText().toString());
    }

    @Test
    public void shareSendsTheRestaurantsNameAddressAndUrl() {
        canHandle(new Intent(Intent.ACTION_CHOOSER));
        ProfileActivity activity = openLaCabrera();

        shadowOf(activity).clickMenuItem(R.id.action_share);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, so the text is read from that inner
        // intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("La Cabrera"));
        assertTrue(text, text.contains("José Antonio Cabrera 5099, Palermo"));
        assertTrue(text, text.contains("/restaurante/la-cabrera-palermo"));
    }

    @Test
    public void theMapOpensAGeoQueryForTheLocation() {
        // The geo URI quotes the coordinate pair as its query. The same string is registered here
        // and compared on the started intent.
        Intent geo = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=\"-34.586900,-58.431500\""));
        canHandle(geo);
        ProfileActivity activity = openLaCabrera();
        RecyclerView rows = ProfileScreens.rows(activity);

        View map = ProfileScreens.scrollTo(rows, R.id.map_image_view, () -> waitUntil(() -> true));
        assertNotNull(map);
        map.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("geo:0,0?q=\"-34.586900,-58.431500\"", started.getData().toString());
    }
}
