package com.fentabex.redo.account;

import android.widget.FrameLayout;

import com.fentabex.redo.RedoTestCase;
import com.fentabex.redo.data.UserManager;
import com.fentabex.redo.data.api.response.GraphQLUser;
import com.fentabex.redo.ui.viewholders.LoyaltyViewHolder;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import rx.android.schedulers.AndroidSchedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J49: a stale cached user is fetched again through Android_GetMe_V1, which also stores the channels. */
public class UserManagerTest extends RedoTestCase {

    @Test
    public void aStaleUserIsFetchedAgain() {
        chooseBuenosAires();
        userPreferences().storeLoginToken(SEED_TOKEN);
        AccountScreens.storeCustomer(120, "https://redo.test/r/ana");

        // The graph's UserManager, as the home loyalty cell holds it.
        UserManager userManager = new LoyaltyViewHolder(new FrameLayout(context()), () -> { }).getUserManager();
        AtomicReference<GraphQLUser> fresh = new AtomicReference<>();
        userManager.getUpToDateCustomer().observeOn(AndroidSchedulers.mainThread()).subscribe(fresh::set, e -> { });
        waitUntil(() -> fresh.get() != null);

        assertEquals(350, fresh.get().getLoyalty().getPoints());
        assertTrue(userPreferences().getCommunicationChannels().length > 0);
    }
}
