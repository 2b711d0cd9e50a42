/*
 * Opens a loaded restaurant profile, scrolls its rows to the benefits list, and taps the card
 * whose texts include the tasting menu. It then checks the BenefitDetailsFragment shown under
 * BENEFIT_TAG. From that sheet it taps the menu photo and then the book button, reading the next
 * started activity after each tap so each intent is checked separately.
 */
package com.fentabex.redo.profile;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fentabex.redo.R;
import com.fentabex.redo.RedoTestCase;
import com.fentabex.redo.activity.BookingActivity;
import com.fentabex.redo.activity.MenuGalleryActivity;
import com.fentabex.redo.activity.ProfileActivity;
import com.fentabex.redo.fragment.BenefitDetailsFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A benefit card opens its details; "book with" starts booking and the menu photo opens the menu. */
@Config(qualifiers = "w411dp-h4000dp")
public class BenefitDetailsTest extends RedoTestCase {

    @Before
    public void selectRegion() {
        // Runs before each test, ahead of any profile being loaded.
        chooseBuenosAires();
    }

    @Test
    public void aBenefitOpensItsDetailsAndBooksWithIt() {
        ProfileActivity activity = loadedProfile("osaka-puerto-madero", "Osaka").get();
        RecyclerView rows = ProfileScreens.rows(activity);
        // The benefits list lives inside the profile rows, so it is reached by scrolling the outer
        // list to recycler_benefits.
        RecyclerView benefits = (RecyclerView) ProfileScreens.scrollTo(rows, R.id.recycler_benefits, () -> waitUntil(() -> true));
        assertNotNull(benefits);
        View menuCard = null;
        // Only attached children are scanned, so the card must be on screen after the scroll. If
        // several cards contain the text, the last one wins.
        for (int i = 0; i < benefits.getChildCount(); i++) {
            if (texts(benefits.getChildAt(i)).contains("Tasting menu")) {
                menuCard = benefits.getChildAt(i);
            }
        }
        // The failure message lists every card's texts, showing what was present when no card
        // matched.
        assertNotNull(texts(benefits).toString(), menuCard);

        menuCard.performClick();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(ProfileActivity.BENEFIT_TAG) != null);
        BenefitDetailsFragment details = (BenefitDetailsFragment) activity.getSupportFragmentManager().findFragmentByTag(ProfileActivity.BENEFIT_TAG);
        // The sheet's views are read only after the fragment has created its view.
        waitUntil(() -> details.getView() != null);
        View sheet = details.getView();
        assertTrue(((TextView) sheet.findViewById(R.id.title)).getText().toString().startsWith("Tasting menu"));
        TextView book = sheet.findViewById(R.id.button);
        assertEquals("Book with Tasting menu", book.getText().toString());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.menu_photo).getVisibility());

        sheet.findViewById(R.id.menu_photo).performClick();
        // getNextStartedActivity removes the intent from Robolectric's queue, so the booking check
        // below sees only the intent from the book tap.
        Intent menu = shadowOf(activity).getNextStartedActivity();
        assertEquals(MenuGalleryActivity.class.getName(), menu.getComponent().getClassName());

        book.performClick();
        Intent booking = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookingActivity.class.getName(), booking.getComponent().getClassName());
    }
}
