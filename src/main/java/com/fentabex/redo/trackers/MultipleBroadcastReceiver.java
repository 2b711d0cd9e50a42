/*
 * Relays each received broadcast to every class named by getReceivers() in the receiving context's
 * package.
 */
package com.fentabex.redo.trackers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class MultipleBroadcastReceiver extends BroadcastReceiver  {

	private final List<String> receivers;
    public MultipleBroadcastReceiver() {
        // Called from this constructor, before subclass field initializers run.
        this.receivers = getReceivers();
    }

    protected abstract List<String> getReceivers();

    @Override
	public void onReceive(Context context, Intent intent) {

		for (String receiver : this.receivers) {
			// The same intent is retargeted on each pass.
			intent.setClassName(context, receiver);
			context.sendBroadcast(intent);
		}

	}
}
