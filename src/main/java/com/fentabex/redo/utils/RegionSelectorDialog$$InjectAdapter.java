/*
 * Creates and injects RegionSelectorDialog in the object graph. attach requests bindings for the
 * event bus, tracker, configuration manager and image loader by class name, and getDependencies
 * reports all four as members-injection dependencies. get constructs a dialog and hands it to
 * injectMembers, which assigns each field from its binding. No superclass binding is linked, so
 * only these four fields get injected.
 */
package com.fentabex.redo.utils;

import com.fentabex.redo.data.config.ConfigManager;
import com.fentabex.redo.trackers.TrackingUtils;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class RegionSelectorDialog$$InjectAdapter extends Binding<RegionSelectorDialog>
        implements MembersInjector<RegionSelectorDialog>, Provider<RegionSelectorDialog> {
  private Binding<Bus> bus;
  private Binding<TrackingUtils> trackingUtils;
  private Binding<ConfigManager> configManager;
  private Binding<Picasso> picasso;

  public RegionSelectorDialog$$InjectAdapter() {
    // Plain key for providing a dialog and the "members/" key for field injection only; false
    // means not a singleton, so each get yields a new dialog.
    super("com.fentabex.redo.utils.RegionSelectorDialog", "members/com.fentabex.redo.utils.RegionSelectorDialog", false, com.fentabex.redo.utils.RegionSelectorDialog.class);
  }

  @Override
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", com.fentabex.redo.utils.RegionSelectorDialog.class, getClass().getClassLoader());
    trackingUtils = (Binding<TrackingUtils>) linker.requestBinding("com.fentabex.redo.trackers.TrackingUtils", com.fentabex.redo.utils.RegionSelectorDialog.class, getClass().getClassLoader());
    configManager = (Binding<ConfigManager>) linker.requestBinding("com.fentabex.redo.data.config.ConfigManager", com.fentabex.redo.utils.RegionSelectorDialog.class, getClass().getClassLoader());
    picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", com.fentabex.redo.utils.RegionSelectorDialog.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
    injectMembersBindings.add(trackingUtils);
    injectMembersBindings.add(configManager);
    injectMembersBindings.add(picasso);
  }

  @Override
  public com.fentabex.redo.utils.RegionSelectorDialog get() {
    com.fentabex.redo.utils.RegionSelectorDialog result = new com.fentabex.redo.utils.RegionSelectorDialog();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(com.fentabex.redo.utils.RegionSelectorDialog object) {
    // attach must have run first, or each binding field here is null.
    object.bus = bus.get();
    object.trackingUtils = trackingUtils.get();
    object.configManager = configManager.get();
    object.picasso = picasso.get();
  }

}
