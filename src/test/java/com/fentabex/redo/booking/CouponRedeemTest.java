/*
 * Drives Il Ballo's coupon flow through the helpers of BookingTestCase. openCouponTerms lays out
 * the profile with the terms, openRedeem starts the redeem screen from the profile's for-result
 * intent and keeps it in lastRedeemRequest, and redeemFor picks a date and 2 people and submits.
 * The checks read the visible texts, the presenter's state and the test backend's coupons. The
 * redeem screen must finish with RESULT_OK before its result intent is fed back to the profile
 * with receiveResult, and only after that is the hand-over to the detail checked.
 */
package com.fentabex.redo.booking;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentabex.redo.R;
import com.fentabex.redo.activity.CouponDetailActivity;
import com.fentabex.redo.activity.CouponRedeemActivity;
import com.fentabex.redo.activity.ProfileActivity;
import com.fentabex.redo.data.api.response.Coupon;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A coupon's terms and share text, redeeming it (Android_GetCouponAvailability_V1 and
 * Android_CreateCouponMutation_V1), and its detail with the code and QR image.
 */
@Config(qualifiers = "w411dp-h4000dp")
public class CouponRedeemTest extends BookingTestCase {

    @Test
    public void theTermsShowTheCouponAndShareIt() {
        // openCouponTerms waits for the redeem button and lays out the window, so texts can read
        // the terms' rows.
        ProfileActivity profile = openCouponTerms();
        List<String> texts = texts(profile.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("25% off coupon"));
        assertTrue(texts.toString(), texts.contains("on food, weekdays"));
        assertTrue(texts.toString(), texts.contains("Valid for the whole table"));
        assertTrue(texts.toString(), texts.contains("Not combinable with other promotions"));

        // A share target is installed: the share sheet carries the coupon's text.
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "com.example.chat";
        target.activityInfo.name = "com.example.chat.Share";
        // The target is registered for an ACTION_CHOOSER intent, and the chooser the share button
        // starts is then read back from the shadow as the next started activity.
        shadowOf(profile.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), target);
        find(profile.getWindow().getDecorView(), R.id.share).performClick();
        Intent chooser = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The coupon's text is on the intent wrapped in EXTRA_INTENT, not on the chooser itself.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Il Ballo del Mattone"));
        assertTrue(text, text.contains("25% off coupon"));
    }

    @Test
    public void redeemingCreatesTheCouponAndShowsItsCode() {
        ProfileActivity profile = openCouponTerms();
        CouponRedeemActivity redeem = openRedeem(profile);
        // Copied now because the next openRedeem call overwrites lastRedeemRequest; this intent is
        // used as the request for receiveResult and again to reopen the redeem screen.
        Intent request = lastRedeemRequest;
        int date = firstAvailableDate(redeem);
        // The date string at that position is what the backend must later hold under "date".
        String day = redeem.getPresenter().getState().getAvailability().getAvailability().get(date).getDate();
        redeemFor(redeem, date, "Marta Suarez", "marta@example.com");

        // The result code and intent are read only once the screen is finishing, after the submit
        // round trip.
        waitUntil(redeem::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(redeem).getResultCode());
        Intent result = shadowOf(redeem).getResultIntent();
        Coupon coupon = (Coupon) result.getSerializableExtra(CouponRedeemActivity.COUPON);

        // The backend holds it, for that date and 2 people.
        Map<String, Object> held = backend.coupons().stream()
                .filter(c -> coupon.getSecureId().equals(c.get("secureId"))).findFirst().orElse(null);
        // Null here means no stored coupon has the secure id that the screen returned.
        assertNotNull(held);
        assertEquals(day, held.get("date"));
        assertEquals(2, held.get("diners"));
        assertEquals("granted", held.get("status"));

        // The profile hands over to the coupon's detail.
        shadowOf(profile).receiveResult(request, Activity.RESULT_OK, result);
        // Both checks come after receiveResult, since it is the fed-back result that leads to the
        // profile finishing and starting the detail.
        assertTrue(profile.isFinishing());
        Intent detailIntent = shadowOf(profile).getNextStartedActivity();
        assertEquals(CouponDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        CouponDetailActivity detail = open(CouponDetailActivity.class, detailIntent);
        View root = detail.getWindow().getDecorView();
        layOut(root);
        assertEquals(held.get("code"), ((TextView) detail.findViewById(R.id.code)).getText().toString());
        // The cast fails if the image holds anything other than a bitmap, and a width above 0
        // shows that a non-empty bitmap was set.
        BitmapDrawable qr = (BitmapDrawable) ((ImageView) detail.findViewById(R.id.code_image)).getDrawable();
        assertNotNull(qr.getBitmap());
        assertTrue(qr.getBitmap().getWidth() > 0);
        assertTrue(texts(root).contains("Il Ballo del Mattone"));

        // Back on the redeem screen, the date already taken can't be chosen again.
        CouponRedeemActivity again = open(CouponRedeemActivity.class, request);
        // The same request intent as the first open, so the fresh screen loads availability again
        // while the backend holds the granted coupon.
        waitUntil(() -> again.getPresenter().getState().getAvailability() != null);
        waitUntil(() -> BookingScreens.list(again, R.id.date_recyclerview).findViewHolderForAdapterPosition(date) != null);
        View row = BookingScreens.list(again, R.id.date_recyclerview).findViewHolderForAdapterPosition(date).itemView;
        TextView dayOfMonth = row.findViewById(R.id.day_of_the_month);
        // A taken date is marked by the strike-through paint flag on its day-of-month text.
        assertTrue((dayOfMonth.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        row.performClick();
        waitUntil(() -> true);
        // A null selection means the tap on the struck-through date selected nothing.
        assertNull(again.getPresenter().getState().getSelectedDate());
    }

    @Test
    public void aBadNameOrEmailStopsTheRedeem() {
        CouponRedeemActivity redeem = openRedeem(openCouponTerms());
        int date = firstAvailableDate(redeem);

        // redeemFor submits the form itself, and the name "Marta!" is expected to leave an error
        // on full_name.
        redeemFor(redeem, date, "Marta!", "marta@example.com");
        assertNotNull(((EditText) redeem.findViewById(R.id.full_name)).getError());

        // Only the fields are retyped: the date and 2 people stay chosen, so the submit button is
        // tapped directly.
        BookingScreens.type(redeem, R.id.full_name, "Marta Suarez");
        BookingScreens.type(redeem, R.id.email, "marta-at-example");
        find(redeem.getWindow().getDecorView(), R.id.submit_button).performClick();
        assertNotNull(((EditText) redeem.findViewById(R.id.email)).getError());

        // Mended, the form sends its one coupon: the stopped ones sent none.
        BookingScreens.type(redeem, R.id.email, "marta@example.com");
        find(redeem.getWindow().getDecorView(), R.id.submit_button).performClick();
        // Exactly one stored coupon after three submits means the two stopped ones sent nothing.
        waitUntil(() -> !backend.coupons().isEmpty());
        assertEquals(1, backend.coupons().size());
    }
}
