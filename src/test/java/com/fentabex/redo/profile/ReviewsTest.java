/*
 * Seeds the restaurant with twelve reviews, opens its profile, taps "view more" and follows the
 * reviews list as it pages. The profile state holds the full count of 12 but only five reviews.
 * The reviews fragment opens in the full-size container and loads ten reviews, and scrolling to
 * the end brings the last two. Seeding edits the backend's stored restaurant through
 * ProfileScreens, so it must run before loadedProfile reads it.
 */
package com.fentabex.redo.profile;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fentabex.redo.R;
import com.fentabex.redo.RedoTestCase;
import com.fentabex.redo.activity.ProfileActivity;
import com.fentabex.redo.fragment.ReviewsFragment;
import com.fentabex.redo.list.adapter.ReviewsLoadingAdapter;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** "view more" opens all the reviews, five a page (Android_RestaurantReviews_V1), the next page loading on scroll. */
public class ReviewsTest extends RedoTestCase {

    private static final String LA_CABRERA = "la-cabrera-palermo";

    @Before
    public void selectRegion() {
        chooseBuenosAires();
    }

    /** Twelve reviews: the profile shows 5, the list opens on 10 and the scroll brings the last 2. */
    @SuppressWarnings("unchecked")
    private void seedTwelveReviews() {
        // A copy of the stored list is extended and then written back in one setRestaurantField
        // call.
        List<Map<String, Object>> reviews = new ArrayList<>((List<Map<String, Object>>) ProfileScreens.restaurantField(backend, LA_CABRERA, "reviews"));
        Map<String, Object> model = reviews.get(0);
        // Fills from the current size up to 12. With three seeded reviews it adds numbers 4 to 12,
        // and with twelve or more it adds none. Each entry is a copy of the first review, so it
        // has every field the first one has, and its body starts with "Older review", which the
        // last assertion looks for.
        for (int i = reviews.size() + 1; i <= 12; i++) {
            Map<String, Object> review = new LinkedHashMap<>(model);
            review.put("body", "Older review " + i);
            review.put("date", "2020-01-" + (10 + i));
            review.put("photos", new ArrayList<>());
            reviews.add(review);
        }
        ProfileScreens.setRestaurantField(backend, LA_CABRERA, "reviews", reviews);
    }

    @Test
    public void reviewsPageOnScroll() {
        seedTwelveReviews();
        ProfileActivity activity = loadedProfile(LA_CABRERA, "La Cabrera").get();
        assertEquals(12, activity.getPresenter().getState().getRestaurant().getReviews().getCount());
        assertEquals(5, activity.getPresenter().getState().getRestaurant().getReviews().getList().size());
        RecyclerView rows = ProfileScreens.rows(activity);

        View viewMore = ProfileScreens.scrollTo(rows, R.id.see_more_skeleton, () -> waitUntil(() -> true));
        assertNotNull(viewMore);
        // The found view sits inside a row, so the loop climbs to the list's direct child and
        // clicks that row.
        while (viewMore.getParent() != rows) {
            viewMore = (View) viewMore.getParent();
        }
        viewMore.performClick();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.full_size_content_container) != null);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.full_size_content_container);
        assertTrue(fragment instanceof ReviewsFragment);
        waitUntil(() -> fragment.getView() != null);

        RecyclerView reviews = fragment.getView().findViewById(R.id.recycler_view);
        ReviewsLoadingAdapter adapter = (ReviewsLoadingAdapter) reviews.getAdapter();
        // The first page ends at ten reviews, and waiting for loading to clear ensures no request
        // is still running before the scroll.
        waitUntil(() -> adapter.getReviews().size() == 10 && !adapter.getLoading());

        // The list needs laid-out children before scrollBy can move it and reach the last row.
        layOutList(reviews);
        // Scrolls by a distance far past the content so the list reaches its end, which starts
        // loading the next page.
        reviews.scrollBy(0, 10_000);
        waitUntil(() -> adapter.getReviews().size() == 12 && !adapter.getLoading());
        assertEquals(12, adapter.getItemCount());
        // The failure message is everything the list shows, which helps if the last review is not
        // one of the added ones.
        assertTrue(texts(reviews).toString(), adapter.getReviews().get(11).getBody().startsWith("Older review"));
    }
}
