/*
 * Checks that tapping the menu row on a loaded profile starts the menu gallery, and that the
 * gallery's page counter follows its pager. The region is chosen before each test, the profile
 * comes from loadedProfile, and the intent captured through Robolectric's shadow is used to build
 * the gallery activity, because Robolectric records a started activity without launching it.
 */
package com.fentabex.redo.profile;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fentabex.redo.R;
import com.fentabex.redo.RedoTestCase;
import com.fentabex.redo.activity.MenuGalleryActivity;
import com.fentabex.redo.activity.ProfileActivity;
import com.fentabex.redo.ui.view.ExtendedViewPager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The menu row opens the menu pager, which counts its pages as "n / N". */
@Config(qualifiers = "w411dp-h4000dp")
public class MenuGalleryTest extends RedoTestCase {

    @Before
    public void selectRegion() {
        chooseBuenosAires();
    }

    @Test
    public void theMenuPagerCountsItsPages() {
        ProfileActivity profile = loadedProfile("la-cabrera-palermo", "La Cabrera").get();
        RecyclerView rows = ProfileScreens.rows(profile);
        // scrollTo walks the list one position at a time because RecyclerView only creates views
        // for rows that are laid out; it returns null if no row ever held the menu id.
        View menuRow = ProfileScreens.scrollTo(rows, R.id.menu_layout, () -> waitUntil(() -> true));
        assertNotNull(menuRow);

        menuRow.performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(MenuGalleryActivity.class.getName(), intent.getComponent().getClassName());

        MenuGalleryActivity gallery = Robolectric.buildActivity(MenuGalleryActivity.class, intent).setup().get();
        TextView pageNumber = gallery.findViewById(R.id.pageNumber);
        ExtendedViewPager pager = gallery.findViewById(R.id.extendedViewPager);
        // The counter is the one-based page over the page count, so with three pages the first
        // page reads "1 / 3" and item 2 reads "3 / 3".
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("1 / 3", pageNumber.getText().toString());

        pager.setCurrentItem(2);
        // The always-true wait serves as the same idle step scrollTo uses, so queued work can run
        // before the counter is read.
        waitUntil(() -> true);
        assertEquals("3 / 3", pageNumber.getText().toString());
    }
}
