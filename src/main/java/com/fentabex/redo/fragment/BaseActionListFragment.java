/*
 * Abstract list fragment that refreshes a subclass-provided PaginatedActionsContainer. It
 * remembers whether the last load had results across recreation. A flagged hard refresh is
 * deferred to onResume, and resume also asks the host listener to show the closest-region alert.
 * Every refresh path goes through getPaginatedActionsContainer, so subclasses must bind it before
 * onResume.
 */
package com.fentabex.redo.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.MenuItem;

import com.fentabex.redo.fragment.base.BaseInteractiveFragment;
import com.fentabex.redo.fragment.base.Refresheable;
import com.fentabex.redo.fragment.base.Titleable;
import com.fentabex.redo.list.action.Action;
import com.fentabex.redo.trackers.TrackingContext;
import com.fentabex.redo.trackers.TrackingUtils;
import com.fentabex.redo.ui.ActionsContainer;
import com.fentabex.redo.ui.PaginatedActionsContainer;
import com.fentabex.redo.ui.utils.TitleUtils;
import com.fentabex.redo.utils.UserPreferences;
import com.fentabex.redo.utils.location.LocationUtils;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import timber.log.Timber;

public abstract class BaseActionListFragment extends BaseInteractiveFragment<BaseActionListFragment.ActionListFragmentListener>
        implements Refresheable, Titleable, ActionsContainer.ActionsContainerListener {

    public static final String EVENT_SEGUE_TO_RESTAURANT = "segue-to-restaurant";
    public static final String HAS_RESULTS_PARAM = "HAS_RESULTS_PARAM";

    @Inject
    LocationUtils locationUtils;
    @Inject
    TitleUtils titleUtils;
    @Inject
    TrackingUtils trackingUtils;

    protected boolean hasResults;
    protected boolean shouldHardRefreshOnResume;
    protected MenuItem searchMenuItem;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to true so a fresh fragment is treated as having results until a load says
        // otherwise.
        hasResults = true;

        if (savedInstanceState != null) {
            // A failure reading the saved bundle is only logged and keeps the true default.
            try {
                hasResults = savedInstanceState.getBoolean(HAS_RESULTS_PARAM, true);
            } catch (Exception ex) {
                Timber.w(ex, "Couldn't get args creating home fragment.");
            }
        }
    }

    @Override
    public abstract SpannableString getTitle();

    @Override
    public void onResume() {
        super.onResume();
        if (shouldHardRefreshOnResume) {
            shouldHardRefreshOnResume = false;
            hardRefresh();
        }
        // The listener must be attached by the time of resume; it is dereferenced without a null
        // check and its boolean result is ignored.
        listener.showClosestRegionAlertIfNeeded();
        getPaginatedActionsContainer().refreshInPlace();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Restored in onCreate under the same key, so hasResults survives rotation and process
        // recreation.
        bundle.putBoolean(HAS_RESULTS_PARAM, hasResults);
    }

    protected void updateList() {
        getPaginatedActionsContainer().load();
    }

    @Override
    public void hardRefresh() {
        // hardRefresh resets paging first and then calls refresh, so the load that follows starts
        // from the first page.
        if (getPaginatedActionsContainer() != null) {
            getPaginatedActionsContainer().resetPagination();
        }
        refresh();
    }

    @Override
    public void refresh() {

        if (getPaginatedActionsContainer() != null) {
            updateList();
        }
    }

    @Subscribe
    public void onRemoveReservationEvent(UserPreferences.RemoveReservationEvent e) {
        // Only flags the reload; the list is rebuilt on the next onResume rather than while the
        // fragment may be hidden.
        shouldHardRefreshOnResume = true;
    }

    abstract protected PaginatedActionsContainer getPaginatedActionsContainer();

    /**
     * Host contract: the activity or parent handling actions also decides whether to show the
     * closest-region alert.
     */
    public interface ActionListFragmentListener {

        boolean showClosestRegionAlertIfNeeded();

        void onAction(Action action, TrackingContext trackingContext);

    }

}
