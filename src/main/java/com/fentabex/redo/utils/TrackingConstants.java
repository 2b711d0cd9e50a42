/*
 * Holds small holder classes that bundle the values for tracking events, plus enums whose
 * toString() gives a lowercase key. Each payload keeps its constructor arguments and exposes them
 * through getters, with no validation, so any reference argument may be null. Most fields are
 * final and set once. GalleryUsePayload is the exception: it has setters and is Serializable.
 * RestaurantOpenPayload is the only class that derives a value, choosing its restaurant id from
 * the nested restaurant when one is present.
 */
package com.fentabex.redo.utils;

import com.fentabex.redo.data.api.response.GraphQLReservation;
import com.fentabex.redo.data.api.response.GraphQLRestaurant;
import com.fentabex.redo.data.model.PotentialReservation;
import com.fentabex.redo.model.SearchParams;
import com.fentabex.redo.ui.cell.ActionCell;

import java.io.Serializable;
import java.util.List;

public class TrackingConstants {

    /**
     * toString() returns the lowercase key, so string concatenation or formatting produces
     * "follow" or "unfollow". name() still returns FOLLOW or UNFOLLOW.
     */
    public enum FollowRestaurantAction {
        FOLLOW("follow"),
        UNFOLLOW("unfollow");
        private final String key;

        FollowRestaurantAction(String key) {
            this.key = key;
        }

        public String toString() {
            return this.key;
        }
    }

    /**
     * Describes a completed follow or unfollow by its action, the restaurant's id and name, and
     * the screen it came from.
     */
    public static class FollowRestaurantPayload {
        private final FollowRestaurantAction action;
        private final String restaurantId;
        private final String restaurantName;
        private final String fromScreen;

        public FollowRestaurantPayload(FollowRestaurantAction action, String restaurantId, String restaurantName, String fromScreen) {
            this.action = action;
            this.restaurantId = restaurantId;
            this.restaurantName = restaurantName;
            this.fromScreen = fromScreen;
        }

        public FollowRestaurantAction getAction() {
            return action;
        }

        public String getRestaurantId() {
            return restaurantId;
        }

        public String getRestaurantName() {
            return restaurantName;
        }

        public String getFromScreen() {
            return fromScreen;
        }
    }

    /**
     * Identifies the restaurant only by slug, unlike FollowRestaurantPayload, which carries an id
     * and a name.
     */
    public static class FollowRestaurantIntentionPayload {
        private final String restaurantSlug;
        private final String fromScreen;

        public FollowRestaurantIntentionPayload(String restaurantSlug, String fromScreen) {
            this.restaurantSlug = restaurantSlug;
            this.fromScreen = fromScreen;
        }

        public String getRestaurantSlug() {
            return restaurantSlug;
        }

        public String getFromScreen() {
            return fromScreen;
        }
    }


    /**
     * Can be built either with a full restaurant object or with only a slug and an internal id.
     * The getters below decide which one is used.
     */
    public static class RestaurantOpenPayload {
        private final GraphQLRestaurant restaurant;
        private final String slug;
        private final int internalId;
        private final String attributable;
        private final String source;
        private final boolean fromLoyalty;

        public RestaurantOpenPayload(GraphQLRestaurant restaurant, String slug, int internalId, String attributable, String source, boolean fromLoyalty) {
            this.restaurant = restaurant;
            this.slug = slug;
            this.internalId = internalId;
            this.attributable = attributable;
            this.source = source;
            this.fromLoyalty = fromLoyalty;
        }

        /**
         * Prefers the restaurant object's id over the stored one. A restaurant with id 42 and
         * internalId 0 gives 42; with a null restaurant it gives internalId.
         */
        public int getRestaurantInternalId() {
            return restaurant != null ? restaurant.getInternalId() : internalId;
        }

        public GraphQLRestaurant getRestaurant() {
            return restaurant;
        }

        public String getSlug() {
            return slug;
        }

        /**
         * Returns the raw constructor value, which can differ from getRestaurantInternalId() when
         * a restaurant object is present.
         */
        public int getInternalId() {
            return internalId;
        }

        public String getAttributable() {
            return attributable;
        }

        public String getSource() {
            return source;
        }

        public boolean isFromLoyalty() {
            return fromLoyalty;
        }
    }

    /**
     * Carries a confirmed reservation, a potential one, or both. Either may be null, since nothing
     * is checked.
     */
    public static class ReservationPayload {
        private final GraphQLReservation reservation;
        private final PotentialReservation potentialReservation;

        public ReservationPayload(GraphQLReservation reservation, PotentialReservation potentialReservation) {
            this.reservation = reservation;
            this.potentialReservation = potentialReservation;
        }

        public GraphQLReservation getReservation() {
            return reservation;
        }

        public PotentialReservation getPotentialReservation() {
            return potentialReservation;
        }
    }

