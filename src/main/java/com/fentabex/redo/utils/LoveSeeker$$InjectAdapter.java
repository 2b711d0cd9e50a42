package com.fentabex.redo.utils;

import android.content.SharedPreferences;

import com.fentabex.redo.data.api.LoveSeekerService;
import com.fentabex.redo.redodatelogic.TimeUtils;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code javax.inject.Provider} implementation that returns an
 * instance of {@code com.fentabex.redo.utils.LoveSeeker} with constructor injected dependencies.
 *
 * @generated
 */
public final class LoveSeeker$$InjectAdapter extends Binding<LoveSeeker> implements Provider<LoveSeeker> {
  private Binding<SharedPreferences> preferences;
  private Binding<TimeUtils> timeUtils;
  private Binding<LoveSeekerService> service;
  private Binding<UserPreferences> userPreferences;

  public LoveSeeker$$InjectAdapter() {
    super("com.fentabex.redo.utils.LoveSeeker", "members/com.fentabex.redo.utils.LoveSeeker", true, com.fentabex.redo.utils.LoveSeeker.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    preferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", com.fentabex.redo.utils.LoveSeeker.class, getClass().getClassLoader());
    timeUtils = (Binding<TimeUtils>) linker.requestBinding("com.fentabex.redo.redodatelogic.TimeUtils", com.fentabex.redo.utils.LoveSeeker.class, getClass().getClassLoader());
    service = (Binding<LoveSeekerService>) linker.requestBinding("com.fentabex.redo.data.api.LoveSeekerService", com.fentabex.redo.utils.LoveSeeker.class, getClass().getClassLoader());
    userPreferences = (Binding<UserPreferences>) linker.requestBinding("com.fentabex.redo.utils.UserPreferences", com.fentabex.redo.utils.LoveSeeker.class, getClass().getClassLoader());
  }

  /**
   * Used internally to collect dependencies of the Injected Members.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(preferences);
    getBindings.add(timeUtils);
    getBindings.add(service);
    getBindings.add(userPreferences);
  }

  /**
   * Returns a fully-injected instance of {@code com.fentabex.redo.utils.LoveSeeker}.
   */
  @Override
  public com.fentabex.redo.utils.LoveSeeker get() {
    com.fentabex.redo.utils.LoveSeeker result = new com.fentabex.redo.utils.LoveSeeker(preferences.get(), timeUtils.get(), service.get(), userPreferences.get());
    return result;
  }

}
