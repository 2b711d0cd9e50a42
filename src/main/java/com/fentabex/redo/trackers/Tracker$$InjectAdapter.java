/*
 * Fills the two injected Tracker fields, bus and context, on any Tracker instance; subclass
 * adapters call its injectMembers after setting their own fields.
 */
package com.fentabex.redo.trackers;

import android.content.Context;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class Tracker$$InjectAdapter extends Binding<Tracker> implements MembersInjector<Tracker> {
  private Binding<Bus> bus;
  private Binding<Context> context;

  public Tracker$$InjectAdapter() {
    // Members-only: Tracker is abstract, so there is no provide key.
    super(null, "members/com.fentabex.redo.trackers.Tracker", false, Tracker.class);
  }

  @Override public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", Tracker.class, getClass().getClassLoader());
    context = (Binding<Context>) linker.requestBinding("android.content.Context", Tracker.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
    injectMembersBindings.add(context);
  }

  /**
   * Both bindings come from attach(), so attach must run first.
   */
  @Override public void injectMembers(Tracker object) {
    object.bus = bus.get();
    object.context = context.get();
  }
}
