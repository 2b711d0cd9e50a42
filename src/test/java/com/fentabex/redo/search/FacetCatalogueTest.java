/*
 * Checks that the search screen's SuggestionDB holds the region's facet catalogue and fetches it
 * again when an OnSelectedRegion event is posted. A counting subscriber on the bus tallies
 * OnFacetsUpdated events. The test stores the new region, posts the event, and waits for the tally
 * to grow before it compares the new top zones.
 */
package com.fentabex.redo.search;

import com.fentabex.redo.activity.SearchActivity;
import com.fentabex.redo.controller.event.OnSelectedRegion;
import com.fentabex.redo.data.api.model.SuggestionDB;
import com.fentabex.redo.data.api.response.GraphQLFacet;
import com.fentabex.redo.data.model.SearchModel;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The facet catalogue is fetched for the region, and fetched again when the region changes. */
public class FacetCatalogueTest extends SearchTestCase {

    public static class Updates {
        int count;

        @Subscribe
        public void onFacetsUpdated(SuggestionDB.OnFacetsUpdated event) {
            count++;
        }
    }

    private static List<String> slugs(List<GraphQLFacet> facets) {
        List<String> slugs = new ArrayList<>();
        for (GraphQLFacet facet : facets) {
            slugs.add(facet.getSlug());
        }
        return slugs;
    }

    @Test
    public void theCatalogueIsRefetchedOnSelectedRegion() {
        chooseBuenosAires();
        SearchActivity activity = openSearch(new SearchModel());
        waitForResults(activity);
        SuggestionDB suggestionDB = activity.suggestionDB;
        Updates updates = new Updates();
        Bus bus = bus();
        bus.register(updates);

        // The search screen asked for the catalogue when it built its filter bar.
        waitUntil(() -> suggestionDB.getZones() != null);
        // The five zones with most restaurants, most first.
        List<String> top = slugs(suggestionDB.topZones());
        assertEquals(5, top.size());
        assertEquals("palermo", top.get(0));
        assertEquals("recoleta", top.get(1));

        // The new region is stored before the event is posted, so the refetch that the event
        // starts can read it.
        userPreferences().storeCurrentRegion(region("sao-paulo"));
        // Snapshot of the tally, so that an update received earlier cannot end the wait below.
        int before = updates.count;
        bus.post(new OnSelectedRegion(region("sao-paulo")));
        waitUntil(() -> updates.count > before);

        // Compared as sets, so only which three zones come first is checked, not their order.
        assertEquals(new HashSet<>(Arrays.asList("jardins", "vila-madalena", "pinheiros")), new HashSet<>(slugs(suggestionDB.topZones())));
        // Unregisters so the subscriber stops counting once the test ends.
        bus.unregister(updates);
    }
}
