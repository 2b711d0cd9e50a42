package com.fentabex.redo.data;

import com.fentabex.redo.data.repository.MeRepository;
import com.fentabex.redo.redodatelogic.TimeUtils;
import com.fentabex.redo.utils.UserPreferences;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<UserManager>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the constructor of {@link com.fentabex.redo.data.UserManager}
 * <li>Injecting the fields of {@link com.fentabex.redo.data.UserManager}.
 * </ul>
 */
public final class UserManager$$InjectAdapter extends Binding<com.fentabex.redo.data.UserManager> implements Provider<com.fentabex.redo.data.UserManager>{
  private Binding<UserPreferences> userPreferences;
  private Binding<MeRepository> meDatabase;
  private Binding<Bus> bus;
  private Binding<TimeUtils> timeUtils;

  /** Creates a binding for {@code UserManager} with name "members/com.fentabex.redo.data.UserManager". */
  public UserManager$$InjectAdapter() {
    // The true flag marks the binding as singleton, matching @Singleton on UserManager.
    super("com.fentabex.redo.data.UserManager", "members/com.fentabex.redo.data.UserManager", true, com.fentabex.redo.data.UserManager.class);
  }

  /**
   * Links injection bindings to dependencies.
   * <p/>
   * This is broken into an initialization method separate from the constructor to satisfy the Java compiler
   * so it does not have to resolve circular dependencies necessary to construct both the instances.
   */
  @Override public void attach(Linker linker) {
    // Dependencies are looked up by fully qualified class name, so moving or renaming one of these
    // classes requires updating its string here.
    userPreferences = (Binding<UserPreferences>) linker.requestBinding("com.fentabex.redo.utils.UserPreferences", com.fentabex.redo.data.UserManager.class, getClass().getClassLoader());
    meDatabase = (Binding<MeRepository>) linker.requestBinding("com.fentabex.redo.data.repository.MeRepository", com.fentabex.redo.data.UserManager.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", com.fentabex.redo.data.UserManager.class, getClass().getClassLoader());
    timeUtils = (Binding<TimeUtils>) linker.requestBinding("com.fentabex.redo.redodatelogic.TimeUtils", com.fentabex.redo.data.UserManager.class, getClass().getClassLoader());
  }

  /** Adds the transitive dependencies. */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four bindings feed the constructor. No fields are injected, so injectMembersBindings is
    // left untouched.
    getBindings.add(userPreferences);
    getBindings.add(meDatabase);
    getBindings.add(bus);
    getBindings.add(timeUtils);
  }

  /**
   * Provides the instance for {@code UserManager}.
   */
  @Override public com.fentabex.redo.data.UserManager get() {
    // Argument order must match the UserManager constructor. attach must run before this or every
    // binding is null.
    return new com.fentabex.redo.data.UserManager(userPreferences.get(), meDatabase.get(), bus.get(), timeUtils.get());
  }

}