    /**
     * The total is stored as a float exactly as given, with no rounding or currency attached.
     */
    public static class SuccessPaymentPayload {
        private final float total;
        private final boolean withReservation;

        public SuccessPaymentPayload(float total, boolean withReservation) {
            this.total = total;
            this.withReservation = withReservation;
        }

        public boolean isWithReservation() {
            return withReservation;
        }

        public float getTotal() {
            return total;
        }
    }

    /**
     * The three states a collapsing toolbar can be reported in.
     */
    public enum ToolbarState {EXPANDED, COLLAPSED, IDLE}
    /**
     * Pairs the restaurant being viewed with the toolbar state reached.
     */
    public static class CollapsingToolbarUsePayload {
        private final GraphQLRestaurant restaurant;
        private final ToolbarState state;

        public CollapsingToolbarUsePayload(GraphQLRestaurant restaurant, ToolbarState state) {
            this.restaurant = restaurant;
            this.state = state;
        }

        public GraphQLRestaurant getRestaurant() {
            return restaurant;
        }

        public ToolbarState getState() {
            return state;
        }
    }

    /**
     * Records which named tab was used for the restaurant with the given slug.
     */
    public static class TabsUsePayload {
        private final String restaurantSlug;
        private final String tabName;

        public TabsUsePayload(String restaurantSlug, String tabName) {
            this.restaurantSlug = restaurantSlug;
            this.tabName = tabName;
        }

        public String getRestaurantSlug() {
            return restaurantSlug;
        }

        public String getTabName() {
            return tabName;
        }
    }

    /**
     * The only mutable payload here. Its setters allow the counts, time and flags to change after
     * construction. All fields are primitives or a String, so Java serialization can write the
     * whole object.
     */
    public static class GalleryUsePayload implements Serializable {
        private int photosSeenQty;
        private int photosTotalQty;
        private long totalTime;
        private boolean landscape;
        private boolean zoom;
        /**
         * Holds the value passed as restaurantSlug, even though the field, getter and setter are
         * named restaurant.
         */
        private String restaurant;

        public GalleryUsePayload(int photosSeenQty, int photosTotalQty, long totalTime, boolean landscape, boolean zoom, String restaurantSlug) {
            this.photosSeenQty = photosSeenQty;
            this.photosTotalQty = photosTotalQty;
            this.totalTime = totalTime;
            this.landscape = landscape;
            this.zoom = zoom;
            this.restaurant = restaurantSlug;
        }

        public int getPhotosSeenQty() {
            return photosSeenQty;
        }

        public int getPhotosTotalQty() {
            return photosTotalQty;
        }

        public long getTotalTime() {
            return totalTime;
        }

        public boolean isLandscape() {
            return landscape;
        }

        public boolean isZoom() {
            return zoom;
        }

        public String getRestaurant() {
            return restaurant;
        }

        public void setPhotosSeenQty(int photosSeenQty) {
            this.photosSeenQty = photosSeenQty;
        }

        public void setPhotosTotalQty(int photosTotalQty) {
            this.photosTotalQty = photosTotalQty;
        }

        public void setTotalTime(long totalTime) {
            this.totalTime = totalTime;
        }

        public void setLandscape(boolean landscape) {
            this.landscape = landscape;
        }

        public void setZoom(boolean zoom) {
            this.zoom = zoom;
        }

        public void setRestaurant(String restaurant) {
            this.restaurant = restaurant;
        }
    }

    /**
     * Keeps the given list reference without copying it, so later changes to that list show
     * through getActionCells().
     */
    public static class SearchPayload {
        private final SearchParams searchParams;
        private final List<ActionCell> actionCells;

        public SearchPayload(SearchParams searchParams, List<ActionCell> actionCells) {
            this.searchParams = searchParams;
            this.actionCells = actionCells;
        }

        public SearchParams getSearchParams() {
            return searchParams;
        }

        public List<ActionCell> getActionCells() {
            return actionCells;
        }
    }

    /**
     * The provider is a free-form string, unlike the LoginProvider enum used by LoginPayload.
     */
    public static class SharePayload {
        private final GraphQLReservation reservation;
        private final String provider;

        public SharePayload(GraphQLReservation reservation, String provider) {
            this.reservation = reservation;
            this.provider = provider;
        }

        public GraphQLReservation getReservation() {
            return reservation;
        }

        public String getProvider() {
            return provider;
        }
    }

    /**
     * Wraps only the restaurant whose profile is being shared.
     */
    public static class ShareRestaurantProfilePayload {
        private final GraphQLRestaurant restaurant;

        public ShareRestaurantProfilePayload(GraphQLRestaurant restaurant) {
            this.restaurant = restaurant;
        }

        public GraphQLRestaurant getRestaurant() {
            return restaurant;
        }
    }

