/*
 * Shows a restaurant preview for one loyalty prize, with a follow icon and, except for experience
 * prizes, the matching loyalty discount. setRestaurant fills the shared restaurant info, then
 * chooses the benefit to show. setBasicRestaurantInfo also subscribes to FavoritesManager so
 * follow events keep the icon in step, replacing any subscription from an earlier restaurant. The
 * subscription is cancelled when the view leaves the window.
 */
package com.fentabex.redo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentabex.redo.R;
import com.fentabex.redo.RedoApplication;
import com.fentabex.redo.data.FavoritesManager;
import com.fentabex.redo.data.api.response.Benefit;
import com.fentabex.redo.data.api.response.GraphQLRestaurant;
import com.fentabex.redo.data.api.response.LoyaltyPrize;
import com.fentabex.redo.list.action.ActionListener;
import com.fentabex.redo.list.action.FollowRestaurantAction;
import com.fentabex.redo.list.action.RestaurantActionSource;
import com.fentabex.redo.rx.OnlyNextObserver;
import com.fentabex.redo.trackers.TrackingContext;
import com.fentabex.redo.utils.CollectionsUtils;
import com.fentabex.redo.utils.TrackingConstants;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;

import timber.log.Timber;

public class LoyaltyRestaurantPreviewView extends RestaurantPreviewView implements RestaurantActionSource {

    @BindView(R.id.availabilityDiscountView) AvailabilityDiscountView availabilityDiscountView;

    @BindView(R.id.favorite_image) ImageView favoriteImage;

    @Inject FavoritesManager favoritesManager;

    /**
     * Holds at most one live subscription. The previous one is cancelled before a new one is
     * stored, and again on detach.
     */
    private Subscription subscription;

    public LoyaltyRestaurantPreviewView(Context context) {
        super(context);
    }

    public LoyaltyRestaurantPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoyaltyRestaurantPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater.from(context).inflate(R.layout.loyalty_restaurant_preview_view, this, true);
        ButterKnife.bind(this, this);

        RedoApplication.get(context).inject(this);
    }

    @Override
    protected void setBasicRestaurantInfo(GraphQLRestaurant restaurant, ActionListener actionListener) {
        super.setBasicRestaurantInfo(restaurant, actionListener);

        // With a null listener no click handler is set, so one set earlier on this view stays in
        // place.
        if (actionListener != null) {
            favoriteImage.setOnClickListener(v -> actionListener.onAction(new FollowRestaurantAction(this), new TrackingContext(restaurant, getClass())));
        }

        // Cancelling first stops follow events for a previously shown restaurant from changing the
        // icon when the view is reused.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = favoritesManager.subscribe(restaurant, new OnlyNextObserver<FavoritesManager.FollowEvent>() {
            @Override
            public void onNext(FavoritesManager.FollowEvent followEvent) {
                toggleFollowIcon(followEvent.getAction());
            }
        });

        // Sets the starting icon from the manager's current state; later changes arrive through
        // onNext.
        toggleFollowIcon();
    }

    @Override
    public void toggleFollowIcon() {
        // Reads the id through getRestaurant(), so the restaurant must already be stored on the
        // view.
        toggleFollowIcon(favoritesManager.isRestaurantFavorite(getRestaurant().getId()) ? TrackingConstants.FollowRestaurantAction.FOLLOW : TrackingConstants.FollowRestaurantAction.UNFOLLOW);
    }

    private void toggleFollowIcon(TrackingConstants.FollowRestaurantAction followRestaurantAction) {
        // favoriteImage is null before binding and after unbind, and the icon update is then
        // skipped.
        if (favoriteImage != null) {
            favoriteImage.setImageResource(followRestaurantAction == TrackingConstants.FollowRestaurantAction.FOLLOW ? R.drawable.header_favorite_active : R.drawable.header_favorite_inactive);
        }
    }

    public void setRestaurant(GraphQLRestaurant restaurant, LoyaltyPrize loyaltyPrize, ActionListener actionListener) {
        setBasicRestaurantInfo(restaurant, actionListener);

        if (loyaltyPrize.isExperience()) {
            availabilityDiscountView.setVisibility(View.GONE);
        } else {
            availabilityDiscountView.setVisibility(View.VISIBLE);
            // Keeps loyalty benefits whose prize id, turned into a string, equals the prize's id;
            // a numeric id 42 matches "42".
            List<Benefit> discounts = CollectionsUtils.filter(restaurant.getBenefits(), benefit -> benefit.isLoyalty() && String.valueOf(benefit.getLoyaltyPrizeId()).equals(loyaltyPrize.getId()));
            // When nothing matches, a warning is logged and the discount view is hidden.
            if (discounts.isEmpty()) {
                Timber.w("LoyaltyRestaurantPreviewView doesn't have benefit with prize id: " + loyaltyPrize.getId());
                availabilityDiscountView.setVisibility(View.GONE);
            } else {
                // Only the first matching benefit is shown, even when several match.
                availabilityDiscountView.setDiscounts(Collections.singletonList(discounts.get(0)));
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The field keeps the cancelled subscription; the next setBasicRestaurantInfo cancels it
        // again and subscribes anew.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
