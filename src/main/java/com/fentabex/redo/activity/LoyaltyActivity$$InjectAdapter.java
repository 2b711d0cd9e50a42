package com.fentabex.redo.activity;

import com.fentabex.redo.utils.FollowRestaurantUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Provides Dagger bindings
 */
public final class LoyaltyActivity$$InjectAdapter extends Binding<LoyaltyActivity>
    implements Provider<LoyaltyActivity>, MembersInjector<LoyaltyActivity> {
  private Binding<FollowRestaurantUtils> followRestaurantUtils;
  private Binding<FacebookActivity> supertype;

  /**
   * Registers under the class's provide key and its "members/" key, the form used for field
   * injection.
   */
  public LoyaltyActivity$$InjectAdapter() {
    super("com.fentabex.redo.activity.LoyaltyActivity", "members/com.fentabex.redo.activity.LoyaltyActivity", false, LoyaltyActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    followRestaurantUtils = (Binding<FollowRestaurantUtils>) linker.requestBinding("com.fentabex.redo.utils.FollowRestaurantUtils", LoyaltyActivity.class, getClass().getClassLoader());
    // The supertype is requested by its "members/" key, so FacebookActivity's own @Inject fields
    // are filled as well.
    supertype = (Binding<FacebookActivity>) linker.requestBinding("members/com.fentabex.redo.activity.FacebookActivity", LoyaltyActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to gather all dependencies of the given set.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only members-injection dependencies are listed. Construction uses the no-arg constructor and
    // needs nothing from the graph.
    injectMembersBindings.add(followRestaurantUtils);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying this binding.
   */
  @Override
  public LoyaltyActivity get() {
    // Builds through the no-arg constructor and then injects fields. An activity created by the
    // system is injected through injectMembers instead.
    LoyaltyActivity result = new LoyaltyActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance, satisfying the dependencies
   * of {@code object}.
   */
  @Override
  public void injectMembers(LoyaltyActivity object) {
    // The subclass field is set first, then the supertype's fields. Both must be bound before the
    // activity uses them.
    object.followRestaurantUtils = followRestaurantUtils.get();
    supertype.injectMembers(object);
  }

}
