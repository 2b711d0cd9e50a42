/*
 * Shows one loyalty prize passed in the starting intent, titled by its kind, with the restaurants
 * where it applies. newIntent stores the prize under PRIZE, and onCreate reads it back and calls
 * loadRestaurants, which fills the container with a preview and a divider per restaurant. Tapping
 * a preview opens that restaurant's profile, while actions and activity results go to
 * FollowRestaurantUtils tagged with getFrom().
 */
package com.fentabex.redo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.fentabex.redo.R;
import com.fentabex.redo.data.api.response.GraphQLRestaurant;
import com.fentabex.redo.data.api.response.LoyaltyPrize;
import com.fentabex.redo.list.action.Action;
import com.fentabex.redo.list.action.ActionListener;
import com.fentabex.redo.trackers.TrackingContext;
import com.fentabex.redo.ui.view.LoyaltyRestaurantPreviewView;
import com.fentabex.redo.utils.DeviceUtils;
import com.fentabex.redo.utils.FollowRestaurantUtils;

import java.util.List;

import javax.inject.Inject;

/**
 * Activity that shows the selected prize with its restaurant list.
 */
public class LoyaltyPrizeExpandedActivity extends BaseActivity implements ActionListener {

  /**
   * Extra key shared by newIntent and onCreate; both must use it for the prize to arrive.
   */
  public static final String PRIZE = "PRIZE";

  @Inject DeviceUtils deviceUtils;
  @Inject FollowRestaurantUtils followRestaurantUtils;

  @BindView(R.id.restaurantContainer) LinearLayout restaurantContainer;

  private LoyaltyPrize prize;

  /**
   * Build the start intent with this; if the extra is missing, onCreate shows only the bare
   * toolbar.
   */
  public static Intent newIntent(Context context, LoyaltyPrize prize) {
    Intent intent = new Intent(context, LoyaltyPrizeExpandedActivity.class);
    intent.putExtra(PRIZE, prize);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    AppStartTrace.setLauncherActivityOnCreateTime(LoyaltyPrizeExpandedActivity.class.getName());

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_prize_expanded);

    bind();

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    Bundle extras = getIntent().getExtras();
    // Without a prize the method stops here: no colours, no title, no restaurant list, and prize
    // stays null.
    if (extras == null || !extras.containsKey(PRIZE)) {
      return;
    }

    prize = (LoyaltyPrize) extras.get(PRIZE);

    getSupportActionBar().setBackgroundDrawable(
        new ColorDrawable(ContextCompat.getColor(this, R.color.yellowOrange)));
    setStatusBarColor(ContextCompat.getColor(this, R.color.darkYellowOrange));

    // Discount prizes put getValue() into the formatted title; every other prize gets the fixed
    // voucher title.
    if (prize.isDiscount()) {
      setTitle(String.format(getString(R.string.activity_discount_prize_expanded), prize.getValue()));
    } else {
      setTitle(R.string.activity_voucher_prize_expanded);
    }

    loadRestaurants();
  }

  private void loadRestaurants() {
    List<GraphQLRestaurant> restaurants = prize.getRestaurants();

    // Clearing first means a second call rebuilds the list instead of appending another copy.
    if (restaurantContainer.getChildCount() > 0) {
      restaurantContainer.removeAllViews();
    }

    // Each restaurant adds two children, a preview and a divider, so three restaurants give six
    // children, with a divider after the last one as well.
    for (int i = 0; i < restaurants.size(); i++) {
      final GraphQLRestaurant restaurant = restaurants.get(i);

      LoyaltyRestaurantPreviewView restaurantPreviewView = new LoyaltyRestaurantPreviewView(this);
      restaurantPreviewView.setRestaurant(restaurant, prize, this);

      restaurantContainer.addView(restaurantPreviewView, new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

      // restaurant is a new final variable on each pass, so each click listener opens its own
      // restaurant.
      restaurantPreviewView.setOnClickListener(v -> onRestaurantSelected(restaurant));

      View divider = new View(this);
      divider.setBackgroundColor(ContextCompat.getColor(this, R.color.light_gray));
      LinearLayout.LayoutParams lp =
          new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);

      // The divider is one pixel high, with 8dp of margin, converted to pixels, on the left, top
      // and right and none below.
      int margin = deviceUtils.dpToPx(8);
      lp.setMargins(margin, margin, margin, 0);
      restaurantContainer.addView(divider, lp);
    }

  }

  private void onRestaurantSelected(GraphQLRestaurant restaurant) {
    // The profile is opened with origin "loyalty", not with this activity's getFrom() value.
    startActivity(ProfileActivity.Companion.newIntent(this, restaurant, "loyalty"));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == android.R.id.home) {
      finish();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * Every action goes to follow handling; this activity handles none of them itself.
   */
  @Override public void onAction(Action action, TrackingContext trackingContext) {
    followRestaurantUtils.handleFollow(this, action, getFrom());
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    followRestaurantUtils.onActivityResult(getFrom(), requestCode, resultCode, data);
  }

  public String getFrom() {
    return "loyalty-prize-expanded";
  }

  @Override
  public void onResume() {
    AppStartTrace.setLauncherActivityOnResumeTime(LoyaltyPrizeExpandedActivity.class.getName());

    super.onResume();
  }

  @Override
  protected void onStart() {
    AppStartTrace.setLauncherActivityOnStartTime(LoyaltyPrizeExpandedActivity.class.getName());

    super.onStart();
  }
}
