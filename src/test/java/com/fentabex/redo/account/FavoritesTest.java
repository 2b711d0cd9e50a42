/*
 * Opens the hub's favourites tab in Buenos Aires for two users. With Ana logged in, the tab's list
 * must show her followed restaurants of this region only, and a tapped row starts ProfileActivity.
 * With LUIS_TOKEN stored and no customer record, the abnormal-status container must hold
 * SuggestionsEmptyStateFragment, whose list fills with suggestions.
 */
package com.fentabex.redo.account;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fentabex.redo.R;
import com.fentabex.redo.RedoTestCase;
import com.fentabex.redo.activity.MainActivity;
import com.fentabex.redo.activity.ProfileActivity;
import com.fentabex.redo.fragment.SuggestionsEmptyStateFragment;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The favourites tab lists what the user followed in her region; with none, it suggests restaurants. */
public class FavoritesTest extends RedoTestCase {

    @Before
    public void selectRegion() {
        chooseBuenosAires();
    }

    /**
     * The list sits in the fragment of the hub's container, found anew on each call and laid out
     * before it is read.
     */
    private static RecyclerView rows(MainActivity activity) {
        RecyclerView list = AccountScreens.tabView(activity).findViewById(R.id.listView);
        layOut(list);
        return list;
    }

    @Test
    public void theTabListsTheFollowedRestaurants() {
        AccountScreens.logInAsAna();
        MainActivity activity = AccountScreens.openMain();
        AccountScreens.selectTab(activity, R.id.favorites);
        // Waiting on one expected name makes sure the load has bound rows before the others are
        // checked.
        waitUntil(() -> texts(rows(activity)).contains("Osaka"));

        List<String> texts = texts(rows(activity));
        assertTrue(texts.toString(), texts.contains("La Cabrera"));
        // Fogo Paulista is followed too, but it is in São Paulo.
        assertFalse(texts.toString(), texts.contains("Fogo Paulista"));

        rowWith(rows(activity), "Osaka").performClick();
        Intent profile = AccountScreens.nextStartedActivity(activity);
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
    }

    @Test
    public void withNoFavoritesTheSuggestionsShow() {
        // Only a token is stored, without the customer record logInAsAna also keeps.
        userPreferences().storeLoginToken(AccountScreens.LUIS_TOKEN);
        MainActivity activity = AccountScreens.openMain();
        AccountScreens.selectTab(activity, R.id.favorites);

        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.abnormalStatusContainer)
                instanceof SuggestionsEmptyStateFragment);
        View suggestions = activity.getSupportFragmentManager().findFragmentById(R.id.abnormalStatusContainer).getView();
        assertNotNull(suggestions);
        // The list is looked up and laid out inside the wait, since its rows can arrive after the
        // fragment is placed.
        waitUntil(() -> {
            RecyclerView list = suggestions.findViewById(R.id.suggestions_list);
            layOut(list);
            return list.getChildCount() > 0 && texts(list).contains("La Cabrera");
        });
    }
}
