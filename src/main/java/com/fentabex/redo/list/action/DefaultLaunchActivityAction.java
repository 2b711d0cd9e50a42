/*
 * Immutable holder for an intent and request code used to launch an activity, with a scale-up
 * transition built from the view that started it.
 */
package com.fentabex.redo.list.action;

import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

public class DefaultLaunchActivityAction implements LaunchActivityAction {

    private final Intent intent;
    private final int requestCode;
    private final View originView;

    public DefaultLaunchActivityAction(Intent intent, int requestCode, View originView) {
        this.intent = intent;
        this.requestCode = requestCode;
        this.originView = originView;
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    @Override
    public int getRequestCode() {
        return requestCode;
    }

    /**
     * Built on each call. The scale-up starts from the origin view's own bounds, at offset 0,0
     * with its full size, so a 200 by 80 view grows from that rectangle. originView must be
     * non-null when this is called.
     */
    @Override
    public ActivityOptionsCompat getTransition() {

        int left = 0;
        int top = 0;
        int width = originView.getWidth();
        int height = originView.getHeight();

        return ActivityOptionsCompat.makeScaleUpAnimation(originView, left, top, width, height);
    }
}
