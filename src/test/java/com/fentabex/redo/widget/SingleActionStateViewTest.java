/*
 * Loads a PaginatedActionsContainer, inflated from the list-screen layout inside a bare
 * AppCompatActivity. Its listener's first request fails with an IOException, and every later one
 * never finishes. The test waits until an SASVFragment appears in abnormalStatusContainer, then
 * walks that fragment's view tree for its texts and button and checks the retry strings. Clicking
 * the button must send a second request and hide the container. Since that request never emits,
 * the hidden container has to follow from the retry itself, not from any result.
 */
package com.fentabex.redo.widget;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fentabex.redo.R;
import com.fentabex.redo.RedoTestCase;
import com.fentabex.redo.fragment.SASVFragment;
import com.fentabex.redo.list.action.Action;
import com.fentabex.redo.trackers.TrackingContext;
import com.fentabex.redo.ui.ActionsContainer;
import com.fentabex.redo.ui.PaginatedActionsContainer;
import com.fentabex.redo.ui.cell.ActionCell;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A list (the actions container of the list screens) that fails to load shows the retry state;
 * its button runs the state's listener, which loads the list again.
 */
public class SingleActionStateViewTest extends RedoTestCase {

    @Test
    public void failedListShowsTheErrorStateAndItsActionRetries() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setContentView(R.layout.fragment_action_list);
        PaginatedActionsContainer container = activity.findViewById(R.id.homeListView);
        // Counts calls to getRequest so the test can tell the first load from the retry.
        AtomicInteger requests = new AtomicInteger();
        container.setListener(new ActionsContainer.ActionsContainerListener() {
            @Override public Observable<List<ActionCell>> getRequest(int page, float baseIndex) {
                // Observable.never keeps the retry open, so neither new data nor a second error
                // can change what the test sees afterwards.
                return requests.incrementAndGet() == 1
                        ? Observable.error(new IOException("offline"))
                        : Observable.never();
            }

            @Override public void onAction(Action action, TrackingContext context) {
            }

            @Override public boolean hasResults(List<ActionCell> actionCells) {
                return !actionCells.isEmpty();
            }

            @Override public boolean isReadyToLoad() {
                return true;
            }

            @Override public void setupEmptyState(SingleActionStateView singleActionStateView) {
            }
        });

        container.load();
        // Polled because stateView gives null until the fragment has been added.
        waitUntil(() -> stateView(activity) != null);

        SingleActionStateView stateView = stateView(activity);
        List<TextView> texts = new ArrayList<>();
        collectTexts(stateView, texts);
        List<String> shown = new ArrayList<>();
        Button action = null;
        // Buttons are TextViews too, so the button is collected here as well; if several exist,
        // the last Button in tree order is kept.
        for (TextView text : texts) {
            if (text.getVisibility() == View.VISIBLE) {
                shown.add(text.getText().toString());
            }
            if (text instanceof Button) {
                action = (Button) text;
            }
        }
        assertTrue(shown.contains(activity.getString(R.string.search_retry_state_title)));
        assertTrue(shown.contains(activity.getString(R.string.search_retry_state_sub_title)));
        // If no Button was found, action is still null here and this line fails the test with an
        // exception.
        assertEquals(activity.getString(R.string.search_retry_state_button), action.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.abnormalStatusContainer).getVisibility());

        action.performClick();
        // The condition holds at once, so this step waits for nothing beyond whatever waitUntil
        // runs before checking it.
        waitUntil(() -> true);

        // Two calls: the failed load and the one started by the button.
        assertEquals(2, requests.get());
        assertEquals(View.GONE, activity.findViewById(R.id.abnormalStatusContainer).getVisibility());
    }

    private static SingleActionStateView stateView(AppCompatActivity activity) {
        SASVFragment fragment = (SASVFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.abnormalStatusContainer);
        // The fragment is looked up by the container's id, so this is null until something has
        // been put there.
        return fragment == null ? null : fragment.getSingleActionStateView();
    }

    /**
     * Depth-first, each view before its children, so texts come out in the order the tree holds
     * them.
     */
    private static void collectTexts(View view, List<TextView> texts) {
        if (view instanceof TextView) {
            texts.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
