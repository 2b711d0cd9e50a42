/*
 * Builds the intents the app uses to share a reservation, add it to the calendar and open review
 * pages, and runs reservation cancellation with its progress UI. The region URL, region code and
 * region name come from UserPreferences, so the share and calendar intents need a current region.
 * Because the class is a singleton it holds the injected Context for its whole life, while
 * cancelReservation takes the Context it shows its UI on.
 */
package com.fentabex.redo.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.widget.Toast;

import com.fentabex.redo.R;
import com.fentabex.redo.data.api.response.GraphQLReservation;
import com.fentabex.redo.data.api.response.GraphQLRestaurant;
import com.fentabex.redo.data.api.response.PendingReview;
import com.fentabex.redo.data.repository.CancelReservationRepository;
import com.fentabex.redo.redodatelogic.RedoDateLogic;

import gumi.builders.UrlBuilder;

import io.branch.referral.BranchShortLinkBuilder;

import java.net.MalformedURLException;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Singleton
public class ReservationsUtils {

  private static final String RESERVATION_URL_PATH = "/reservations/";
  private static final int EVENT_FIXED_DURATION_MINUTES = 180;

  private final UserPreferences userPreferences;
  private final Context context;
  private final RedoDateLogic redoDateLogic;
  private final CancelReservationRepository cancelReservationRepository;

  @Inject
  public ReservationsUtils(UserPreferences userPreferences,
                           Context context,
                           RedoDateLogic redoDateLogic,
                           CancelReservationRepository cancelReservationRepository) {
    this.userPreferences = userPreferences;
    this.context = context;
    this.redoDateLogic = redoDateLogic;
    this.cancelReservationRepository = cancelReservationRepository;
  }

  public Intent buildShareIntent(GraphQLReservation reservation) {
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    // The reservation's web address, made of the region URL, then /reservations/, then the slug.
    // It serves as both the fallback link and the desktop link.
    String fallbackUrl = userPreferences.getFentabexRegionURL() + RESERVATION_URL_PATH + reservation.getSlug();
    String url = new BranchShortLinkBuilder(context)
      .addParameters("$fallback_url", fallbackUrl)
      .addParameters("$desktop_url", fallbackUrl)
      .addParameters("$deeplink_path", String.format("fentabex://%s/reservations/%s",
        userPreferences.getCurrentRegion().getCode(), reservation.getSlug()))
      .addParameters("$always_deeplink", false)
      .addParameters("~feature", "share-reservation")
      .setDefaultToLongUrl(true)
      .getShortUrl();
    shareIntent.setType("text/plain");
    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
    shareIntent.putExtra(Intent.EXTRA_TEXT, url);
    return shareIntent;
  }

  public Intent buildAddToCalendarIntent(GraphQLReservation reservation) {
    Intent calendarEventIntent = new Intent(Intent.ACTION_INSERT);
    calendarEventIntent.setData(CalendarContract.Events.CONTENT_URI);
    calendarEventIntent.setType("vnd.android.cursor.item/event");
    calendarEventIntent.putExtra(CalendarContract.Events.TITLE,
      String.format(context.getString(R.string.calendar_event_title), reservation.getRestaurant().getName()));
    calendarEventIntent.putExtra(CalendarContract.Events.EVENT_LOCATION,
      String.format("%s, %s", reservation.getRestaurant().getAddress(), userPreferences.getCurrentRegion().getName()));
    calendarEventIntent.putExtra(CalendarContract.Events.DESCRIPTION,
      String.format(context.getString(R.string.calendar_event_description), reservation.getRestaurant().getName()));
    // The event ends 10,800,000 ms, or three hours, after it begins, so a reservation at 19:00
    // ends at 22:00.
    final long begin = reservation.date().getTime();
    calendarEventIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin);
    calendarEventIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, begin + 10800000);

    return calendarEventIntent;
  }

  public Intent buildUriIntent(Uri uri) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(uri);
    // NEW_TASK lets this intent be started from a non-Activity Context.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    return intent;
  }

  public Intent buildReviewIntent(PendingReview pendingReview) throws MalformedURLException {
    return buildUriIntent(appendParameters(pendingReview.getReviewUrl()));
  }

  public Intent buildReviewIntent(GraphQLRestaurant restaurant, String reviewPath) throws MalformedURLException {
    // The path is concatenated directly onto the server URL, so reviewPath must bring its own
    // leading separator.
    return buildUriIntent(appendParameters(restaurant.serverUrl() + reviewPath));
  }

  private Uri appendParameters(String url) throws MalformedURLException {

    // Adds fixed UTM tracking values and the device's language code, for example locale=de on a
    // German device.
    return Uri.parse(UrlBuilder.fromString(url)
      .addParameter("utm_campaign",   "postvisit")
      .addParameter("utm_content",    "action_banner")
      .addParameter("utm_medium",     "android")
      .addParameter("utm_source",     "fentabex.com")
      .addParameter("locale",         Locale.getDefault().getLanguage())
      .toString());
  }

  public Observable<CancelReservationRepository.Response> cancelReservation(GraphQLReservation graphQLReservation, Context context) {
    // The dialog appears as soon as this method runs, before anyone subscribes. It cannot be
    // cancelled and closes only when a response or an error arrives.
    ProgressDialog progressDialog = new ProgressDialog(context);
    progressDialog.setMessage(context.getString(R.string.canceling_reserve));
    progressDialog.setCancelable(false);
    progressDialog.show();

    // The request runs on the io scheduler and the callbacks run on the main thread, which the
    // dialog and the Toast need. doOnError does not swallow the error, so subscribers still
    // receive it.
    return cancelReservationRepository
      .getRequest(graphQLReservation)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .doOnError(throwable -> {
        progressDialog.dismiss();
        Toast.makeText(context, context.getString(R.string.can_not_cancel_reservation), Toast.LENGTH_LONG).show();
      })
      .doOnNext(response -> progressDialog.dismiss());
  }
}
