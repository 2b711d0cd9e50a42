/*
 * Shows a dialog the user cannot cancel while the app reports an outdated version, and removes it
 * once the status clears. The constructor fills bus from the application graph. Between
 * startListeningForService and stopListeningForService, each MinVersionStatusChanged posted on
 * that bus reaches onMinVersionStatusChanged. updateDialog also serves as the shown flag, so
 * repeated events with the same status do nothing.
 */
package com.fentabex.redo.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.fentabex.redo.RedoApplication;
import com.fentabex.redo.activity.BaseActivity;
import com.fentabex.redo.data.config.ConfigManager;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class BlockingDialogForUpdateHandler {
    public static final String UPDATE_DIALOG = "UPDATE_DIALOG";
    private final BaseActivity activity;
    @Inject
    Bus bus;
    private UpdateDialog updateDialog;

    public BlockingDialogForUpdateHandler(BaseActivity activity) {
        this.activity = activity;
        // Injection has to happen here, before either listening method runs, or bus is still null.
        RedoApplication.get(activity).inject(this);
    }

    public void startListeningForService() {
        // Register and unregister calls should be paired on the same bus.
        bus.register(this);
    }

    public void stopListeningForService() {
        bus.unregister(this);
    }

    @Subscribe
    public void onMinVersionStatusChanged(ConfigManager.MinVersionStatusChanged minVersionStatusChanged) {
        if (minVersionStatusChanged.isOldVersion() && updateDialog == null) {
            //Create the dialog fragment.
            updateDialog = UpdateDialog.newInstance();
            //Create a fragment transaction
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            //Make sure only one instance of dialog exists
            Fragment prev = activity.getSupportFragmentManager().findFragmentByTag(UPDATE_DIALOG);
            // Any leftover fragment under the same tag is removed in the same transaction that
            // adds the new dialog.
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            updateDialog.setCancelable(false);
            updateDialog.show(ft, UPDATE_DIALOG);
        } else if (!minVersionStatusChanged.isOldVersion() && updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }
    }
}
