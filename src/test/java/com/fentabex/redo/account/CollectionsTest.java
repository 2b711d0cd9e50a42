/*
 * Drives CollectionActivity and ListOfCollectionsActivity under Robolectric, with Buenos Aires
 * chosen before each test. Collections are built from a title and slug alone. The first test waits
 * on the presenter until no page is left, then checks the rendered rows, the presenter's
 * restaurant count and that a tapped row starts ProfileActivity. The second checks that the tapped
 * collection's slug travels to CollectionActivity inside the serialized state extra of the started
 * intent.
 */
package com.fentabex.redo.account;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.fentabex.redo.R;
import com.fentabex.redo.RedoTestCase;
import com.fentabex.redo.activity.CollectionActivity;
import com.fentabex.redo.activity.ListOfCollectionsActivity;
import com.fentabex.redo.activity.ProfileActivity;
import com.fentabex.redo.data.api.response.Collection;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One collection with paging, and a list of collections. */
public class CollectionsTest extends RedoTestCase {

    /**
     * Runs before each test, so both screens start with a stored region.
     */
    @Before
    public void selectRegion() {
        chooseBuenosAires();
    }

    /**
     * Only the title, the slug, an empty list and the "collection" type are set; every other
     * argument is null.
     */
    private static Collection collection(String title, String slug) {
        return new Collection(title, slug, null, null, null, null, Collections.emptyList(), "collection", null);
    }

    /**
     * The recycler is laid out on each call before its rows are read, so a read after a later page
     * sees the rows bound by then.
     */
    private static RecyclerView rows(android.app.Activity activity) {
        RecyclerView rows = activity.findViewById(R.id.recycler);
        layOut(rows);
        return rows;
    }

    /** The collection's restaurants arrive page by page through Android_SearchRestaurants_V8 until the last page. */
    @Test
    public void aCollectionPagesItsRestaurants() {
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class,
                CollectionActivity.Companion.newIntent(context(), collection("Date night", "date-night"))).setup().get();

        // Waiting on hasMore rather than on a row text makes sure every page has arrived; a check
        // on the rows alone could pass after the first page.
        waitUntil(() -> !activity.getPresenter().getState().getHasMore());
        List<String> names = texts(rows(activity));
        for (String name : Arrays.asList("La Cabrera", "Osaka", "Mar Azul", "Le Petit Bistro")) {
            assertTrue(names.toString(), names.contains(name));
        }
        assertFalse(names.contains("Don Julio"));
        // Four restaurants over all pages, the same four names checked above, so no page was added
        // twice.
        assertEquals(4, activity.getPresenter().getState().getRestaurants().size());

        // The rows are read again after the checks, so the click goes to the view bound now.
        rowWith(rows(activity), "Osaka").performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
    }

    /** A list of collections opens the one tapped. */
    @Test
    public void aCollectionListOpensOne() {
        ListOfCollectionsActivity activity = Robolectric.buildActivity(ListOfCollectionsActivity.class,
                ListOfCollectionsActivity.Companion.newIntent(context(),
                        Arrays.asList(collection("Cheap eats", "cheap-eats"), collection("Steak lovers", "steak-lovers")),
                        "Explore Buenos Aires")).setup().get();

        RecyclerView grid = rows(activity);
        assertTrue(texts(grid).contains("Steak lovers"));
        rowWith(grid, "Steak lovers").performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollectionActivity.class.getName(), opened.getComponent().getClassName());
        // The tapped collection is passed under PresentedActivity's STATE key as a
        // CollectionActivity.State, so the slug can be read without starting the activity.
        CollectionActivity.State state = (CollectionActivity.State) opened.getSerializableExtra(
                com.fentabex.redo.arch.PresentedActivity.Companion.getSTATE());
        assertEquals("steak-lovers", state.getCollection().getSlug());
    }
}
