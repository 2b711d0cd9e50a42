/*
 * Dialog offering to switch the app to the region closest to the user. newInstance stores the
 * region in the arguments. onCreateDialog injects dependencies, reads the region back and builds
 * the message from the current and closest region names. Yes posts two region-change events on the
 * bus. No stores a time thirty days ahead through UserPreferences, and the region is saved with
 * the instance state so a recreated dialog can rebuild its message.
 */
package com.fentabex.redo.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;

import com.fentabex.redo.R;
import com.fentabex.redo.RedoApplication;
import com.fentabex.redo.controller.event.OnSelectedRegion;
import com.fentabex.redo.model.RegionWithCountry;
import com.fentabex.redo.redodatelogic.TimeUtils;
import com.fentabex.redo.utils.RegionSelectorDialog;
import com.fentabex.redo.utils.UserPreferences;
import com.squareup.otto.Bus;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class ClosestRegionAlertDialogFragment extends AppCompatDialogFragment {
    private static final String REGION = "REGION";

    @Inject
    UserPreferences userPreferences;
    @Inject
    Bus bus;
    @Inject
    TimeUtils timeUtils;

    private RegionWithCountry closestRegion;

    public ClosestRegionAlertDialogFragment() {
    }

    public static ClosestRegionAlertDialogFragment newInstance(RegionWithCountry regionWithCountry) {
        ClosestRegionAlertDialogFragment fragment = new ClosestRegionAlertDialogFragment();
        Bundle args = new Bundle();
        // The region must be Serializable to travel in the arguments bundle and, later, in the
        // saved state.
        args.putSerializable(REGION, regionWithCountry);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Injection has to happen before the builder below, which reads userPreferences and later
        // uses bus and timeUtils.
        RedoApplication.get(getContext()).inject(this);

        // Saved state takes precedence over the arguments. Both carry the region under REGION, one
        // written by onSaveInstanceState and the other by newInstance.
        Bundle bundle = savedInstanceState == null ? getArguments() : savedInstanceState;
        this.closestRegion = (RegionWithCountry) bundle.getSerializable(REGION);

        return new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.popup_new_region_alert_title))
                .setMessage(getString(R.string.popup_new_region_alert_message_left) + userPreferences.getCurrentRegion().getName()
                        + getString(R.string.popup_new_region_alert_message_middle) + closestRegion.getRegion().getName()
                        + getString(R.string.popup_new_region_alert_message_right))
                .setPositiveButton(getString(R.string.popup_new_region_alert_button_yes), (dialog, which) -> {
                    // Two events are posted for one choice, both carrying the same region.
                    bus.post(new RegionSelectorDialog.OnSelectRegion(closestRegion));
                    bus.post(new OnSelectedRegion(closestRegion));
                })
                .setNegativeButton(getString(R.string.popup_new_region_alert_button_no), (dialog, which) -> {
                    // The stored value is now plus 30 days in milliseconds, e.g. now +
                    // 2,592,000,000 ms.
                    userPreferences.storeNewRegionAlertTime(timeUtils.getCurrentDate().getTime() + TimeUnit.DAYS.toMillis(30));
                })
                .create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without this the region would be lost on recreation and a dialog rebuilt from
        // savedInstanceState would read null.
        outState.putSerializable(REGION, closestRegion);
    }

    @Override
    public int getTheme() {
        return R.style.FixedDialog;
    }
}
