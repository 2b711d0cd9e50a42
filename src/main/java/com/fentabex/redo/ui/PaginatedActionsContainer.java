/*
 * Adds endless scrolling to ActionsContainer. The adapter reports each index it binds, kept as
 * maxItemSeen. A scroll listener calls loadMore() once the list is within six items of that index.
 * loadMore fetches the next page, using the last cell's priority as base index, and appends the
 * results. An END sentinel on any page sets isFullyLoaded, which stops further loads. Call
 * resetPagination() before load() to start again from page 1.
 */
package com.fentabex.redo.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.fentabex.redo.list.adapter.ActionsAdapter;
import com.fentabex.redo.rx.EndlessObserver;
import com.fentabex.redo.rx.OnlyNextObserver;
import com.fentabex.redo.ui.cell.ActionCell;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class PaginatedActionsContainer extends ActionsContainer {
    private static final int REMAINING_ITEMS_TO_LOAD_MORE = 6;
    /**
     * Set from the END sentinel, in getRequest for the first page and in loadMore for each later
     * page.
     */
    private boolean isFullyLoaded;
    private int maxItemSeen;
    private int page = 1;

    public PaginatedActionsContainer(Context context) {
        super(context);
    }

    public PaginatedActionsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaginatedActionsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Installed as the configurator so every adapter that load() creates gets the index
        // listener.
        setAdapterConfigurator(adapter -> adapter.setListener(index -> maxItemSeen = Math.max(maxItemSeen, index)));

        actionsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) actionsRecyclerView.getLayoutManager();
                // Example: with 20 items and maxItemSeen 14 the gap is 6, which is not over the
                // threshold, so a load starts; with maxItemSeen 13 the gap is 7 and nothing
                // happens.
                if (adapter == null || isFullyLoaded || isLoading() || adapter.isLoadingMore() || layoutManager == null || layoutManager.getItemCount() - maxItemSeen > REMAINING_ITEMS_TO_LOAD_MORE) {
                    return;
                }
                PaginatedActionsContainer.this.loadMore();
            }
        });
    }

    public boolean loadMore() {
        if (listener != null && listener.isReadyToLoad()) {
            // Cancels any request still subscribed, so at most one stays active.
            unsubscribe();
            // Set before getBaseIndex is evaluated below, which then skips the adapter's last
            // item.
            adapter.setLoadingMore(true);
            // page is incremented before the call, so the request asks for the next page.
            subscription = listener.getRequest(++page, getBaseIndex())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnTerminate(() -> subscription = null)
                    .subscribe(new EndlessObserver<List<ActionCell>>() {

                        @Override
                        public void onNext(List<ActionCell> actionCells) {
                            adapter.setLoadingMore(false);
                            List<ActionCell> cells = new ArrayList<>(actionCells);
                            isFullyLoaded = checkIfListIsCompletedAndRemoveLastSentinel(cells);
                            for (ActionCell cell : cells) {
                                cell.bindListener(PaginatedActionsContainer.this);
                            }
                            adapter.addMoreActions(cells);
                        }

                        @Override
                        public void onError(Throwable e) {
                            adapter.setLoadingMore(false);
                            // Undoes the increment so the next attempt asks for the same page
                            // again.
                            page--;
                        }
                    });
            return true;
        }
        return false;
    }

    @Override
    protected Observable<List<ActionCell>> getRequest() {
        // The sentinel is checked on the list as emitted; the base class strips it afterwards from
        // its own copy.
        return listener.getRequest(page, getBaseIndex()).doOnEach(new OnlyNextObserver<List<ActionCell>>() {
            @Override
            public void onNext(List<ActionCell> actionCells) {
                isFullyLoaded = isListCompleted(actionCells);
            }
        });
    }

    public float getBaseIndex() {
        // Example: with 10 items and a load in progress, this returns the priority of the item at
        // index 8, or index 9 when no load is running; with no adapter, or one item or none, it
        // returns 1.
        return adapter != null && adapter.getItemCount() > 1 ? adapter.getItem(adapter.getItemCount() - 1 - (adapter.isLoadingMore() ? 1 : 0)).getPriority() : 1;
    }

    @Override
    public List<ActionCell> getActions() {
        return adapter != null ? adapter.getActionCells() : new ArrayList<>();
    }

    /**
     * Resets the counters only; the caller still has to call load() to fetch again.
     */
    public void resetPagination() {
        isFullyLoaded = false;
        maxItemSeen = 0;
        page = 1;
    }

    public void refreshInPlace() {
        if(adapter != null) {
            // Redraws the current cells without making a new request.
            adapter.notifyDataSetChanged();
        }
    }
}
