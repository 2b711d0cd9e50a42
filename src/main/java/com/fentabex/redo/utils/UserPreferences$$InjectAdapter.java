package com.fentabex.redo.utils;

import android.content.Context;

import com.fentabex.redo.redodatelogic.TimeUtils;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code UserPreferences}'s constructor with {@code
 * @Inject}-annotated parameters.
 */
public final class UserPreferences$$InjectAdapter extends Binding<UserPreferences> implements Provider<UserPreferences> {
  /**
   * Bindings are filled in by attach and must be linked before get is called.
   */
  private Binding<Context> context;
  private Binding<ComplexPreferences> complexPreferences;
  private Binding<Bus> bus;
  private Binding<TimeUtils> timeUtils;

  public UserPreferences$$InjectAdapter() {
    // The true argument marks the binding as a singleton, matching @Singleton on UserPreferences.
    super("com.fentabex.redo.utils.UserPreferences", "members/com.fentabex.redo.utils.UserPreferences", true, UserPreferences.class);
  }

  /**
   * Requests the object graph links for each injected and depended-upon type.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Keys are fully qualified type names and must match the constructor's parameter types.
    context = (Binding<Context>)linker.requestBinding("android.content.Context", UserPreferences.class, getClass().getClassLoader());
    complexPreferences = (Binding<ComplexPreferences>)linker.requestBinding("com.fentabex.redo.utils.ComplexPreferences", UserPreferences.class, getClass().getClassLoader());
    bus = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", UserPreferences.class, getClass().getClassLoader());
    timeUtils = (Binding<TimeUtils>)linker.requestBinding("com.fentabex.redo.redodatelogic.TimeUtils", UserPreferences.class, getClass().getClassLoader());
  }

  /**
   * Adds object graph links for each of the constructor's injected types.
   */
  @Override
  public void getDependencies(Set<Binding<?>> injectableDependencies, Set<Binding<?>> moduleDependencies) {
    injectableDependencies.add(context);
    injectableDependencies.add(complexPreferences);
    injectableDependencies.add(bus);
    injectableDependencies.add(timeUtils);
  }

  /**
   * Creates a new instance from the attached bindings.
   */
  @Override
  public UserPreferences get() {
    // Argument order must follow the UserPreferences constructor: context, preferences, bus,
    // timeUtils.
    return new UserPreferences(context.get(), complexPreferences.get(), bus.get(), timeUtils.get());
  }
}
