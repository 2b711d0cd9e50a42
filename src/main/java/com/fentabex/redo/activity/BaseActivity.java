/*
 * Abstract base activity for the app. onCreate pulls its collaborators from the application's
 * object graph and creates the update-dialog handler. onStart and onStop pair bus registration
 * with the handler's service listening, and start, stop, resume and pause are each reported to
 * trackingUtils. Subclasses call bind() once their views exist; the resulting ButterKnife binding
 * is released in onDestroy. The getters expose the injected objects to other code, and they return
 * null until onCreate has injected them.
 */
package com.fentabex.redo.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fentabex.redo.RedoApplication;
import com.fentabex.redo.data.UserManager;
import com.fentabex.redo.redodatelogic.RedoDateLogic;
import com.fentabex.redo.redodatelogic.TimeUtils;
import com.fentabex.redo.trackers.TrackingUtils;
import com.fentabex.redo.utils.BlockingDialogForUpdateHandler;
import com.fentabex.redo.utils.UserPreferences;
import com.squareup.otto.Bus;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import javax.inject.Inject;

public abstract class BaseActivity extends RxAppCompatActivity {
    protected BlockingDialogForUpdateHandler blockingDialogForUpdateHandler;

    @Inject Bus bus;
    @Inject UserPreferences userPreferences;
    @Inject UserManager userManager;
    @Inject RedoDateLogic redoDateLogic;
    @Inject TimeUtils timeUtils;
    @Inject TrackingUtils trackingUtils;

    /**
     * Keeps bus registration balanced: a subclass may call registerBus before onStart without it
     * registering twice, and unRegisterBus does nothing when the activity is not registered.
     */
    private boolean hasRegisteredBus;
    Unbinder unbinder;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields are injected only after super.onCreate, so subclasses must call super.onCreate
        // before using bus, trackingUtils or the other injected fields.
        RedoApplication.get(this).inject(this);
        blockingDialogForUpdateHandler = new BlockingDialogForUpdateHandler(this);
    }

    @Override protected void onStart() {
        super.onStart();
        registerBus();
        blockingDialogForUpdateHandler.startListeningForService();
        trackingUtils.trackActivityLifecycle(this, TrackingUtils.ACTIVITY_LIFECYCLE_EVENT.START);
    }

    /**
     * Protected so that a subclass can register earlier than onStart; the flag turns any repeat
     * call into a no-op until onStop unregisters.
     */
    protected void registerBus() {
        if (!hasRegisteredBus) {
            hasRegisteredBus = true;
            bus.register(this);
        }
    }

    private void unRegisterBus() {
        if (hasRegisteredBus) {
            hasRegisteredBus = false;
            bus.unregister(this);
        }
    }

    @Override protected void onStop() {
        super.onStop();
        // The handler stops listening before the bus is unregistered, which mirrors the reverse of
        // the order used in onStart.
        blockingDialogForUpdateHandler.stopListeningForService();
        unRegisterBus();
        trackingUtils.trackActivityLifecycle(this, TrackingUtils.ACTIVITY_LIFECYCLE_EVENT.STOP);
    }

    @Override public void onResume() {
        super.onResume();
        trackingUtils.trackActivityLifecycle(this, TrackingUtils.ACTIVITY_LIFECYCLE_EVENT.RESUME);
    }

    @Override public void onPause() {
        super.onPause();
        trackingUtils.trackActivityLifecycle(this, TrackingUtils.ACTIVITY_LIFECYCLE_EVENT.PAUSE);
    }

    @Override protected void onDestroy() {
        // unbinder stays null when a subclass never calls bind(), and in that case there is
        // nothing to release.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    protected void setStatusBarColor(int color) {
        // only set status bar color on lollipop
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Clearing the translucent flag and adding the draws-system-bar-backgrounds flag are
            // both needed for setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //noinspection ResourceType
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //noinspection ResourceType
            window.setStatusBarColor(color);
        }
    }

    protected void bind() {
        unbinder = ButterKnife.bind(this);
    }

    protected void hideSoftKeyboard() {
        // Check if no view has focus:
        View view = this.getCurrentFocus();
        // With no focused view there is no window token to pass, so the keyboard is left alone.
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager)
                                                      getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public Bus getBus() {
        return bus;
    }

    public UserPreferences getUserPreferences() {
        return userPreferences;
    }

    public RedoDateLogic getRedoDateLogic() {
        return redoDateLogic;
    }

    public TimeUtils getTimeUtils() {
        return timeUtils;
    }

    public TrackingUtils getTrackingUtils() {
        return trackingUtils;
    }
}
