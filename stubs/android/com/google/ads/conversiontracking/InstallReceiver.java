// Stand-in for com.google.ads.conversiontracking.InstallReceiver (Google AdWords
// conversion-tracking SDK, a downloaded jar that no registry serves). The app only names this
// class when forwarding the install-referrer broadcast; the stand-in receives it and does nothing.
package com.google.ads.conversiontracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
