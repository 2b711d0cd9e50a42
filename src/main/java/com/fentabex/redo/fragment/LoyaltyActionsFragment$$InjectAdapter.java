package com.fentabex.redo.fragment;

import com.fentabex.redo.data.repository.LoyaltyActionsRepository;
import com.fentabex.redo.fragment.base.BaseInteractiveFragment;
import com.fentabex.redo.trackers.TrackingUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<LoyaltyActionsFragment>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Owning the dependency links between {@code LoyaltyActionsFragment} and
 * its injected parameters
 * <li>Being a {@code Provider} so the Dagger object graph can inject just
 * {@code LoyaltyActionsFragment} instead of {@code Provider<LoyaltyActionsFragment>}
 * <li>Being a {@code MembersInjector} so the framework fields and methods of
 * {@code LoyaltyActionsFragment} are injected.
 * </ul>
 */
public final class LoyaltyActionsFragment$$InjectAdapter
  extends Binding<LoyaltyActionsFragment>
  implements MembersInjector<LoyaltyActionsFragment>, Provider<LoyaltyActionsFragment> {
  /**
   * Resolved in attach() and null until then, so get() and injectMembers() require the linker to
   * have attached this binding first.
   */
  private Binding<LoyaltyActionsRepository> loyaltyActionsDatabase;
  private Binding<TrackingUtils> trackingUtils;
  private Binding<BaseInteractiveFragment> supertype;

  public LoyaltyActionsFragment$$InjectAdapter() {
    // Provision key and members-injection key for the fragment. False means get() builds a new
    // instance each time.
    super("com.fentabex.redo.fragment.LoyaltyActionsFragment", "members/com.fentabex.redo.fragment.LoyaltyActionsFragment", false, LoyaltyActionsFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    loyaltyActionsDatabase = (Binding<LoyaltyActionsRepository>) linker.requestBinding("com.fentabex.redo.data.repository.LoyaltyActionsRepository", LoyaltyActionsFragment.class, getClass().getClassLoader());
    trackingUtils = (Binding<TrackingUtils>) linker.requestBinding("com.fentabex.redo.trackers.TrackingUtils", LoyaltyActionsFragment.class, getClass().getClassLoader());
    // Requests only the superclass's members binding, so inherited injected fields are filled in
    // as well.
    supertype = (Binding<BaseInteractiveFragment>) linker.requestBinding("members/com.fentabex.redo.fragment.base.BaseInteractiveFragment", LoyaltyActionsFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are members-injection dependencies. None is needed to construct the fragment,
    // whose constructor takes no arguments.
    injectMembersBindings.add(loyaltyActionsDatabase);
    injectMembersBindings.add(trackingUtils);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully injected {@code LoyaltyActionsFragment} instance.
   */
  @Override
  public LoyaltyActionsFragment get() {
    // The injected fields are unset during construction and only filled by injectMembers.
    LoyaltyActionsFragment result = new LoyaltyActionsFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * as well as any supertype fields.
   */
  @Override
  public void injectMembers(LoyaltyActionsFragment object) {
    object.loyaltyActionsDatabase = loyaltyActionsDatabase.get();
    object.trackingUtils = trackingUtils.get();
    // Superclass fields are injected after this class's own fields.
    supertype.injectMembers(object);
  }

}
