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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J25: "view more" opens all the reviews, five a page (Android_RestaurantReviews_V1), the next page loading on scroll. */
public class ReviewsTest extends RedoTestCase {

    @Before
    public void selectRegion() {
        ProfileScreens.selectBuenosAires();
    }

    @Test
    public void reviewsPageOnScroll() {
        ProfileActivity activity = ProfileScreens.openProfile("la-cabrera-palermo", "La Cabrera").get();
        waitUntil(() -> activity.getPresenter().getState().getLoaded());
        assertEquals(7, activity.getPresenter().getState().getRestaurant().getReviews().getCount());
        RecyclerView rows = ProfileScreens.rows(activity);

        View viewMore = ProfileScreens.scrollTo(rows, R.id.see_more_skeleton, () -> waitUntil(() -> true));
        assertNotNull(viewMore);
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
        assertEquals(5, adapter.getReviews().size());

        ProfileScreens.layOut(reviews);
        reviews.scrollBy(0, 10_000);
        waitUntil(() -> adapter.getReviews().size() == 7 && !adapter.getLoading());
        assertEquals(7, adapter.getItemCount());
    }
}
