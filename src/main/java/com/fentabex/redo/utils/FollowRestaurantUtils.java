/*
 * Runs a follow or unfollow toggle for a restaurant, putting a login step first when the user is
 * signed out. handleFollow records the action's source and sends an intention event. It then
 * toggles at once, or starts login with request code 10. When login returns, onActivityResult
 * repeats the toggle using the source remembered in the singleton. Each toggle flips the favorite
 * state, sends a tracking event and asks the source to update its icon.
 */
package com.fentabex.redo.utils;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.fentabex.redo.activity.LoginActivity;
import com.fentabex.redo.data.FavoritesManager;
import com.fentabex.redo.list.action.Action;
import com.fentabex.redo.list.action.FollowRestaurantAction;
import com.fentabex.redo.list.action.RestaurantActionSource;
import com.fentabex.redo.trackers.TrackingUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FollowRestaurantUtils {
    public static final String EVENT_FOLLOW_RESTAURANT_INTENTION = "follow-restaurant-intention";

    private final FavoritesManager favoritesManager;
    private final TrackingUtils trackingUtils;
    private final UserPreferences userPreferences;
    /**
     * Shared between handleFollow and the later onActivityResult, so handleFollow must run first;
     * the source outlives the login screen because this object is a singleton.
     */
    private RestaurantActionSource followSource;

    @Inject
    public FollowRestaurantUtils(FavoritesManager favoritesManager, TrackingUtils trackingUtils, UserPreferences userPreferences) {
        this.favoritesManager = favoritesManager;
        this.trackingUtils = trackingUtils;
        this.userPreferences = userPreferences;
    }

    public void onActivityResult(String category, int requestCode, int resultCode, Intent data) {
        // 10: login prompt started from a follow action; 202: login succeeded
        if (requestCode == 10 && resultCode == 202) {
            toggleFavoriteIcon(category);
        }
    }

    private void toggleFavoriteIcon(String category) {
        // Covers a login result with no recorded source, and a source without an id, by doing
        // nothing.
        if (followSource == null || followSource.getRestaurantId() == null) {
            return;
        }

        String restaurantId = followSource.getRestaurantId();
        TrackingConstants.FollowRestaurantAction followRestaurantAction;

        // The current favorite state decides the direction: a favorite is removed and tracked as
        // UNFOLLOW, anything else is added as FOLLOW.
        if (favoritesManager.isRestaurantFavorite(restaurantId)) {
            favoritesManager.deleteFavorite(restaurantId);
            followRestaurantAction = TrackingConstants.FollowRestaurantAction.UNFOLLOW;
        } else {
            favoritesManager.addFavorite(restaurantId);
            followRestaurantAction = TrackingConstants.FollowRestaurantAction.FOLLOW;
        }

        TrackingConstants.FollowRestaurantPayload payload = new TrackingConstants.FollowRestaurantPayload(
                followRestaurantAction,
                restaurantId,
                followSource.getRestaurantName(),
                category
        );
        trackingUtils.sendEvent("follow-restaurant-action", payload);
        // The icon updates only after the favorites store and tracking are done, so it shows the
        // new state.
        followSource.toggleFollowIcon();
    }

    public void handleFollow(AppCompatActivity activity, Action action, String category) {
        // Other action types are ignored entirely, with no tracking and no followSource change.
        if (action instanceof FollowRestaurantAction) {
            followSource = ((FollowRestaurantAction) action).getSource();
            // The intention event is sent before the login check, so it fires even when the follow
            // finishes only after login.
            trackingUtils.sendEvent(EVENT_FOLLOW_RESTAURANT_INTENTION, new TrackingConstants.FollowRestaurantIntentionPayload(followSource.getRestaurantId(), category));

            // Signed-out users go to login, and the toggle waits for onActivityResult with request
            // code 10.
            if (!userPreferences.isLoggedIn()) {
                activity.startActivityForResult(LoginActivity.newIntent(activity, category), 10);
            } else {
                toggleFavoriteIcon(category);
            }
        }
    }
}
