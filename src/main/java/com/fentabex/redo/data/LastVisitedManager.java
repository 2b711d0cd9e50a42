package com.fentabex.redo.data;

import com.fentabex.redo.data.api.response.GraphQLRestaurant;
import com.fentabex.redo.data.api.response.LastVisitedRestaurant;
import com.fentabex.redo.data.api.response.Photo;
import com.fentabex.redo.utils.ComplexPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

/**
 * Keeps the restaurants whose profile was last opened on this device, newest first, as JSON in
 * ComplexPreferences. A restaurant opened again moves to the front instead of being repeated.
 */
@Singleton
public class LastVisitedManager {
    static final String PREF_LAST_VISITED_RESTAURANTS = "PREF_LAST_VISITED_RESTAURANTS";
    static final int MAX_ITEMS = 10;

    private final ComplexPreferences complexPreferences;

    @Inject
    public LastVisitedManager(ComplexPreferences complexPreferences) {
        this.complexPreferences = complexPreferences;
    }

    /**
     * The photo kept is the thumbnail, else the primary photo, else the first photo, else "".
     */
    public synchronized void saveLastVisitedRestaurant(GraphQLRestaurant restaurant) {
        List<LastVisitedRestaurant> restaurants = new ArrayList<>();
        restaurants.add(new LastVisitedRestaurant(
                restaurant.getId(),
                restaurant.getInternalId(),
                restaurant.getName() != null ? restaurant.getName() : "",
                photoOf(restaurant),
                new Date()));
        for (LastVisitedRestaurant stored : storedRestaurants()) {
            if (restaurants.size() == MAX_ITEMS) break;
            if (!stored.getId().equals(restaurant.getId())) restaurants.add(stored);
        }
        complexPreferences.putObject(PREF_LAST_VISITED_RESTAURANTS,
                restaurants.toArray(new LastVisitedRestaurant[0]));
    }

    /**
     * Emits the stored list once, empty when nothing was stored yet.
     */
    public Observable<List<LastVisitedRestaurant>> getLastVisitedRestaurants() {
        return Observable.fromCallable(this::storedRestaurants);
    }

    private synchronized List<LastVisitedRestaurant> storedRestaurants() {
        LastVisitedRestaurant[] stored = complexPreferences.getObject(
                PREF_LAST_VISITED_RESTAURANTS, LastVisitedRestaurant[].class);
        return stored != null ? new ArrayList<>(Arrays.asList(stored)) : new ArrayList<>();
    }

    private static String photoOf(GraphQLRestaurant restaurant) {
        Photo photo = restaurant.getThumbnail() != null ? restaurant.getThumbnail() : restaurant.getPrimaryPhoto();
        if (photo == null && !restaurant.getPhotos().isEmpty()) photo = restaurant.getPhotos().get(0);
        return photo != null ? photo.getUrl() : "";
    }
}
