/*
 * Adapter for a list of suggested restaurant cards, built through an AutoFactory factory that
 * supplies every argument except attributable. Each ViewHolder shows a restaurant's name, cuisine
 * and zone, rating, photo and follow state, and reports clicks to the ActionListener. Following a
 * restaurant removes its card from the shared restaurants list, may then ask for a refresh, and
 * asks to hide the whole cell once the list is empty. setRestaurants and setActionListener must be
 * called before cards are bound or clicked.
 */
package com.fentabex.redo.list.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fentabex.redo.R;
import com.fentabex.redo.activity.ProfileActivity;
import com.fentabex.redo.data.FavoritesManager;
import com.fentabex.redo.data.api.ConfigurationsService;
import com.fentabex.redo.data.api.response.GraphQLRestaurant;
import com.fentabex.redo.list.action.ActionListener;
import com.fentabex.redo.list.action.DefaultLaunchActivityAction;
import com.fentabex.redo.list.action.FollowRestaurantAction;
import com.fentabex.redo.list.action.HideActionCellAction;
import com.fentabex.redo.list.action.RefreshAction;
import com.fentabex.redo.list.action.RestaurantActionSource;
import com.fentabex.redo.model.Photo;
import com.fentabex.redo.redodatelogic.RedoDateLogic;
import com.fentabex.redo.redodatelogic.TimeUtils;
import com.fentabex.redo.trackers.TrackingContext;
import com.fentabex.redo.ui.view.FontTextView;
import com.fentabex.redo.ui.view.NumericRatingView;
import com.fentabex.redo.utils.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.List;

import timber.log.Timber;

@AutoFactory
public class SuggestedRestaurantAdapter extends RecyclerView.Adapter<SuggestedRestaurantAdapter.ViewHolder> {

  private final Picasso picasso;
  private final ConfigurationsService.Response config;
  private final FavoritesManager favoritesManager;
  private final RedoDateLogic redoDateLogic;
  private final TimeUtils timeUtils;
  private final Context context;

  /**
   * The list is held by reference, not copied. Follow clicks remove items from this same list, so
   * it must allow removal.
   */
  private List<GraphQLRestaurant> restaurants;
  /**
   * Defaults to true; when false, a follow click sends no RefreshAction.
   */
  private boolean shouldRefresh = true;

  /**
   * Passed into the profile screen intent when a card is clicked.
   */
  private String attributable;
  private ActionListener actionListener;

  public void setAttributable(String attributable) {
    this.attributable = attributable;
  }

  public void setActionListener(ActionListener listener) {
    actionListener = listener;
  }

  public SuggestedRestaurantAdapter(@Provided Picasso picasso, @Provided ConfigurationsService.Response config,
                                    @Provided FavoritesManager favoritesManager, @Provided RedoDateLogic redoDateLogic,
                                    @Provided TimeUtils timeUtils, @Provided Context context, String attributable) {
    this.picasso = picasso;
    this.config = config;
    this.favoritesManager = favoritesManager;
    this.redoDateLogic = redoDateLogic;
    this.timeUtils = timeUtils;
    this.context = context;
    this.attributable = attributable;
  }

  public void setShouldRefresh(boolean shouldRefresh) {
    this.shouldRefresh = shouldRefresh;
  }

