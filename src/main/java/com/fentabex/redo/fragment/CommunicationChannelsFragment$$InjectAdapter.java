package com.fentabex.redo.fragment;

import com.fentabex.redo.fragment.base.BaseFragment;
import com.fentabex.redo.trackers.TrackingUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Builds CommunicationChannelsFragment instances and fills their fields. It fills the fragment's
 * own fields first, then BaseFragment's.
 */
public final class CommunicationChannelsFragment$$InjectAdapter extends Binding<CommunicationChannelsFragment>
    implements MembersInjector<CommunicationChannelsFragment>, Provider<CommunicationChannelsFragment> {
  private Binding<TrackingUtils> trackingUtils;
  private Binding<BaseFragment> supertype;

  public CommunicationChannelsFragment$$InjectAdapter() {
    // The false flag marks this binding as not a singleton. Each get() builds a new fragment.
    super("com.fentabex.redo.fragment.CommunicationChannelsFragment", "members/com.fentabex.redo.fragment.CommunicationChannelsFragment", false, CommunicationChannelsFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    trackingUtils = (Binding<TrackingUtils>) linker.requestBinding("com.fentabex.redo.trackers.TrackingUtils", CommunicationChannelsFragment.class, getClass().getClassLoader());
    // The "members/" key asks only for BaseFragment's field injection. It does not ask for a way
    // to construct one.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.fentabex.redo.fragment.base.BaseFragment", CommunicationChannelsFragment.class, getClass().getClassLoader(), false, true);
  }
  
  /**
   * Used internally to collect dependencies for dependency analysis.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both dependencies go into the members set and none into getBindings, because the fragment is
    // built with its no-argument constructor.
    injectMembersBindings.add(trackingUtils);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<CommunicationChannelsFragment>}.
   */
  @Override
  public CommunicationChannelsFragment get() {
    CommunicationChannelsFragment result = new CommunicationChannelsFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the contract for {@code Provider<CommunicationChannelsFragment>}.
   */
  @Override
  public void injectMembers(CommunicationChannelsFragment object) {
    object.trackingUtils = trackingUtils.get();
    // Subclass fields are set before the superclass fields. Both must be done before the fragment
    // is used.
    supertype.injectMembers(object);
  }

}
