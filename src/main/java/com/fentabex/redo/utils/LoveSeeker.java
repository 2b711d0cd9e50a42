/*
 * Decides when to show an in-app rating prompt and sends the feedback the prompt collects. An
 * accumulated score and an absolute block deadline are kept in SharedPreferences. The prompt can
 * show only after the deadline and once the score reaches 80. sendFeedback puts device, user and
 * answer fields into a map, posts it on the io scheduler and shows a thank-you Snackbar on the
 * main thread. getRateIntentIfPossible picks a store Intent that some activity can resolve.
 */
package com.fentabex.redo.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.fentabex.redo.R;
import com.fentabex.redo.data.api.LoveSeekerService;
import com.fentabex.redo.fragment.LoveSeekerDialogFragment;
import com.fentabex.redo.model.Customer;
import com.fentabex.redo.model.RegionWithCountry;
import com.fentabex.redo.redodatelogic.TimeUtils;
import com.fentabex.redo.rx.OnlyNextObserver;
import com.fentabex.redo.ui.view.LoveSeekerView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Singleton
public class LoveSeeker {
    public static final String EVENT_LOVESEEKER_SHOW = "loveSeeker-show";
    public static final String EVENT_LOVESEEKER_ENJOYING = "loveSeeker-enjoyingFentabex-select";
    public static final String EVENT_LOVESEEKER_REPORT = "loveSeeker-reportForm-select";
    public static final String EVENT_LOVESEEKER_REVIEW = "loveSeeker-reviewInPlayStore-select";
    public static final int POINTS_TO_SHOW_LOVE_SEEKER = 80;
    /**
     * Preference keys: BLOCK_TIME stores an absolute epoch deadline in millis, and SCORE stores
     * the running total.
     */
    public static final String BLOCK_TIME = "BLOCK_TIME";
    public static final String SCORE = "SCORE";
    private final SharedPreferences preferences;
    private final TimeUtils timeUtils;
    private final LoveSeekerService service;
    private final UserPreferences userPreferences;

    @Inject
    public LoveSeeker(SharedPreferences preferences, TimeUtils timeUtils, LoveSeekerService service, UserPreferences userPreferences) {
        this.preferences = preferences;
        this.timeUtils = timeUtils;
        this.service = service;
        this.userPreferences = userPreferences;
    }

    private int getScore() {
        // With nothing stored the score is 0, so a new install starts below the threshold.
        return preferences.getInt(SCORE, 0);
    }

    public void setScore(int value) {
        preferences.edit().putInt(SCORE, value).apply();
    }

    public void addToScore(int value) {
        // Adding 10 to a stored 70 gives 80, which meets POINTS_TO_SHOW_LOVE_SEEKER.
        setScore(getScore() + value);
    }

    public boolean canShow() {
        // Both must hold: now strictly after the stored deadline, which defaults to 0 so there is
        // no block at first, and score at least 80.
        return timeUtils.epochInMillis() > preferences.getLong(BLOCK_TIME, 0) && getScore() >= POINTS_TO_SHOW_LOVE_SEEKER;
    }

    public void setBlockTime(long blockTimeInMillis) {
        // Stores the deadline as now plus the duration; at now 1000 with duration 500, 1500 is
        // stored and canShow stays false until after 1500.
        preferences.edit().putLong(BLOCK_TIME, timeUtils.epochInMillis() + blockTimeInMillis).apply();
    }

    public void sendFeedback(final View viewToPresent, String inputText, List<LoveSeekerDialogFragment.NegativeReason> negativeReasonList, LoveSeekerView.LoveSeekerAnswer answer) {
        // The arguments alternate key then value. An answer constant such as SOME_VALUE is sent as
        // "some value", and each reason flag is true when that reason was picked.
        HashMap<String, Object> fields = CollectionsUtils.mapFromFilteringNulls(
                "App Version", Integer.toString(140000),
                "Device Name", Build.MODEL,
                "OS Name", "Android",
                "OS Version", "android-" + Build.VERSION.SDK_INT,
                "Language", MiscUtils.getAcceptLanguageHeader(),
                "User Input", inputText,
                "Answer", answer.name().toLowerCase().replace("_", " "),
                "REASON_RESERVATION_PROBLEMS", negativeReasonList.contains(LoveSeekerDialogFragment.NegativeReason.RESERVATION_PROBLEMS),
                "REASON_HARD_TO_USE", negativeReasonList.contains(LoveSeekerDialogFragment.NegativeReason.HARD_TO_USE),
                "REASON_ERRORS", negativeReasonList.contains(LoveSeekerDialogFragment.NegativeReason.ERRORS));

        RegionWithCountry regionWithCountry = userPreferences.getCurrentRegionWithCountry();
        // Country and region codes are added only when a current region is stored.
        if (regionWithCountry != null) {
            fields.put("Country", regionWithCountry.getCountry().getCode());
            fields.put("Region", regionWithCountry.getRegion().getCode());
        }

        Customer customer = userPreferences.getStoredCustomer();
        // The email is added only when a customer is stored.
        if (customer != null) {
            fields.put("User Email", customer.getEmail());
        }

        service.sendFeedback(fields)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnlyNextObserver<LoveSeekerService.LoveSeekerResponse>() {
                    @Override
                    public void onNext(LoveSeekerService.LoveSeekerResponse loveSeekerResponse) {
                        // The response is handled on the main thread so the Snackbar can touch the
                        // view; it is skipped when no view was given or the view has left its
                        // window.
                        if (viewToPresent != null && viewToPresent.isAttachedToWindow()) {
                            Snackbar.make(viewToPresent, R.string.thank_you_rate, Snackbar.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public static Intent getRateIntentIfPossible(Context context, final DeviceUtils deviceUtils) {
        final String packageName = context.getPackageName();
        // List order sets the preference: the store app's market URI first, then the web page.
        final List<Intent> availableIntents = Arrays.asList(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)),
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));

        // Returns the first Intent for which canHandleIntent is true.
        return CollectionsUtils.first(availableIntents, deviceUtils::canHandleIntent);
    }

    public enum LoveSeekerSend {
        SEND,
        IGNORE
    }
}
