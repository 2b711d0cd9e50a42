/*
 * Turns push broadcasts into tracking events and, when a push is tapped, into opening its url.
 * onReceive first injects trackingUtils through the application and then dispatches on the intent
 * action. Both handlers read the same landing-extras bundle. The event payload is built from that
 * bundle's url and the url's query parameters.
 */
package com.fentabex.redo.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.fentabex.redo.RedoApplication;
import com.fentabex.redo.trackers.TrackingUtils;
import com.fentabex.redo.tracking.PushNotificationsPayload;

import java.util.HashMap;
import java.util.Set;

import javax.inject.Inject;

/**
 * Hears the Kahuna SDK's push broadcasts (the manifest's filter names them), whose landing extras
 * carry the push's fields.
 */
public class RedoPushReceiver extends BroadcastReceiver {
  public static final String PUSH_RECEIVED = "push-received";
  public static final String PUSH_CLICKED = "push-clicked";
  public static final String ACTION_PUSH_RECEIVED = "com.kahuna.sdk.push.received";
  public static final String ACTION_PUSH_CLICKED = "com.kahuna.sdk.push.clicked";
  public static final String EXTRA_LANDING_EXTRAS = "landing_extras_id";

  @Inject
  TrackingUtils trackingUtils;

  @Override
  public void onReceive(Context context, Intent intent) {
    // Injection has to happen before dispatch, because trackEventIfNeeded calls trackingUtils; an
    // action matching neither constant is ignored once injected.
    RedoApplication.get(context).inject(this);
    if (ACTION_PUSH_RECEIVED.equals(intent.getAction())) {
      handlePushReceived(context, intent);
    } else if (ACTION_PUSH_CLICKED.equals(intent.getAction())) {
      handlePushClicked(context, intent);
    }
  }

  /**
   * Sends the event only when the extras carry a "url" string; pushes without one (or without
   * extras) are not tracked.
   */
  private void trackEventIfNeeded(String eventLable, Bundle extras) {
    String url = extras != null ? extras.getString("url") : null;
    if (url != null) {
      trackingUtils.sendEvent(eventLable, notificationPayload(url));
    }
  }

  private PushNotificationsPayload notificationPayload(String url) {
    Uri uri = Uri.parse(url);

    HashMap<String, String> properties = new HashMap<>();
    properties.put("url", url);
    properties.put("source", "kahuna");

    // Query parameters overwrite the fixed url and source entries when keys collide, so a url with
    // ?source=x&attributable=y yields source x and keeps attributable y.
    Set<String> queryParams = uri.getQueryParameterNames();
    for (String key : queryParams) {
      properties.put(key, uri.getQueryParameter(key));
    }
    // The marketing default applies only when the url carries no attributable parameter.
    if (!properties.containsKey("attributable")) {
      properties.put("attributable", "marketing");
    }

    return new PushNotificationsPayload(properties);
  }

  private void handlePushReceived(Context context, Intent intent) {
    trackEventIfNeeded(PUSH_RECEIVED, intent.getBundleExtra(EXTRA_LANDING_EXTRAS));
  }

  /**
   * A tapped push opens its url, if it has one.
   */
  private void handlePushClicked(Context context, Intent intent) {
    Bundle extras = intent.getBundleExtra(EXTRA_LANDING_EXTRAS);
    trackEventIfNeeded(PUSH_CLICKED, extras);
    String url = extras != null ? extras.getString("url") : null;
    if (url != null) {
      // NEW_TASK is required because the context here belongs to a receiver, not an activity.
      context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
  }
}
