package com.fentabex.redo.account;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.StartCheckoutEvent;
import com.fentabex.redo.RedoTestCase;
import com.fentabex.redo.activity.ProfileActivity;
import com.fentabex.redo.data.database.AssetsProvider;
import com.fentabex.redo.notification.RedoPushReceiver;
import com.fentabex.redo.trackers.TrackingUtils;
import com.fentabex.redo.trackers.TuneTracker;
import com.fentabex.redo.tracking.CheckoutStartedPayload;
import com.fentabex.redo.data.config.ExperimentNotFoundException;
import com.fentabex.redo.utils.ExperimentsManager;
import com.fentabex.redo.utils.ExperimentsRepository;
import com.tune.Tune;
import com.tune.TuneEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The push receiver, install referrer, trackers, campaigns, experiments, files. */
public class TrackersAndToolsTest extends RedoTestCase {

    private static Object field(Object target, String name) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A push broadcast is received (the receiver joins the graph); a tracked checkout reaches the trackers; a logged error reaches the crash tracker. */
    @Test
    public void aTrackedCheckoutReachesTheTrackers() {
        RedoPushReceiver receiver = new RedoPushReceiver();
        receiver.onReceive(context(), new Intent("com.google.android.c2dm.intent.RECEIVE"));
        TrackingUtils trackingUtils = (TrackingUtils) field(receiver, "trackingUtils");
        assertNotNull(trackingUtils);

        int answersBefore = Answers.getInstance().getLoggedEvents().size();
        int tuneBefore = Tune.getInstance().getMeasuredEvents().size();
        trackingUtils.sendEvent("checkout-started", new CheckoutStartedPayload("don-julio-palermo", 1003, "Don Julio",
                "buenos-aires", "ar", "friday", false, "test"));
        waitUntil(() -> Answers.getInstance().getLoggedEvents().size() > answersBefore);

        assertTrue(Answers.getInstance().getLoggedEvents().get(answersBefore) instanceof StartCheckoutEvent);
        List<String> tuneEvents = new ArrayList<>();
        for (TuneEvent event : Tune.getInstance().getMeasuredEvents().subList(tuneBefore, Tune.getInstance().getMeasuredEvents().size())) {
            tuneEvents.add(event.getEventName());
        }
        assertTrue(tuneEvents.toString(), tuneEvents.contains("checkout-started"));

        // The application's log tree hands errors to the crash tracker over the bus.
        RuntimeException failure = new RuntimeException("boom");
        Timber.e(failure, "failed");
        waitUntil(() -> Crashlytics.getInstance().core.getLoggedExceptions().contains(failure));
    }

    /** Sends the push SDK's broadcast, with the push's fields as its landing extras. */
    private static void push(String action, Bundle landingExtras) {
        Intent push = new Intent(action);
        if (landingExtras != null) {
            push.putExtra(RedoPushReceiver.EXTRA_LANDING_EXTRAS, landingExtras);
        }
        context().sendBroadcast(push);
    }

    /** How many breadcrumbs of the event the crash tracker logged. */
    private static long breadcrumbs(String event) {
        return ShadowLog.getLogsForTag("CrashlyticsCore").stream().filter(log -> log.msg.endsWith("Event = " + event)).count();
    }

