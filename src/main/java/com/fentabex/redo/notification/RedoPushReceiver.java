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

public class RedoPushReceiver extends BroadcastReceiver {
  public static final String PUSH_RECEIVED = "push-received";
  public static final String PUSH_CLICKED = "push-clicked";

  @Inject
  TrackingUtils trackingUtils;

  @Override
  public void onReceive(Context context, Intent intent) {
    RedoApplication.get(context).inject(this);
  }

  /**
   * Sends the event only when the extras carry a "url" string; pushes without one are not tracked.
   */
  private void trackEventIfNeeded(String eventLable, Bundle extras) {
    String url = extras.getString("url");
    if (url != null) {
      trackingUtils.sendEvent(eventLable, notificationPayload(url));
    }
  }

  /**
   * Query parameters are copied after the fixed entries, so a parameter named url or source
   * overwrites them; attributable falls back to marketing only when the query lacks it.
   */
  private PushNotificationsPayload notificationPayload(String url) {
    Uri uri = Uri.parse(url);

    HashMap<String, String> properties = new HashMap<>();
    properties.put("url", url);
    properties.put("source", "kahuna");

    Set<String> queryParams = uri.getQueryParameterNames();
    for (String key : queryParams) {
      // For a repeated key, getQueryParameter returns only the first value.
      properties.put(key, uri.getQueryParameter(key));
    }
    if (!properties.containsKey("attributable")) {
      properties.put("attributable", "marketing");
    }

    return new PushNotificationsPayload(properties);
  }

  private void handlePushReceived(Context context, Intent intent) {
  }

  private void handlePushClicked(Context context, Intent intent) {
  }
}
