/*
 * Action describing an activity launch: the intent, the request code for a result, and the
 * transition options.
 */
package com.fentabex.redo.list.action;

import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;

public interface LaunchActivityAction extends Action {

    Intent getIntent();

    int getRequestCode();

    ActivityOptionsCompat getTransition();

}
