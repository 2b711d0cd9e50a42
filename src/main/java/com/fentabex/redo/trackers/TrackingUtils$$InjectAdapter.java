/*
 * Dagger binding that builds TrackingUtils: attach() resolves the Bus binding through the linker,
 * getDependencies() reports it so the graph can check it, and get() constructs a new instance from
 * it, so attach must run before get.
 */
package com.fentabex.redo.trackers;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TrackingUtils$$InjectAdapter extends Binding<TrackingUtils> implements Provider<TrackingUtils> {
  private Binding<Bus> bus;

  /**
   * The third argument marks this binding as a singleton.
   */
  public TrackingUtils$$InjectAdapter() {
    super("com.fentabex.redo.trackers.TrackingUtils", "members/com.fentabex.redo.trackers.TrackingUtils", true, TrackingUtils.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", TrackingUtils.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(bus);
  }

  @Override public TrackingUtils get() {
    TrackingUtils result = new TrackingUtils(bus.get());
    return result;
  }
}
