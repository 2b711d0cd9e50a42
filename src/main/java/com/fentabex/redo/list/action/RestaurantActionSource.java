/*
 * Source of an action that names a restaurant by id and name and can toggle its follow icon.
 */
package com.fentabex.redo.list.action;

public interface RestaurantActionSource {

    String getRestaurantId();

    String getRestaurantName();

    void toggleFollowIcon();

}
