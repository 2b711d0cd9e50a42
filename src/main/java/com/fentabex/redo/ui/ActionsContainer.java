/*
 * A LinearLayout that loads a list of ActionCells through its listener and shows them in a
 * RecyclerView, with a progress bar and a container for empty and error states. load() clears the
 * view and subscribes on the main thread to the listener's first-page request. On each result it
 * builds a new ActionsAdapter, strips the trailing END sentinel, and shows either the cells or the
 * empty state. Cells report actions back through onAction, which handles hide actions itself and
 * forwards the rest. The subscription field doubles as the loading flag.
 */
package com.fentabex.redo.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentabex.redo.R;
import com.fentabex.redo.RedoApplication;
import com.fentabex.redo.list.action.Action;
import com.fentabex.redo.list.action.ActionListener;
import com.fentabex.redo.list.action.HideActionCellAction;
import com.fentabex.redo.list.adapter.ActionsAdapter;
import com.fentabex.redo.rx.EndlessObserver;
import com.fentabex.redo.trackers.TrackingContext;
import com.fentabex.redo.ui.cell.ActionCell;
import com.fentabex.redo.ui.utils.SASVFragmentProvider;
import com.fentabex.redo.widget.SingleActionStateView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ActionsContainer extends LinearLayout implements ActionListener {
    /**
     * Optional; when null, a SASVFragmentProvider is created on first use.
     */
    protected AbnormalStatusFragmentProvider abnormalStatusFragmentProvider;

    public void setAbnormalStatusFragmentProvider(AbnormalStatusFragmentProvider abnormalStatusFragmentProvider) {
        this.abnormalStatusFragmentProvider = abnormalStatusFragmentProvider;
    }

    public void setLoadingAdapter(ActionsAdapter loadingAdapter) {
        this.loadingAdapter = loadingAdapter;
    }

    /**
     * When set, load() shows it in place of the progress bar until the first result arrives.
     */
    private ActionsAdapter loadingAdapter;

    public void setAdapterConfigurator(ActionsAdapterConfigurator adapterConfigurator) {
        this.adapterConfigurator = adapterConfigurator;
    }

    /**
     * Applied to every new adapter that load() creates, before its cells are set.
     */
    private ActionsAdapterConfigurator adapterConfigurator;


    @BindView(R.id.listView)
    RecyclerView actionsRecyclerView;

    @BindView(R.id.noRestaurantsFoundTextView)
    TextView noRestaurantsFoundTextView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.abnormalStatusContainer)
    FrameLayout abnormalStatusContainer;

    /**
     * Replaced by a new instance on each result in load(); null until the first result.
     */
    protected ActionsAdapter adapter;
    protected Subscription subscription;


    protected ActionsContainerListener listener;

    public void setListener(ActionsContainerListener listener) {
        this.listener = listener;
    }

    public interface ActionsContainerListener {
        /**
         * page and baseIndex select the slice to fetch; this class asks for page 1 with base index
         * 0.
         */
        Observable<List<ActionCell>> getRequest(int page, float baseIndex);
        void onAction(Action action, TrackingContext context);
        /**
         * Lets the listener treat a non-empty result as empty, which then shows the empty state.
         */
        boolean hasResults(List<ActionCell> actionCells);
        /**
         * When false, load() resets the view but requests nothing, so the progress bar stays
         * visible unless a loading adapter is set.
         */
        boolean isReadyToLoad();
        void setupEmptyState(SingleActionStateView singleActionStateView);
    }

    public ActionsContainer(Context context) {
        super(context);
        init(context);
        onFinishInflate();
    }

    public ActionsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ActionsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (!isInEditMode()) {
            RedoApplication.get(context).inject(this);
        }

        // The child views are bound in onFinishInflate, which runs when this view is inflated
        // from XML and is called directly by the code-only constructor.
        LayoutInflater.from(context).inflate(R.layout.actions_container_view, this, true);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        actionsRecyclerView.setNestedScrollingEnabled(true);
        actionsRecyclerView.setHasFixedSize(false);

    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the request here keeps late results from touching a view that is no longer
        // attached.
        unsubscribe();
        super.onDetachedFromWindow();
    }

    public interface ActionsAdapterConfigurator {
        void configureAdapter(ActionsAdapter adapter);
    }

    public void load() {
        unsubscribe();
        reset();
        // On a first load adapter is still null, so the list stays empty behind the progress bar.
        actionsRecyclerView.setAdapter(loadingAdapter != null ? loadingAdapter : adapter);
        if (loadingAdapter != null){
            progressBar.setVisibility(GONE);
        }
        if (listener != null && listener.isReadyToLoad()) {
            // doOnTerminate clears the field on completion or error, which makes isLoading() false
            // again.
            subscription = getRequest()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnTerminate(() -> subscription = null)
                    .subscribe(new EndlessObserver<List<ActionCell>>() {
                        @Override
                        public void onError(Throwable e) {
                            actionsRecyclerView.setAdapter(null);
                            showError();
                            progressBar.setVisibility(GONE);
                        }

                        @Override
                        public void onNext(List<ActionCell> cells) {
                            for (ActionCell cell : cells) {
                                // Binding each cell to this container routes its actions into
                                // onAction.
                                cell.bindListener(ActionsContainer.this);
                            }
                            progressBar.setVisibility(GONE);
                            List<ActionCell> actionCells = new ArrayList<>(cells);

                            adapter = new ActionsAdapter(getContext());

                            if (adapterConfigurator != null) adapterConfigurator.configureAdapter(adapter);

                            // Example: cells [A, B, END] with hasResults true show A and B; an
                            // empty list, or hasResults false, shows the empty state over an empty
                            // adapter.
                            if (actionCells.size() > 0 && listener.hasResults(actionCells)) {
                                checkIfListIsCompletedAndRemoveLastSentinel(actionCells);
                                adapter.setActionCells(actionCells);
                                abnormalStatusContainer.setVisibility(GONE);
                            } else {
                                adapter.setActionCells(new ArrayList<>());

                                abnormalStatusContainer.setVisibility(VISIBLE);
                                getAbnormalStatusFragmentProvider().showEmptyState(ActionsContainer.this);

                            }
                            actionsRecyclerView.setAdapter(adapter);
                        }
                    });
        }
    }

    /**
     * Created once, with the listener set at that moment; later setListener calls do not reach an
     * existing provider.
     */
    private AbnormalStatusFragmentProvider getAbnormalStatusFragmentProvider(){
        if (abnormalStatusFragmentProvider == null){
            abnormalStatusFragmentProvider = new SASVFragmentProvider(getContext(), listener);
        }
        return abnormalStatusFragmentProvider;
    }

    public void showError() {
        abnormalStatusContainer.setVisibility(VISIBLE);
        getAbnormalStatusFragmentProvider().showError(this);
    }

    protected Observable<List<ActionCell>> getRequest() {
        // PaginatedActionsContainer overrides this to pass its own page and base index.
        return listener.getRequest(1, 0);
    }

    protected void unsubscribe() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    protected boolean isListCompleted(List<ActionCell> e) {
        // Requires a non-empty list; the last cell is compared to the END sentinel with equals.
        return e.get(e.size() - 1).equals(ActionCell.END);
    }

    /**
     * Changes the given list, so callers pass a copy rather than the list the observable emitted.
     */
    protected boolean checkIfListIsCompletedAndRemoveLastSentinel(List<ActionCell> actionCells) {
        boolean completed = isListCompleted(actionCells);

        if (completed) {
            actionCells.remove(actionCells.size() - 1);
        }

        return completed;
    }

    /**
     * Leaves subscription and adapter untouched; only the views return to their loading state.
     */
    public void reset() {
        actionsRecyclerView.setAdapter(null);
        progressBar.setVisibility(VISIBLE);
        noRestaurantsFoundTextView.setVisibility(GONE);
        abnormalStatusContainer.setVisibility(GONE);
    }

    public boolean isLoading() {
        // True from subscribe until completion or error, or until unsubscribe() runs.
        return subscription != null;
    }

    public List<ActionCell> getActions() {
        // Before the first result, callers get a fresh empty list rather than null.
        return adapter != null ? adapter.getActionCells() : new ArrayList<>();
    }

    @Override
    public void onAction(Action action, TrackingContext context) {
        // With no listener, every action is ignored, hide actions included.
        if (listener != null) {
            if (action instanceof HideActionCellAction) {
                HideActionCellAction hideActionCellAction = (HideActionCellAction) action;
                ActionCell cell = hideActionCellAction.getSource();
                // Removes the cell from the current adapter; if that empties the list, the empty
                // state is shown, as after an empty load.
                adapter.remove(cell);
                if (adapter.getActionCells().isEmpty()) {
                    abnormalStatusContainer.setVisibility(VISIBLE);
                    getAbnormalStatusFragmentProvider().showEmptyState(this);
                }
            } else {
                listener.onAction(action, context);
            }
        }
    }

    public interface AbnormalStatusFragmentProvider {
        void showEmptyState(ActionsContainer actionsContainer);

        void showError(ActionsContainer actionsContainer);
    }
}
