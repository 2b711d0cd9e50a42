/*
 * Dagger binding for ClosestRegionAlertDialogFragment that can both create the fragment and inject
 * an existing one. attach looks up the user preferences, event bus and time utilities by key.
 * getDependencies lists them as member dependencies, and get constructs an instance and runs
 * injectMembers on it. attach must run before get or injectMembers.
 */
package com.fentabex.redo.fragment;

import com.fentabex.redo.redodatelogic.TimeUtils;
import com.fentabex.redo.utils.UserPreferences;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ClosestRegionAlertDialogFragment$$InjectAdapter extends Binding<ClosestRegionAlertDialogFragment> implements Provider<ClosestRegionAlertDialogFragment>, MembersInjector<ClosestRegionAlertDialogFragment> {
  private Binding<UserPreferences> userPreferences;
  private Binding<Bus> bus;
  private Binding<TimeUtils> timeUtils;

  public ClosestRegionAlertDialogFragment$$InjectAdapter() {
    // Both a provide key and a members key are given, matching the Provider and MembersInjector
    // roles this class implements.
    super("com.fentabex.redo.fragment.ClosestRegionAlertDialogFragment", "members/com.fentabex.redo.fragment.ClosestRegionAlertDialogFragment", false, ClosestRegionAlertDialogFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    userPreferences = (Binding<UserPreferences>) linker.requestBinding("com.fentabex.redo.utils.UserPreferences", ClosestRegionAlertDialogFragment.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ClosestRegionAlertDialogFragment.class, getClass().getClassLoader());
    timeUtils = (Binding<TimeUtils>) linker.requestBinding("com.fentabex.redo.redodatelogic.TimeUtils", ClosestRegionAlertDialogFragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(userPreferences);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(timeUtils);
  }

  @Override
  public ClosestRegionAlertDialogFragment get() {
    // The no-argument constructor is used here, so an instance from get() carries no REGION
    // argument unless one is set afterwards.
    ClosestRegionAlertDialogFragment result = new ClosestRegionAlertDialogFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ClosestRegionAlertDialogFragment object) {
    object.userPreferences = userPreferences.get();
    object.bus = bus.get();
    object.timeUtils = timeUtils.get();
  }

}
