/*
 * Lists the user's favorite restaurants behind the login gate of ActionsWithLoginFragment, turning
 * each restaurant from FavoritesManager into a list cell and ending the list with an END marker.
 * When the list is empty, a suggestions fragment, built once and cached, replaces the
 * abnormal-status container. Each pause flags a hard refresh for the next resume, and the login
 * prompt's icon, title and subtitle are supplied as resource ids.
 */
package com.fentabex.redo.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.fentabex.redo.R;
import com.fentabex.redo.data.FavoritesManager;
import com.fentabex.redo.data.api.response.GraphQLRestaurant;
import com.fentabex.redo.fragment.base.Errorable;
import com.fentabex.redo.fragment.base.Titleable;
import com.fentabex.redo.list.action.ActionListener;
import com.fentabex.redo.ui.ActionsContainer;
import com.fentabex.redo.ui.cell.ActionCell;
import com.fentabex.redo.ui.cell.SearchListingActionCell;
import com.fentabex.redo.ui.utils.SASVFragmentProvider;
import com.fentabex.redo.utils.UserPreferences;
import com.fentabex.redo.widget.SingleActionStateView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Inject;

import rx.Observable;

public class FavoritesFragment extends ActionsWithLoginFragment<FavoritesFragment.FavoritesListener> implements Errorable, Titleable {

    public static final String FAVORITES_ATTRIBUTABLE = "favorites";
    @Inject FavoritesManager favoritesManager;
    @Inject UserPreferences userPreferences;

    @BindView(R.id.actionsContainer)
    ActionsContainer actionsContainer;

    /**
     * Holds null until first use, then either the created suggestions fragment or the reference
     * object itself as a marker that creation gave null; it is typed Object so it can hold that
     * marker.
     */
    private final AtomicReference<Object> emptyStateFragment = new AtomicReference<>();


    /**
     * Double-checked lazy creation: the unsynchronized read serves the common case, and the
     * re-read inside the lock stops two threads from both creating a fragment. Later calls return
     * the same instance.
     */
    public SuggestionsEmptyStateFragment getEmptyStateFragment() {
        Object value = emptyStateFragment.get();

        if (value == null) {
            synchronized (emptyStateFragment) {
                if ((value = emptyStateFragment.get()) == null) {
                    value = SuggestionsEmptyStateFragment.newInstance(new LinkedList<>(), "favorites-suggestion", "favorite-empty-state");

                    // the reference itself marks a null result so creation is not retried
                    if (value == null) {
                        value = emptyStateFragment;
                    }
                    emptyStateFragment.set(value);
                }
            }
        }
        // Turns the marker back into null for callers.
        return (SuggestionsEmptyStateFragment) (value == emptyStateFragment ? null : value);
    }


    public static FavoritesFragment newInstance() {
        return new FavoritesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        paginatedActionsContainer.setAbnormalStatusFragmentProvider(new SASVFragmentProvider(getContext(), this) {
            @Override
            public void showEmptyState(ActionsContainer actionsContainer) {
                // Runs when the container reports no results; commitAllowingStateLoss lets the
                // swap go through even after the activity state has been saved.
                FragmentManager fm = FavoritesFragment.this.getActivity().getSupportFragmentManager();
                SuggestionsEmptyStateFragment suggestionsFragment = FavoritesFragment.this.getEmptyStateFragment();
                fm.beginTransaction()
                        .replace(R.id.abnormalStatusContainer, suggestionsFragment)
                        .commitAllowingStateLoss();
            }
        });
        return view;
    }

    @Override protected int getLoginIconBig() {
        // The large login icon is the same drawable as the small one.
        return getLoginIcon();
    }

    @Override
    protected Observable<List<ActionCell>> getLoggedInRequest() {
        // Each cell's position is the list size at insertion, so positions run 0, 1, 2 and so on.
        // Two restaurants give cells at 0 and 1 plus END, size 3, and an empty result gives just
        // END.
        return favoritesManager.favorites().map(restaurants -> {
            List<ActionCell> actionCells = new ArrayList<>(restaurants.size());
            for (GraphQLRestaurant restaurant : restaurants) {
                actionCells.add(new SearchListingActionCell(restaurant, actionCells.size(), FAVORITES_ATTRIBUTABLE));
            }
            actionCells.add(ActionCell.END);
            return actionCells;
        });
    }

    @Override protected int getLoginIcon() {
        return R.drawable.favorite_empty_state;
    }

    @Override protected int getLoginTitle() {
        return R.string.sign_in_favorites_title;
    }

    @Override protected int getLoginSubtitle() {
        return R.string.sign_in_favorites_subtitle;
    }

    @Override protected void setupNotLoggedState(SingleActionStateView singleActionStateView) {
    }

    @Override
    public void setupLoginEmptyState(SingleActionStateView singleActionStateView) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sets the inherited flag on every pause, so the next resume is treated as needing a hard
        // refresh.
        shouldHardRefreshOnResume = true;
    }

    @Override public SpannableString getTitle() {
        return new SpannableString(getString(R.string.favorites));
    }

    @Override protected String getFrom() {
        return FAVORITES_ATTRIBUTABLE;
    }

    @Override public void showError() {
        // Errors are shown through the inherited paginated container, not through
        // actionsContainer.
        paginatedActionsContainer.showError();

    }

    public interface FavoritesListener extends ActionListener {
    }
}
