/*
 * Butter Knife binding for SuggestedRestaurantAdapter.ViewHolder. The constructor finds each
 * annotated view in the item layout by id and stores it in the holder's field, and unbind clears
 * those fields again. Unbind may be called at most once.
 */
package com.fentabex.redo.list.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentabex.redo.R;
import com.fentabex.redo.ui.view.FontTextView;
import com.fentabex.redo.ui.view.NumericRatingView;

public class SuggestedRestaurantAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SuggestedRestaurantAdapter.ViewHolder target;

  public SuggestedRestaurantAdapter$ViewHolder_ViewBinding(SuggestedRestaurantAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing from the layout, and
    // the typed lookups also check the view's class.
    target.view = Utils.findRequiredView(source, R.id.feed_item_suggestion, "field 'view'");
    target.restaurantPhoto = Utils.findRequiredViewAsType(source, R.id.image, "field 'restaurantPhoto'", ImageView.class);
    target.restaurantNameTextView = Utils.findRequiredViewAsType(source, R.id.restaurant_name, "field 'restaurantNameTextView'", FontTextView.class);
    target.cuisineAndZoneTextView = Utils.findRequiredViewAsType(source, R.id.cuisine_and_zone, "field 'cuisineAndZoneTextView'", FontTextView.class);
    target.rating = Utils.findRequiredViewAsType(source, R.id.numericRating, "field 'rating'", NumericRatingView.class);
    target.followRestaurantIcon = Utils.findRequiredViewAsType(source, R.id.follow_restaurant_icon, "field 'followRestaurantIcon'", ImageView.class);
    target.followRestaurant = Utils.findRequiredViewAsType(source, R.id.follow_restaurant, "field 'followRestaurant'", FontTextView.class);
    target.followRestaurantButton = Utils.findRequiredView(source, R.id.follow_restaurant_button, "field 'followRestaurantButton'");
  }

  @Override
  public void unbind() {
    SuggestedRestaurantAdapter.ViewHolder target = this.target;
    // A second call finds target null and throws, because the first call cleared it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the view references so the holder no longer points at the layout's views.
    target.view = null;
    target.restaurantPhoto = null;
    target.restaurantNameTextView = null;
    target.cuisineAndZoneTextView = null;
    target.rating = null;
    target.followRestaurantIcon = null;
    target.followRestaurant = null;
    target.followRestaurantButton = null;
  }
}
