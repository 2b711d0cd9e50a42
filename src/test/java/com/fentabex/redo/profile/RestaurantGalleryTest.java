/*
 * Follows the path from a profile's header photo into the gallery and on to one photo. Tapping
 * image_5 starts the gallery, which is built from the captured intent and first shows six items.
 * Selecting the second tab fetches the user photos, and their count must equal what the backend
 * returns for the same restaurant. Tapping the first grid cell starts the detail screen, which
 * must show "1 / N" and the restaurant's name.
 */
package com.fentabex.redo.profile;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fentabex.redo.R;
import com.fentabex.redo.RedoTestCase;
import com.fentabex.redo.activity.ProfileActivity;
import com.fentabex.redo.activity.RestaurantGalleryActivity;
import com.fentabex.redo.activity.RestaurantGalleryDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The header's last photo opens the gallery; its Users tab lists the review photos (Android_GetRestaurantReviewPhotos_V1). */
@Config(qualifiers = "w411dp-h4000dp")
public class RestaurantGalleryTest extends RedoTestCase {

    /**
     * Used both to open the profile and in the backend query, so both name the same restaurant.
     */
    private static final String LA_CABRERA = "la-cabrera-palermo";

    @Before
    public void selectRegion() {
        chooseBuenosAires();
    }

    @SuppressWarnings("unchecked")
    private int reviewPhotoCount() {
        Map<String, Object> answer = query(backend, SEED_TOKEN,
                "query { restaurant(slug: \"" + LA_CABRERA + "\") { reviewPhotos(version: MOBILE_SMALL) { url } } }");
        Map<String, Object> restaurant = (Map<String, Object>) ((Map<String, Object>) answer.get("data")).get("restaurant");
        return ((List<Object>) restaurant.get("reviewPhotos")).size();
    }

    @Test
    public void theUsersTabListsTheReviewPhotos() {
        ProfileActivity profile = loadedProfile(LA_CABRERA, "La Cabrera").get();

        profile.findViewById(R.id.image_5).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(RestaurantGalleryActivity.class.getName(), intent.getComponent().getClassName());

        RestaurantGalleryActivity gallery = Robolectric.buildActivity(RestaurantGalleryActivity.class, intent).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        // Before any tab is switched, the grid shows six items.
        assertEquals(6, grid.getAdapter().getItemCount());

        TabLayout tabs = gallery.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        // getFetchedUserPhotos turns true once the second tab's photos have arrived; reading the
        // count before then would see the first tab's list.
        waitUntil(gallery::getFetchedUserPhotos);
        int expected = reviewPhotoCount();
        // Rules out a pass where both counts are zero.
        assertTrue(expected > 0);
        assertEquals(expected, grid.getAdapter().getItemCount());

        // The grid needs child views before getChildAt(0) can return a cell to click.
        layOut(grid);
        grid.getChildAt(0).performClick();
        Intent detailIntent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(RestaurantGalleryDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        RestaurantGalleryDetailActivity detail = Robolectric.buildActivity(RestaurantGalleryDetailActivity.class, detailIntent).setup().get();
        assertEquals("1 / " + expected, ((TextView) detail.findViewById(R.id.pageNumber)).getText().toString());
        assertEquals("La Cabrera", ((TextView) detail.findViewById(R.id.restaurantName)).getText().toString());
    }
}
