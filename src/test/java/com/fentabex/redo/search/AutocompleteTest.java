/*
 * Drives the home screen's search bar. Text set on the SearchView brings up the autocomplete
 * fragment, and its rows are read once the answer for that text is shown. Tapping a restaurant
 * suggestion starts the profile, tapping a cuisine facet starts a search with that cuisine in its
 * state, and a blank query sent with the search icon starts nothing. Each test opens the home
 * screen and clears the activities started at launch, so the next getNextStartedActivity returns
 * only what the tap started.
 */
package com.fentabex.redo.search;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.TextView;

import com.fentabex.redo.R;
import com.fentabex.redo.activity.MainActivity;
import com.fentabex.redo.arch.PresentedActivity;
import com.fentabex.redo.activity.ProfileActivity;
import com.fentabex.redo.activity.SearchActivity;
import com.fentabex.redo.fragment.AutocompleteFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Typing in the home search bar lists suggestions; a tap opens the profile or the search. */
public class AutocompleteTest extends SearchTestCase {

    /**
     * Set by openHome and read by every helper, so openHome must run first.
     */
    private MainActivity main;

    private MainActivity openHome() {
        chooseBuenosAires();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The search bar is not there yet when setup returns, so the test waits for it before
        // typing.
        waitUntil(() -> main.findViewById(R.id.pretty_search_view) != null);
        drainStartedActivities();
        return main;
    }

    private void drainStartedActivities() {
        ShadowActivity shadow = shadowOf(main);
        // Each call removes one started intent, so the loop runs until the queue is empty; the
        // body is empty because the call does the work.
        while (shadow.getNextStartedActivity() != null) {
            // the start-up screens (migration banner) are not this job's
        }
    }

    private void type(String text) {
        SearchView searchView = main.findViewById(R.id.search_view);
        // Passing false sets the text without submitting it, so only the suggestions react.
        searchView.setQuery(text, false);
    }

    private RecyclerView suggestions() {
        AutocompleteFragment fragment = (AutocompleteFragment) main.getSupportFragmentManager().findFragmentByTag("autocomplete-fragment");
        // Returns null while the fragment or its view is missing, so a caller can keep polling.
        return fragment == null || fragment.getView() == null ? null : fragment.getView().findViewById(R.id.recycler);
    }

    /** The text of each suggestion row, once the answer for query is shown. */
    private List<String> rowsFor(String query) {
        // Rows from the previous query can still be showing. The wait therefore ends only when the
        // last row quotes this query, and fewer than two rows means the answer has not arrived.
        waitUntil(() -> {
            RecyclerView list = suggestions();
            if (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() < 2) return false;
            // Lays the list out so that findViewHolderForAdapterPosition can return a holder for
            // the last position.
            layOutList(list);
            RecyclerView.ViewHolder last = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
            return last != null && ((TextView) last.itemView.findViewById(R.id.result_name)).getText().toString().contains("'" + query + "'");
        });
        RecyclerView list = suggestions();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(((TextView) rowAt(list, i).itemView.findViewById(R.id.result_name)).getText().toString());
        }
        return rows;
    }

    @Test
    public void typingListsTheMatchesAndATapOpensThatProfile() {
        openHome();

        type("piz");
        List<String> rows = rowsFor("piz");
        // The cuisine facet with its count, then the row that searches the typed text.
        assertEquals(2, rows.size());
        // For "piz" the first row starts "Pizza - 1 ", which is the cuisine name followed by its
        // match count.
        assertTrue(rows.get(0), rows.get(0).startsWith("Pizza - 1 "));
        assertTrue(rows.get(1).endsWith("'piz'"));

        type("cabr");
        rows = rowsFor("cabr");
        assertTrue(rows.get(0), rows.get(0).startsWith("La Cabrera"));
        // After "cabr" the first row is the restaurant, so tapping it starts the profile.
        rowAt(suggestions(), 0).itemView.performClick();

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aFacetSuggestionSearchesThatCuisine() {
        openHome();

        type("piz");
        rowsFor("piz");
        rowAt(suggestions(), 0).itemView.performClick();

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        SearchActivity.State state = (SearchActivity.State) started.getSerializableExtra(PresentedActivity.Companion.getSTATE());
        // The search state travels as a serializable extra under PresentedActivity's key, and its
        // first cuisine is the tapped facet.
        assertEquals("pizza", state.getSearchModel().getCuisines().get(0).getSlug());
    }

    @Test
    public void aBlankQueryDoesNothing() {
        openHome();

        type("   ");
        main.findViewById(R.id.search_icon).performClick();

        // Whitespace-only text counts as blank, so a null here means the icon started no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
