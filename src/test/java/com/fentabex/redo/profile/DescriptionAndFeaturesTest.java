/*
 * Loads a restaurant profile, opens the description and then the full feature list, and checks
 * each in the fragment placed in full_size_content_container. shownFragment is shared by both
 * steps. popBackStackImmediate removes the description fragment first, so the second lookup finds
 * the features fragment rather than the one already shown.
 */
package com.fentabex.redo.profile;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fentabex.redo.R;
import com.fentabex.redo.RedoTestCase;
import com.fentabex.redo.activity.ProfileActivity;
import com.fentabex.redo.fragment.DescriptionFragment;
import com.fentabex.redo.fragment.FeaturesFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The description row opens the full text, and the services' "view all" opens every feature. */
@Config(qualifiers = "w411dp-h4000dp")
public class DescriptionAndFeaturesTest extends RedoTestCase {

    @Before
    public void selectRegion() {
        chooseBuenosAires();
    }

    /**
     * Waits first for a fragment in the container and then for its view, since the callers read
     * child views from getView right after.
     */
    private Fragment shownFragment(ProfileActivity activity) {
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.full_size_content_container) != null);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.full_size_content_container);
        waitUntil(() -> fragment.getView() != null);
        return fragment;
    }

    @Test
    public void descriptionAndServicesOpenInFull() {
        ProfileActivity activity = loadedProfile("la-cabrera-palermo", "La Cabrera").get();
        RecyclerView rows = ProfileScreens.rows(activity);

        View description = ProfileScreens.scrollTo(rows, R.id.description_text_view, () -> waitUntil(() -> true));
        assertNotNull(description);
        description.performClick();
        Fragment descriptionFragment = shownFragment(activity);
        assertTrue(descriptionFragment instanceof DescriptionFragment);
        // The full description text must match exactly, not just as a prefix.
        assertEquals("Classic Palermo parrilla famous for its generous cuts and endless side dishes.",
                ((TextView) descriptionFragment.getView().findViewById(R.id.content_text_view)).getText().toString());

        activity.getSupportFragmentManager().popBackStackImmediate();
        // After the pop, the same rows are scrolled again to reach the view_all control.
        View viewAll = ProfileScreens.scrollTo(rows, R.id.view_all, () -> waitUntil(() -> true));
        assertNotNull(viewAll);
        viewAll.performClick();
        Fragment featuresFragment = shownFragment(activity);
        assertTrue(featuresFragment instanceof FeaturesFragment);
        // The adapter's item count is checked, so the rows still off screen are counted too.
        RecyclerView features = featuresFragment.getView().findViewById(R.id.recycler_view);
        // Every feature the app has an icon for (all but handicapped access), enabled ones first.
        assertEquals(10, features.getAdapter().getItemCount());
    }
}
