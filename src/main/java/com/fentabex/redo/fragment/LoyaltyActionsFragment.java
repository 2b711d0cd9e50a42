/*
 * Shows a list of loyalty actions fetched from a repository, with a progress bar while loading and
 * a retry view on error. onCreateView binds the views and points the retry button at loadList.
 * Loading happens on the first resume, on the next resume after invalidate() has set the refresh
 * flag, and whenever a user-updated event arrives. Each result replaces the stored list and
 * installs a fresh adapter. The adapter renders every row and, for a logged-in user, wires the
 * action button to tracking and to the listener.
 */
package com.fentabex.redo.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentabex.redo.R;
import com.fentabex.redo.data.repository.LoyaltyActionsRepository;
import com.fentabex.redo.fragment.base.BaseInteractiveFragment;
import com.fentabex.redo.fragment.base.Invalidable;
import com.fentabex.redo.list.action.ActionListener;
import com.fentabex.redo.list.action.LoyaltyAction;
import com.fentabex.redo.rx.EndlessObserver;
import com.fentabex.redo.trackers.TrackingUtils;
import com.fentabex.redo.ui.view.FontButton;
import com.fentabex.redo.ui.view.FontTextView;
import com.fentabex.redo.utils.UserPreferences;
import com.fentabex.redo.widget.SingleActionStateView;
import com.squareup.otto.Subscribe;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.List;

import javax.inject.Inject;

public class LoyaltyActionsFragment extends BaseInteractiveFragment<LoyaltyActionsFragment.LoyaltyActionsFragmentListener> implements Invalidable {

    public static final String LOYALTY_CALL_TO_ACTION_SELECT = "loyalty-win-points-action";

    public interface LoyaltyActionsFragmentListener extends ActionListener {
    }

    @BindView(R.id.list)
    RecyclerView list;

    @BindView(R.id.errorView)
    SingleActionStateView singleActionStateView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @Inject
    LoyaltyActionsRepository loyaltyActionsDatabase;

    @Inject
    TrackingUtils trackingUtils;


    private List<LoyaltyAction> loyaltyActions;
    /**
     * Starts true so the first onResume loads; invalidate sets it again so that the next resume
     * reloads exactly once.
     */
    private boolean shouldRefreshOnResume = true;
    
    public static LoyaltyActionsFragment newInstance() {
        return new LoyaltyActionsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_loyalty_actions, container, false);
        ButterKnife.bind(this, rootView);
        // The error view's primary action retries the same load.
        singleActionStateView.setPrimaryListener(this::loadList);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(shouldRefreshOnResume) {
            // Cleared before loading so that a later resume with no invalidate call in between
            // does not fetch again.
            shouldRefreshOnResume = false;
            loadList();
        }
    }

    /**
     * Hides the list and error view and shows the progress bar; then onNext swaps the progress bar
     * for the list, or onError swaps it for the error view.
     */
    public void loadList() {
        singleActionStateView.setVisibility(View.GONE);
        list.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // The subscription is bound until the view is destroyed, so results that arrive later do
        // not reach the view fields after they have been unbound.
        loyaltyActionsDatabase.subscribe("", new EndlessObserver<List<LoyaltyAction>>() {
            @Override
            public void onError(Throwable e) {
                singleActionStateView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onNext(List<LoyaltyAction> loyaltyActions) {
                LoyaltyActionsFragment.this.loyaltyActions = loyaltyActions;
                // A new adapter is set on every delivery rather than notifying the old one, so the
                // list always shows the latest result.
                list.setAdapter(new LoyaltyActionsAdapter());
                list.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        }, bindUntilEvent(FragmentEvent.DESTROY_VIEW));
    }

    /**
     * Reloads unconditionally when the user record changes, such as after login, so the
     * logged-in-only parts of each row are redrawn.
     */
    @Subscribe
    public void onLogin(UserPreferences.UserUpdated userUpdated) {
        loadList();
    }

    @Override
    public void invalidate() {
        // Only marks the list stale; the fetch itself waits for the next onResume.
        shouldRefreshOnResume = true;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        FontTextView title;

        @BindView(R.id.description)
        FontTextView description;

        @BindView(R.id.points)
        FontTextView points;

        @BindView(R.id.progress)
        FontTextView progress;

        @BindView(R.id.callToAction)
        FontButton callToAction;

        public FontTextView getTitle() {
            return title;
        }

        public FontTextView getDescription() {
            return description;
        }

        public FontTextView getPoints() {
            return points;
        }

        public FontTextView getProgress() {
            return progress;
        }

        public FontButton getCallToAction() {
            return callToAction;
        }

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private class LoyaltyActionsAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.cell_loyalty_action, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            LoyaltyAction loyaltyAction = loyaltyActions.get(position);

            holder.title.setText(loyaltyAction.getTitle(getContext()));
            holder.callToAction.setText(loyaltyAction.getButtonText(getContext()));
            holder.description.setText(loyaltyAction.getDescription(getContext()));

            // For example, 150 points gives "150 " followed by the short points label from
            // resources.
            holder.points.setText(String.format("%d %s", loyaltyAction.getPoints(), getString(R.string.points_short)));

            // userPreferences is inherited; logged-out users see neither the action button nor the
            // progress view on any row.
            if(userPreferences.isLoggedIn()) {
                holder.callToAction.setVisibility(loyaltyAction.hasButton() ? View.VISIBLE : View.GONE);

                // A click does nothing when no listener is attached; otherwise it first sends the
                // tracking event, then passes the generated action on with a null second argument.
                holder.callToAction.setOnClickListener(v -> {
                    if(listener != null) {
                        trackingUtils.sendEvent(LOYALTY_CALL_TO_ACTION_SELECT, loyaltyAction);
                        listener.onAction(loyaltyAction.generateAction(getContext()), null);
                    }
                });
                // For logged-in rows the progress view is left to the action itself to fill in.
                loyaltyAction.setProgressInHolder(holder, getContext());
            } else {
                holder.callToAction.setVisibility(View.GONE);
                holder.progress.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 until the first result arrives, so an empty adapter never reads the list.
            return loyaltyActions != null ? loyaltyActions.size() : 0;
        }
    }
}