    /**
     * Same pattern as FollowRestaurantAction: toString() yields "redo" or "facebook" instead of
     * the constant name.
     */
    public enum LoginProvider {
        REDO("redo"),
        FACEBOOK("facebook");

        private final String key;

        LoginProvider(String key) {
            this.key = key;
        }

        @Override
        public String toString() {
            return key;
        }
    }

    /**
     * The general login record, with the provider chosen by enum. The Redo-specific and
     * Facebook-specific payloads below carry their own fields and do not reference this one.
     */
    public static class LoginPayload {
        private final String from;
        private final boolean success;
        /**
         * The boolean field and its getter share the name isRegistering, so callers read it as
         * isRegistering(), not getIsRegistering().
         */
        private final boolean isRegistering;
        private final LoginProvider provider;

        public LoginPayload(String from, boolean success, boolean isRegistering, LoginProvider provider) {
            this.from = from;
            this.success = success;
            this.isRegistering = isRegistering;
            this.provider = provider;
        }

        public String getFrom() {
            return from;
        }

        public boolean isSuccess() {
            return success;
        }

        public boolean isRegistering() {
            return isRegistering;
        }

        public LoginProvider getProvider() {
            return provider;
        }
    }

    public static class RedoLoginPayload {
        private final String from;
        private final boolean success;

        public RedoLoginPayload(String from, boolean success) {
            this.from = from;
            this.success = success;
        }

        public String getFrom() {
            return from;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    /**
     * Granted and declined permissions are each stored as one string, not as a list.
     */
    public static class FacebookLoginPayload {
        private final String from;
        private final boolean success;
        private final String grantedPermissions;
        private final String declinedPermissions;

        public FacebookLoginPayload(String from, boolean success, String grantedPermissions, String declinedPermissions) {
            this.from = from;
            this.success = success;
            this.grantedPermissions = grantedPermissions;
            this.declinedPermissions = declinedPermissions;
        }

        public String getFrom() {
            return from;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getGrantedPermissions() {
            return grantedPermissions;
        }

        public String getDeclinedPermissions() {
            return declinedPermissions;
        }
    }

    /**
     * Pairs the chosen autocomplete text with the slug of its target.
     */
    public static class AutocompletePayload {
        private final String value;
        private final String slug;

        public AutocompletePayload(String value, String slug) {
            this.value = value;
            this.slug = slug;
        }

        public String getValue() {
            return value;
        }

        public String getSlug() {
            return slug;
        }
    }

    /**
     * Twelve String fields filled by position. Because every parameter has the same type, swapped
     * arguments still compile, so callers must keep this exact order.
     */
    public static class AppLinkPayload {
        private final String source;
        private final String medium;
        private final String network;
        private final String matchType;
        private final String placement;
        private final String keyword;
        private final String adPosition;
        private final String creative;
        private final String campaign;
        private final String campaignId;
        private final String adgroupId;
        private final String slug;

        public AppLinkPayload(String source, String medium, String network, String matchType,
                              String placement, String keyword, String adPosition, String creative,
                              String campaign, String campaignId, String adgroupId, String slug) {
            this.source = source;
            this.medium = medium;
            this.network = network;
            this.matchType = matchType;
            this.placement = placement;
            this.keyword = keyword;
            this.adPosition = adPosition;
            this.creative = creative;
            this.campaign = campaign;
            this.campaignId = campaignId;
            this.adgroupId = adgroupId;
            this.slug = slug;
        }

        public String getSource() {
            return source;
        }

        public String getMedium() {
            return medium;
        }

        public String getNetwork() {
            return network;
        }

        public String getMatchType() {
            return matchType;
        }

        public String getPlacement() {
            return placement;
        }

        public String getKeyword() {
            return keyword;
        }

        public String getAdPosition() {
            return adPosition;
        }

        public String getCreative() {
            return creative;
        }

        public String getCampaign() {
            return campaign;
        }

        public String getCampaignId() {
            return campaignId;
        }

        public String getAdgroupId() {
            return adgroupId;
        }

        public String getSlug() {
            return slug;
        }
    }

    /**
     * Combines the restaurant the user picked with the search parameters and action cells in force
     * at the time. The list is stored by reference.
     */
    public static class SegueToRestaurantPayload {
        private final GraphQLRestaurant selectedRestaurant;
        private final SearchParams searchParams;
        private final List<ActionCell> actionCells;

        public SegueToRestaurantPayload(GraphQLRestaurant selectedRestaurant, SearchParams searchParams, List<ActionCell> actionCells) {
            this.selectedRestaurant = selectedRestaurant;
            this.searchParams = searchParams;
            this.actionCells = actionCells;
        }

        public GraphQLRestaurant getSelectedRestaurant() {
            return selectedRestaurant;
        }

        public SearchParams getSearchParams() {
            return searchParams;
        }

        public List<ActionCell> getActionCells() {
            return actionCells;
        }
    }
}
