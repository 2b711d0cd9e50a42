package com.fentabex.redo.fragment;

import com.fentabex.redo.trackers.TrackingUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * There is no supertype binding here, so trackingUtils is the only field this adapter sets.
 */
public final class LoveSeekerDialogFragment$$InjectAdapter extends Binding<LoveSeekerDialogFragment> implements MembersInjector<LoveSeekerDialogFragment>, Provider<LoveSeekerDialogFragment> {
  private Binding<TrackingUtils> trackingUtils;

  public LoveSeekerDialogFragment$$InjectAdapter() {
    // The false flag marks this binding as not a singleton, so each get() builds a new dialog.
    super("com.fentabex.redo.fragment.LoveSeekerDialogFragment", "members/com.fentabex.redo.fragment.LoveSeekerDialogFragment", false, LoveSeekerDialogFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // Requested by its plain type key, since a TrackingUtils instance is needed, not member
    // injection.
    trackingUtils = (Binding<TrackingUtils>) linker.requestBinding("com.fentabex.redo.trackers.TrackingUtils", LoveSeekerDialogFragment.class, getClass().getClassLoader());
  }
  
  /**
   * Used internally to collect dependencies for dependency analysis.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(trackingUtils);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<LoveSeekerDialogFragment>}.
   */
  @Override
  public LoveSeekerDialogFragment get() {
    LoveSeekerDialogFragment result = new LoveSeekerDialogFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the contract for {@code Provider<LoveSeekerDialogFragment>}.
   */
  @Override
  public void injectMembers(LoveSeekerDialogFragment object) {
    object.trackingUtils = trackingUtils.get();
  }

}
