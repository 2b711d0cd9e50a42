package com.fentabex.redo.data;

import com.fentabex.redo.data.api.response.GraphQLRestaurant;
import com.fentabex.redo.data.repository.AddFavoriteRepository;
import com.fentabex.redo.data.repository.FavoritesRepository;
import com.fentabex.redo.data.repository.RemoveFavoriteRepository;
import com.fentabex.redo.rx.OnlyErrorObserver;
import com.fentabex.redo.utils.TrackingConstants;
import com.fentabex.redo.utils.UserPreferences;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;
import timber.log.Timber;

/**
 * The signed-in user's favorite restaurants. The ids are kept in memory so that a follow or
 * unfollow shows at once; the add or remove call then goes to the backend, and a failed call
 * puts the id back as it was. The set is filled from the backend when the user is already logged
 * in at start and each time favorites() is called, and emptied on logout.
 */
@Singleton
public class FavoritesManager {

  /**
   * Posted to subscribe()'s observers each time a restaurant is followed or unfollowed.
   */
  public static class FollowEvent {
    private final String restaurantId;
    private final TrackingConstants.FollowRestaurantAction action;

    public FollowEvent(String restaurantId, TrackingConstants.FollowRestaurantAction action) {
      this.restaurantId = restaurantId;
      this.action = action;
    }

    public String getRestaurantId() {
      return restaurantId;
    }

    public TrackingConstants.FollowRestaurantAction getAction() {
      return action;
    }
  }

  private final FavoritesRepository favoritesRepository;
  private final AddFavoriteRepository addFavoriteRepository;
  private final RemoveFavoriteRepository removeFavoriteRepository;
  private final Set<String> favoriteIds = new LinkedHashSet<>();
  private final PublishSubject<FollowEvent> followEvents = PublishSubject.create();

  @Inject
  public FavoritesManager(FavoritesRepository favoritesRepository, AddFavoriteRepository addFavoriteRepository,
      RemoveFavoriteRepository removeFavoriteRepository, UserPreferences userPreferences, Bus bus) {
    this.favoritesRepository = favoritesRepository;
    this.addFavoriteRepository = addFavoriteRepository;
    this.removeFavoriteRepository = removeFavoriteRepository;
    bus.register(this);

    if (userPreferences.isLoggedIn()) {
      favorites().subscribe(new OnlyErrorObserver<List<GraphQLRestaurant>>() {
        @Override public void onError(Throwable e) {
          Timber.w(e, "Could not load favorites");
        }
      });
    }
  }

  /**
   * The favorites of the current region, from the backend. The stored ids are replaced by the
   * answer.
   */
  public Observable<List<GraphQLRestaurant>> favorites() {
    Observable<List<GraphQLRestaurant>> request = favoritesRepository.getRequest("");
    request.observeOn(AndroidSchedulers.mainThread()).subscribe(new OnlyErrorObserver<List<GraphQLRestaurant>>() {
      @Override public void onNext(List<GraphQLRestaurant> restaurants) {
        favoriteIds.clear();
        for (GraphQLRestaurant restaurant : restaurants) {
          favoriteIds.add(restaurant.getId());
        }
      }

      @Override public void onError(Throwable e) {
      }
    });
    return request;
  }

  public boolean isRestaurantFavorite(String restaurantId) {
    return favoriteIds.contains(restaurantId);
  }

  public void addFavorite(final String restaurantId) {
    setFavorite(restaurantId, true);
    addFavoriteRepository.getRequest(restaurantId)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new OnlyErrorObserver<Void>() {
          @Override public void onError(Throwable e) {
            Timber.w(e, "Could not add %s to favorites", restaurantId);
            setFavorite(restaurantId, false);
          }
        });
  }

  public void deleteFavorite(final String restaurantId) {
    setFavorite(restaurantId, false);
    removeFavoriteRepository.getRequest(restaurantId)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new OnlyErrorObserver<Void>() {
          @Override public void onError(Throwable e) {
            Timber.w(e, "Could not remove %s from favorites", restaurantId);
            setFavorite(restaurantId, true);
          }
        });
  }

  /**
   * Follow events of the given restaurant, delivered on the main thread.
   */
  public Subscription subscribe(final GraphQLRestaurant restaurant, Observer<FollowEvent> observer) {
    return followEvents
        .filter(event -> event.getRestaurantId().equals(restaurant.getId()))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(observer);
  }

  @Subscribe
  public void onLogout(UserPreferences.Logout logout) {
    favoriteIds.clear();
  }

  private void setFavorite(String restaurantId, boolean favorite) {
    if (favorite) {
      favoriteIds.add(restaurantId);
    } else {
      favoriteIds.remove(restaurantId);
    }
    followEvents.onNext(new FollowEvent(restaurantId,
        favorite ? TrackingConstants.FollowRestaurantAction.FOLLOW : TrackingConstants.FollowRestaurantAction.UNFOLLOW));
  }
}