    /** A push received and tapped reaches the trackers and the tap opens its url; pushes without a url send and open nothing. */
    @Test
    public void aPushReachesTheTrackersAndATapOpensItsUrl() {
        String url = "fentabex://buenos-aires/restaurante/osaka-puerto-madero?utm_campaign=spring";
        Bundle withUrl = new Bundle();
        withUrl.putString("url", url);
        Bundle withoutUrl = new Bundle();
        withoutUrl.putString("campaign", "spring");

        // The pushes without a url go first, so once the last push is tracked they have all been handled.
        push(RedoPushReceiver.ACTION_PUSH_RECEIVED, withoutUrl);
        push(RedoPushReceiver.ACTION_PUSH_CLICKED, withoutUrl);
        push(RedoPushReceiver.ACTION_PUSH_CLICKED, null);
        push(RedoPushReceiver.ACTION_PUSH_RECEIVED, withUrl);
        push(RedoPushReceiver.ACTION_PUSH_CLICKED, withUrl);
        waitUntil(() -> breadcrumbs(RedoPushReceiver.PUSH_CLICKED) > 0);

        assertEquals(1, breadcrumbs(RedoPushReceiver.PUSH_RECEIVED));
        assertEquals(1, breadcrumbs(RedoPushReceiver.PUSH_CLICKED));
        Intent opened = shadowOf((Application) context()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(url, opened.getDataString());
        assertNull(shadowOf((Application) context()).getNextStartedActivity());
    }

    /** The install-referrer broadcast is re-sent to each of its receivers. */
    @Test
    public void theInstallBroadcastIsForwarded() {
        // The receiver retargets one intent for each receiver, so each broadcast is copied as it is sent.
        List<String> targets = new ArrayList<>();
        android.content.ContextWrapper context = new android.content.ContextWrapper(context()) {
            @Override
            public void sendBroadcast(Intent intent) {
                if ("utm_source=store".equals(intent.getStringExtra("referrer"))) {
                    targets.add(intent.getComponent().getClassName());
                }
                super.sendBroadcast(new Intent(intent));
            }
        };
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER");
        referrer.putExtra("referrer", "utm_source=store");
        new com.fentabex.redo.trackers.InstallReceiver().onReceive(context, referrer);

        assertTrue(targets.toString(), targets.contains(TuneTracker.class.getName()));
        assertTrue(targets.toString(), targets.contains(com.google.ads.conversiontracking.InstallReceiver.class.getName()));
    }

    /** An app link's campaign values are kept as the referrer sent with bookings. */
    @Test
    public void aCampaignLinkIsKeptAsTheReferrer() {
        chooseBuenosAires();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://buenos-aires.fentabex.com.ar/restaurante/don-julio-palermo?utm_source=newsletter&utm_campaign=spring"));
        link.setClass(context(), ProfileActivity.class);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, link).setup().get();
        waitUntil(() -> profile.getMarketingCampaignsUtils().getMarketingCampaigns() != null);

        String referrer = profile.getMarketingCampaignsUtils().getMarketingCampaigns();
        assertTrue(referrer, referrer.contains("utm_source=newsletter"));
        assertTrue(referrer, referrer.contains("utm_campaign=spring"));
        assertEquals("newsletter", profile.getMarketingCampaignsUtils().source());
    }

    /** A variant is chosen once and kept; an unknown experiment throws. */
    @Test
    public void aVariantIsChosenOnceAndKept() {
        Map<String, Object> experiment = new HashMap<>();
        experiment.put("name", "checkout_in_place");
        experiment.put("winningVariant", null);
        experiment.put("controlVariant", "control");
        experiment.put("newVariant", "new_checkout");
        experiment.put("regions", null);
        backend.setConfigValue("android.experiments", Arrays.asList(experiment));
        chooseBuenosAires();

        com.fentabex.redo.activity.BookingActivity holder = new com.fentabex.redo.activity.BookingActivity();
        com.fentabex.redo.RedoApplication.get(context()).inject(holder);
        ExperimentsManager experiments = holder.getExperimentsManager();

        String first = experiments.variantFor("checkout_in_place");
        for (int i = 0; i < 10; i++) {
            assertEquals(first, experiments.variantFor("checkout_in_place"));
        }
        assertEquals(first, context().getSharedPreferences(ExperimentsRepository.FILE_NAME, 0)
                .getString("checkout_in_place", null));
        try {
            experiments.variantFor("no_such_experiment");
            fail();
        } catch (ExperimentNotFoundException expected) {
            // the experiment is not in the configuration
        }
    }

    /** Other apps can open a file of the files dir; a missing one gives FileNotFoundException. */
    @Test
    public void theProviderOpensFilesOfTheFilesDir() throws Exception {
        File file = new File(context().getFilesDir(), "menu.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("%PDF menu".getBytes(StandardCharsets.UTF_8));
        }
        ContentResolver resolver = context().getContentResolver();
        try (InputStream in = resolver.openInputStream(Uri.withAppendedPath(AssetsProvider.CONTENT_URI, "menu.pdf"))) {
            assertEquals("%PDF menu", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        try {
            resolver.openInputStream(Uri.withAppendedPath(AssetsProvider.CONTENT_URI, "missing.pdf"));
            fail();
        } catch (FileNotFoundException expected) {
            // nothing by that name in the files dir
        }
    }
}
