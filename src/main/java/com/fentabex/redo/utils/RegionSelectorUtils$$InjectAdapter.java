package com.fentabex.redo.utils;

import com.fentabex.redo.data.config.ConfigManager;
import com.fentabex.redo.redodatelogic.RedoDateLogic;
import com.fentabex.redo.redodatelogic.TimeUtils;
import com.fentabex.redo.trackers.TrackingUtils;
import com.fentabex.redo.utils.location.LocationUtils;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<RegionSelectorUtils>} implementation which injects
 * the {@code @Inject}ed fields of {@link RegionSelectorUtils}.
 */
public final class RegionSelectorUtils$$InjectAdapter extends Binding<RegionSelectorUtils> implements MembersInjector<RegionSelectorUtils> {
  /**
   * Each binding stays null until attach runs, so injectMembers before linking throws
   * NullPointerException.
   */
  private Binding<Bus> bus;
  private Binding<TrackingUtils> trackingUtils;
  private Binding<LocationUtils> locationUtils;
  private Binding<UserPreferences> userPreferences;
  private Binding<TimeUtils> timeUtils;
  private Binding<RedoDateLogic> redoDateLogic;
  private Binding<ConfigManager> configManager;

  /**
   * Creates a members-only binding. Fields are not linked until the
   * binding itself is linked.
   */
  public RegionSelectorUtils$$InjectAdapter() {
    // There is no provide key and the scope is NOT_SINGLETON, so this binding only fills the
    // fields of an existing instance and never creates one.
    super(null, "members/com.fentabex.redo.utils.RegionSelectorUtils", NOT_SINGLETON, RegionSelectorUtils.class);
  }

  /**
   * Requests the bindings that supply the injected fields.
   *
   * @param linker the linker of the new bindings.
   */
  @Override public void attach(Linker linker) {
    // Keys are fully qualified class names and must match the type of each @Inject field. Moving
    // or renaming a dependency class needs its key updated here.
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", RegionSelectorUtils.class, getClass().getClassLoader());
    trackingUtils = (Binding<TrackingUtils>) linker.requestBinding("com.fentabex.redo.trackers.TrackingUtils", RegionSelectorUtils.class, getClass().getClassLoader());
    locationUtils = (Binding<LocationUtils>) linker.requestBinding("com.fentabex.redo.utils.location.LocationUtils", RegionSelectorUtils.class, getClass().getClassLoader());
    userPreferences = (Binding<UserPreferences>) linker.requestBinding("com.fentabex.redo.utils.UserPreferences", RegionSelectorUtils.class, getClass().getClassLoader());
    timeUtils = (Binding<TimeUtils>) linker.requestBinding("com.fentabex.redo.redodatelogic.TimeUtils", RegionSelectorUtils.class, getClass().getClassLoader());
    redoDateLogic = (Binding<RedoDateLogic>) linker.requestBinding("com.fentabex.redo.redodatelogic.RedoDateLogic", RegionSelectorUtils.class, getClass().getClassLoader());
    configManager = (Binding<ConfigManager>) linker.requestBinding("com.fentabex.redo.data.config.ConfigManager", RegionSelectorUtils.class, getClass().getClassLoader());
  }

  /**
   * Adds the field dependencies of this binding to {@code injectMembersBindings}.
   *
   * @param injectMembersBindings a collection to populate.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listed as members-injection dependencies, not constructor ones, so the linker resolves them
    // before injectMembers runs.
    injectMembersBindings.add(bus);
    injectMembersBindings.add(trackingUtils);
    injectMembersBindings.add(locationUtils);
    injectMembersBindings.add(userPreferences);
    injectMembersBindings.add(timeUtils);
    injectMembersBindings.add(redoDateLogic);
    injectMembersBindings.add(configManager);
  }

  /**
   * Injects the {@code @Inject} annotated fields in the given instance.
   *
   * @param object the instance to inject members on.
   */
  @Override public void injectMembers(RegionSelectorUtils object) {
    // Every @Inject field in RegionSelectorUtils must be assigned here; a field added there
    // without a line here stays null. This direct access works only because the fields are
    // package-private in the same package.
    object.bus = bus.get();
    object.trackingUtils = trackingUtils.get();
    object.locationUtils = locationUtils.get();
    object.userPreferences = userPreferences.get();
    object.timeUtils = timeUtils.get();
    object.redoDateLogic = redoDateLogic.get();
    object.configManager = configManager.get();
  }
}
