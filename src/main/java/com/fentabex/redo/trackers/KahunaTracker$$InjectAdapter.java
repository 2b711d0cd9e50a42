/*
 * Injects members into a KahunaTracker that already exists. attach() looks up the UserPreferences
 * binding and the Tracker members binding. injectMembers then sets userPreferences and passes the
 * object to Tracker's injector, which fills bus and context.
 */
package com.fentabex.redo.trackers;

import com.fentabex.redo.utils.UserPreferences;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class KahunaTracker$$InjectAdapter extends Binding<KahunaTracker> implements MembersInjector<KahunaTracker> {
  private Binding<UserPreferences> userPreferences;
  private Binding<Tracker> supertype;

  public KahunaTracker$$InjectAdapter() {
    // The null provide key means Dagger cannot build this class itself. It can only inject into
    // instances built elsewhere, as the KahunaTracker constructor does.
    super(null, "members/com.fentabex.redo.trackers.KahunaTracker", false, KahunaTracker.class);
  }

  @Override public void attach(Linker linker) {
    userPreferences = (Binding<UserPreferences>) linker.requestBinding("com.fentabex.redo.utils.UserPreferences", KahunaTracker.class, getClass().getClassLoader());
    supertype = (Binding<Tracker>) linker.requestBinding("members/com.fentabex.redo.trackers.Tracker", KahunaTracker.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(userPreferences);
    injectMembersBindings.add(supertype);
  }

  /**
   * Uses both bindings from attach(), so attach must run first.
   */
  @Override public void injectMembers(KahunaTracker object) {
    object.userPreferences = userPreferences.get();
    supertype.injectMembers(object);
  }
}
