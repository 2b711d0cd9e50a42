/*
 * Fragment base for action lists whose content depends on the user being logged in. Subclasses
 * supply the logged-in request, the login cell's texts and icons, and the two empty states. The
 * container calls back into getRequest, hasResults and setupEmptyState. The
 * shouldHardRefreshOnResume flag links login, reservation-removal and logout events to a later
 * reload. onResume consumes the flag, resets pagination and reloads, then refreshes cells in
 * place.
 */
package com.fentabex.redo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.fentabex.redo.R;
import com.fentabex.redo.fragment.base.BaseInteractiveFragment;
import com.fentabex.redo.fragment.base.Refresheable;
import com.fentabex.redo.list.action.Action;
import com.fentabex.redo.list.action.ActionListener;
import com.fentabex.redo.list.action.LoginAction;
import com.fentabex.redo.trackers.TrackingContext;
import com.fentabex.redo.ui.ActionsContainer;
import com.fentabex.redo.ui.PaginatedActionsContainer;
import com.fentabex.redo.ui.cell.ActionCell;
import com.fentabex.redo.ui.cell.LoginActionCell;
import com.fentabex.redo.utils.CollectionsUtils;
import com.fentabex.redo.utils.UserPreferences;
import com.fentabex.redo.widget.SingleActionStateView;
import com.squareup.otto.Subscribe;

import java.util.List;

import rx.Observable;

public abstract class ActionsWithLoginFragment<T extends ActionListener>
        extends BaseInteractiveFragment<T> implements Refresheable, ActionsContainer.ActionsContainerListener {

    @BindView(R.id.actionsContainer)
    PaginatedActionsContainer paginatedActionsContainer;
    /**
     * Set by events that happen while the fragment may be in the background. It is consumed once
     * in onResume so the reload happens when the list is visible.
     */
    protected boolean shouldHardRefreshOnResume;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_actions_with_login, container, false);
        bind(rootView);
        paginatedActionsContainer.setListener(this);
        // Unlike ActionListFragment, this starts loading as soon as the view is bound.
        paginatedActionsContainer.load();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldHardRefreshOnResume) {
            shouldHardRefreshOnResume = false;
            hardRefresh();
        }
        // This runs on every resume, after any hard refresh, so visible cells are refreshed even
        // when nothing was flagged.
        paginatedActionsContainer.refreshInPlace();
    }

    @Subscribe
    public void onLogout(UserPreferences.Logout e) {
        paginatedActionsContainer.load();
    }

    @Subscribe
    public void onRemoveReservationEvent(UserPreferences.RemoveReservationEvent e) {
        shouldHardRefreshOnResume = true;
    }

    @Override
    public Observable<List<ActionCell>> getRequest(int page, float latitude) {
        return getLoggedInRequest()
                .toList()
                .map(list -> {
                    List<ActionCell> resultsList = CollectionsUtils.mergeSort(list);

                    // The login cell is added only for a logged-out user with real results, so an
                    // empty or END-only list gets no login prompt.
                    if (!userPreferences.isLoggedIn() && hasResults(resultsList)) {
                        resultsList.add(0, getLoginAction());
                    }

                    return resultsList;
                });
    }


    private LoginActionCell getLoginAction() {
        return new LoginActionCell(
                getLoginIcon(),
                getLoginTitle(),
                getLoginSubtitle(),
                getLoginIconBig(),
                getFrom());
    }

    protected abstract Observable<List<ActionCell>> getLoggedInRequest();

    @Override
    public void setupEmptyState(SingleActionStateView stateView) {
        if (userPreferences.isLoggedIn()) {
            setupLoginEmptyState(stateView);
        } else {
            setupNotLoggedState(stateView);
        }
    }

    protected abstract void setupLoginEmptyState(SingleActionStateView stateView);

    protected abstract void setupNotLoggedState(SingleActionStateView stateView);

    @Override
    public boolean isReadyToLoad() {
        return true;
    }

    @Override
    public boolean hasResults(List<ActionCell> list) {
        // A list counts as having results only when it is non-empty and its first cell is not the
        // ActionCell.END marker. [END] is false, while [LoginActionCell, …] is true.
        return !list.isEmpty() && !list.get(0).equals(ActionCell.END);
    }

    protected abstract int getLoginIcon();

    /**
     * Default 0 for both icon and title; subclasses override when their login cell shows them.
     */
    protected int getLoginIconBig() {
        return 0;
    }

    protected int getLoginTitle() {
        return 0;
    }

    protected abstract int getLoginSubtitle();

    /**
     * The null checks make hardRefresh and refresh do nothing before onCreateView has bound the
     * container.
     */
    @Override
    public void hardRefresh() {
        if (paginatedActionsContainer != null) {
            paginatedActionsContainer.resetPagination();
        }

        refresh();
    }

    @Override
    public void refresh() {
        if (paginatedActionsContainer != null) {
            paginatedActionsContainer.load();
        }
    }

    protected abstract String getFrom();

    @Override
    public void onAction(Action action, TrackingContext trackingContext) {
        // With no listener the action is dropped, and the login flag below is not set either.
        if (listener == null) return;

        if (action instanceof LoginAction) {
            // After a login flow the user returns to this fragment, and the flag forces a reload
            // from the first page.
            shouldHardRefreshOnResume = true;
        }

        listener.onAction(action, trackingContext);
    }
}
