/*
 * Injects LoyaltyRestaurantPreviewView. attach resolves a FavoritesManager binding and the members
 * binding of RestaurantPreviewView, and getDependencies reports both. injectMembers fills this
 * class's field, then hands the same object to the superclass binding so the inherited injected
 * fields are set too.
 */
package com.fentabex.redo.ui.view;

import com.fentabex.redo.data.FavoritesManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class LoyaltyRestaurantPreviewView$$InjectAdapter extends Binding<LoyaltyRestaurantPreviewView>
        implements MembersInjector<LoyaltyRestaurantPreviewView> {
  private Binding<FavoritesManager> favoritesManager;
  private Binding<RestaurantPreviewView> supertype;

  public LoyaltyRestaurantPreviewView$$InjectAdapter() {
    super(null, "members/com.fentabex.redo.ui.view.LoyaltyRestaurantPreviewView", NOT_SINGLETON, LoyaltyRestaurantPreviewView.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    favoritesManager = (Binding<FavoritesManager>) linker.requestBinding("com.fentabex.redo.data.FavoritesManager", LoyaltyRestaurantPreviewView.class, getClass().getClassLoader());
    // The members/ key asks for the superclass's field-injection binding rather than a way to
    // create the superclass.
    supertype = (Binding<RestaurantPreviewView>) linker.requestBinding("members/com.fentabex.redo.ui.view.RestaurantPreviewView", LoyaltyRestaurantPreviewView.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(favoritesManager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Requires attach to have run, since both binding fields are null before it.
   */
  @Override public void injectMembers(LoyaltyRestaurantPreviewView object) {
    object.favoritesManager = favoritesManager.get();
    supertype.injectMembers(object);
  }
}
