/*
 * Fragment that shows a list of ActionCell entries in an ActionsContainer and passes taps on them
 * to its host listener. The container calls back into this fragment for its data: getRequest asks
 * the injected repository for the user's current region, bound to the view's lifetime, and
 * hasResults treats an empty list as no results. Loading runs on the first onResume, on every
 * login and logout event, and on the next resume after invalidate sets the refresh flag again.
 * Each tap is tracked under EVENT_TAP_LOYALTY_ELEMENT before it is forwarded.
 */
package com.fentabex.redo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.fentabex.redo.R;
import com.fentabex.redo.data.repository.LoyaltyRestaurantsRepository;
import com.fentabex.redo.fragment.base.BaseInteractiveFragment;
import com.fentabex.redo.fragment.base.Invalidable;
import com.fentabex.redo.list.action.Action;
import com.fentabex.redo.list.action.ActionListener;
import com.fentabex.redo.trackers.TrackingContext;
import com.fentabex.redo.trackers.TrackingUtils;
import com.fentabex.redo.ui.ActionsContainer;
import com.fentabex.redo.ui.cell.ActionCell;
import com.fentabex.redo.utils.UserPreferences;
import com.fentabex.redo.widget.SingleActionStateView;
import com.squareup.otto.Subscribe;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public class LoyaltyPrizesFragment extends BaseInteractiveFragment<LoyaltyPrizesFragment.LoyaltyPrizesFragmentListener> implements Invalidable, ActionsContainer.ActionsContainerListener {
    @Inject
    LoyaltyRestaurantsRepository loyaltyPrizeDatabase;

    @Inject
    TrackingUtils trackingUtils;

    public static final String EVENT_TAP_LOYALTY_ELEMENT = "loyalty-entry-select";

    /**
     * ButterKnife fills this in bind(root), so it stays null until onCreateView has run.
     */
    @BindView(R.id.homeListView) ActionsContainer actionsView;

    /**
     * Starts true so the first onResume loads the list; invalidate sets it back to true so the
     * next resume reloads once more.
     */
    private boolean shouldRefreshOnResume = true;

    public static LoyaltyPrizesFragment newInstance() {
        return new LoyaltyPrizesFragment();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_loyalty_prizes, container, false);
        bind(root);
        // The fragment is its own ActionsContainerListener, so the container's calls to
        // getRequest, hasResults and setupEmptyState land in this class.
        actionsView.setListener(this);
        return root;
    }

    @Override public void onAction(Action action, TrackingContext trackingContext) {
        // With no tracking context the event is skipped but the action still reaches the listener;
        // addParent records this fragment's class in the context before sending.
        if (trackingContext != null) {
            trackingContext.addParent(null, getClass());
            trackingUtils.sendEvent(EVENT_TAP_LOYALTY_ELEMENT, trackingContext);
        }
        // listener comes from the base class and can be null when no host is attached, in which
        // case the tap is only tracked.
        if (listener != null) {
            listener.onAction(action, trackingContext);
        }
    }

    @Override public void onResume() {
        super.onResume();
        // The flag is cleared before loading, so later resumes do nothing until invalidate sets it
        // again.
        if (shouldRefreshOnResume) {
            shouldRefreshOnResume = false;
            actionsView.load();
        }
    }

    /**
     * Otto calls this for a UserStored event while the fragment is registered on the bus; the list
     * reloads at once instead of waiting for a resume.
     */
    @Subscribe
    public void onLogin(UserPreferences.UserStored event) {
        actionsView.load();
    }

    @Subscribe
    public void onLogout(UserPreferences.Logout event) {
        actionsView.load();
    }

    @Override public boolean isReadyToLoad() {
        return true;
    }

    /**
     * page and scrollProgress are ignored, so every call asks for the same region-wide list.
     * bindUntilEvent(DESTROY_VIEW) ends the request when the view is destroyed, so results do not
     * arrive after actionsView is gone.
     */
    @Override public Observable<List<ActionCell>> getRequest(int page, float scrollProgress) {
        return loyaltyPrizeDatabase.getRequest(userPreferences.getCurrentRegionWithCountry(), bindUntilEvent(FragmentEvent.DESTROY_VIEW));
    }

    /**
     * Expects a non-null list; an empty one counts as no results.
     */
    @Override public boolean hasResults(List<ActionCell> cells) {
        return !cells.isEmpty();
    }

    /**
     * Leaves the state view as it is.
     */
    @Override public void setupEmptyState(SingleActionStateView stateView) {

    }

    @Override public void invalidate() {
        shouldRefreshOnResume = true;
    }

    /* ------------------------------------------------------------------------------------------ */
    /* Interfaces                                                                                 */
    /* ------------------------------------------------------------------------------------------ */

    public interface LoyaltyPrizesFragmentListener extends ActionListener {

    }
}
