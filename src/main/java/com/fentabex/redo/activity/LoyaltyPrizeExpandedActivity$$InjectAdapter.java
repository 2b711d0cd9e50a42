package com.fentabex.redo.activity;

import com.fentabex.redo.utils.DeviceUtils;
import com.fentabex.redo.utils.FollowRestaurantUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Provides Dagger bindings
 */
public final class LoyaltyPrizeExpandedActivity$$InjectAdapter extends Binding<LoyaltyPrizeExpandedActivity>
    implements Provider<LoyaltyPrizeExpandedActivity>, MembersInjector<LoyaltyPrizeExpandedActivity> {
  private Binding<DeviceUtils> deviceUtils;
  private Binding<FollowRestaurantUtils> followRestaurantUtils;
  private Binding<BaseActivity> supertype;

  /**
   * Registers under the class's provide key and its "members/" key, the form used for field
   * injection.
   */
  public LoyaltyPrizeExpandedActivity$$InjectAdapter() {
    super("com.fentabex.redo.activity.LoyaltyPrizeExpandedActivity", "members/com.fentabex.redo.activity.LoyaltyPrizeExpandedActivity", false, LoyaltyPrizeExpandedActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // DeviceUtils and FollowRestaurantUtils are resolved by their class names. Both must be bound
    // in the graph.
    deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("com.fentabex.redo.utils.DeviceUtils", LoyaltyPrizeExpandedActivity.class, getClass().getClassLoader());
    followRestaurantUtils = (Binding<FollowRestaurantUtils>) linker.requestBinding("com.fentabex.redo.utils.FollowRestaurantUtils", LoyaltyPrizeExpandedActivity.class, getClass().getClassLoader());
    // BaseActivity is requested by its "members/" key, so its own @Inject fields are filled too.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.fentabex.redo.activity.BaseActivity", LoyaltyPrizeExpandedActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to gather all dependencies of the given set.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are field-injection dependencies. The no-arg constructor needs nothing from the
    // graph.
    injectMembersBindings.add(deviceUtils);
    injectMembersBindings.add(followRestaurantUtils);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying this binding.
   */
  @Override
  public LoyaltyPrizeExpandedActivity get() {
    // Builds through the no-arg constructor, then injects fields. System-created activities go
    // through injectMembers only.
    LoyaltyPrizeExpandedActivity result = new LoyaltyPrizeExpandedActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance, satisfying the dependencies
   * of {@code object}.
   */
  @Override
  public void injectMembers(LoyaltyPrizeExpandedActivity object) {
    // Both utilities must be set before onCreate, since loadRestaurants and onAction use them.
    // Supertype fields follow.
    object.deviceUtils = deviceUtils.get();
    object.followRestaurantUtils = followRestaurantUtils.get();
    supertype.injectMembers(object);
  }

}