  public void setRestaurants(List<GraphQLRestaurant> restaurants) {
    this.restaurants = restaurants;
  }

  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());

    return new ViewHolder(inflater.inflate(R.layout.card_suggested_restaurant, parent, false));
  }

  @Override public void onBindViewHolder(ViewHolder holder, int position) {
    // getItemCount reports 0 while restaurants is null, so this only runs once a list has been
    // set.
    holder.bind(restaurants.get(position));
  }

  @Override public int getItemCount() {
    return restaurants != null ? restaurants.size() : 0;
  }

  /**
   * Holds the restaurant it last bound, so that the follow action and toggleFollowIcon can read
   * its id and name.
   */
  class ViewHolder extends RecyclerView.ViewHolder implements RestaurantActionSource {

    @BindView(R.id.feed_item_suggestion) View view;
    @BindView(R.id.image) ImageView restaurantPhoto;
    @BindView(R.id.restaurant_name) FontTextView restaurantNameTextView;
    @BindView(R.id.cuisine_and_zone) FontTextView cuisineAndZoneTextView;
    @BindView(R.id.numericRating) NumericRatingView rating;

    @BindView(R.id.follow_restaurant_icon) ImageView followRestaurantIcon;
    @BindView(R.id.follow_restaurant) FontTextView followRestaurant;
    @BindView(R.id.follow_restaurant_button) View followRestaurantButton;

    private GraphQLRestaurant restaurant;

    public GraphQLRestaurant getRestaurant() {
      return restaurant;
    }

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    @Override public String getRestaurantId() {
      return getRestaurant().getId();
    }

    @Override public String getRestaurantName() {
      return getRestaurant().getName();
    }

    public void bind(final GraphQLRestaurant restaurant) {

      this.restaurant = restaurant;

      restaurantNameTextView.setText(restaurant.getName());

      // The zone must be non-null; cuisine "Sushi" and zone "Centro" give "Sushi - Centro", and no
      // primary cuisine gives " - Centro".
      String text = (restaurant.getPrimaryCuisine() != null ? restaurant.getPrimaryCuisine().getName() : "") + " - " + restaurant.getZone().getName();
      cuisineAndZoneTextView.setText(text);

      rating.setRating(restaurant.getNumericRating());
      // Sets the icon and label to match the current favorite state before any click.
      toggleFollowIcon();

      followRestaurantButton.setOnClickListener(view -> {

        // A restaurant that is already followed ignores the click: no action is sent and nothing
        // is removed.
        if (favoritesManager.isRestaurantFavorite(restaurant.getId())) {
          return;
        }
        // The follow request is sent before the card is removed from the list.
        actionListener.onAction(new FollowRestaurantAction(this),
            new TrackingContext(restaurant, SuggestedRestaurantAdapter.class));

        // NO_POSITION means the holder is no longer tied to an item, so nothing is removed.
        int adapterPosition = getAdapterPosition();

        if (adapterPosition != RecyclerView.NO_POSITION) {
          SuggestedRestaurantAdapter.this.restaurants.remove(adapterPosition);
          SuggestedRestaurantAdapter.this.notifyItemRemoved(adapterPosition);
          // Rebinds the cards that moved up. Removing index 1 of 4 leaves 3 cards and refreshes
          // indexes 1 and 2.
          SuggestedRestaurantAdapter.this.notifyItemRangeChanged(adapterPosition, restaurants.size() - adapterPosition);
        }

        if (shouldRefresh) {
          actionListener.onAction(new RefreshAction(),
              new TrackingContext(restaurant, SuggestedRestaurantAdapter.class));
        }

        // Checked after the removal, so following the last card asks to hide the cell.
        if (restaurants.isEmpty()) {
          actionListener.onAction(new HideActionCellAction(),
              new TrackingContext(restaurant, SuggestedRestaurantAdapter.class));
        }
      });

      // A card click asks to open the restaurant's profile; attributable is passed along, and this
      // card's view is given to the action.
      view.setOnClickListener(view -> actionListener.onAction(new DefaultLaunchActivityAction(
          ProfileActivity.Companion.newIntent(context, restaurant, attributable), 0, this.view),
          new TrackingContext(restaurant, SuggestedRestaurantAdapter.class)));

      // A missing photo or any other failure while building the request is logged with Timber
      // instead of failing the bind.
      try {

        Photo photo = restaurant.getPrimaryPhoto();

        // Shows white while loading and getMainColor() as the error image, resizes the image to 80
        // by 80 pixels, and rounds it with RoundedTransformation.
        picasso.load(photo.getMobileHeaderUrl(config.getMapiPhotoConfig()))
            .placeholder(R.color.white)
            .error(photo.getMainColor())
            .resize(80, 80)
            .transform(new RoundedTransformation((int) Math.ceil(160.0), 0))
            .into(restaurantPhoto);
      } catch (Exception e) {
        Timber.w(e, "Unable to load photo");
      }
    }

    /**
     * Reads the favorite state at call time, so calling it again after a follow refreshes the icon
     * and label.
     */
    @Override
    public void toggleFollowIcon() {
      int drawable, text;

      if (favoritesManager.isRestaurantFavorite(restaurant.getId())) {
        drawable = R.drawable.suggestion_favorites_on;
        text = R.string.followed_restaurant;

      } else {
        drawable = R.drawable.suggestion_favorites_off;
        text = R.string.add_to_favorites;

      }

      followRestaurantIcon.setImageResource(drawable);
      followRestaurant.setText(text);

    }
  }
}
