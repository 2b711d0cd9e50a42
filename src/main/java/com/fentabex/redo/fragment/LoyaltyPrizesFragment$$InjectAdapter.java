/*
 * Dagger binding that builds LoyaltyPrizesFragment instances and fills their injected fields. The
 * Linker calls attach first, which resolves the repository, the TrackingUtils and the
 * BaseInteractiveFragment members binding into the three fields. getDependencies reports those
 * same bindings so the graph can link them. injectMembers reads each binding and then hands the
 * inherited fields to the supertype binding. get creates a fragment with the no-argument
 * constructor and injects it, so attach must have run before get or injectMembers, or the binding
 * fields are still null.
 */
package com.fentabex.redo.fragment;

import com.fentabex.redo.data.repository.LoyaltyRestaurantsRepository;
import com.fentabex.redo.fragment.base.BaseInteractiveFragment;
import com.fentabex.redo.trackers.TrackingUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link LoyaltyPrizesFragment}
 */
public final class LoyaltyPrizesFragment$$InjectAdapter extends Binding<LoyaltyPrizesFragment>
    implements MembersInjector<LoyaltyPrizesFragment>, Provider<LoyaltyPrizesFragment> {
  private Binding<LoyaltyRestaurantsRepository> loyaltyPrizeDatabase;
  private Binding<TrackingUtils> trackingUtils;
  private Binding<BaseInteractiveFragment> supertype;

  public LoyaltyPrizesFragment$$InjectAdapter() {
    // The first key is the provider key and the second the members-injection key; false marks the
    // binding as not a singleton, so every get call yields a new fragment.
    super("com.fentabex.redo.fragment.LoyaltyPrizesFragment", "members/com.fentabex.redo.fragment.LoyaltyPrizesFragment", false, LoyaltyPrizesFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    loyaltyPrizeDatabase = (Binding<LoyaltyRestaurantsRepository>) linker.requestBinding("com.fentabex.redo.data.repository.LoyaltyRestaurantsRepository", LoyaltyPrizesFragment.class, getClass().getClassLoader());
    trackingUtils = (Binding<TrackingUtils>) linker.requestBinding("com.fentabex.redo.trackers.TrackingUtils", LoyaltyPrizesFragment.class, getClass().getClassLoader());
    // The "members/" key requests the superclass's field injection rather than a provider of it,
    // so @Inject fields declared in BaseInteractiveFragment are filled as well.
    supertype = (Binding<BaseInteractiveFragment>) linker.requestBinding("members/com.fentabex.redo.fragment.base.BaseInteractiveFragment", LoyaltyPrizesFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to get dependencies at run time
   * according to their dependency graph.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members-injection set and none into getBindings, because the fragment
    // is built with its plain constructor and needs nothing at construction time.
    injectMembersBindings.add(loyaltyPrizeDatabase);
    injectMembersBindings.add(trackingUtils);
    injectMembersBindings.add(supertype);
  }

  @Override
  public LoyaltyPrizesFragment get() {
    LoyaltyPrizesFragment result = new LoyaltyPrizesFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LoyaltyPrizesFragment object) {
    // This class's own fields are assigned before the superclass's; each get returns whatever the
    // linked binding provides at that moment.
    object.loyaltyPrizeDatabase = loyaltyPrizeDatabase.get();
    object.trackingUtils = trackingUtils.get();
    supertype.injectMembers(object);
  }

}
