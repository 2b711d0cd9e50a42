package com.fentabex.redo.redodatelogic;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A {@code Binding<TimeUtils>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Igoring the constructor,
 * <li>injecting fields, and
 * <li>injecting methods.
 * </ul>
 */
public final class TimeUtils$$InjectAdapter extends Binding<TimeUtils> implements Provider<TimeUtils> {
  public TimeUtils$$InjectAdapter() {
    // The true flag marks the binding singleton, matching @Singleton on TimeUtils, so the graph
    // reuses one instance.
    super("com.fentabex.redo.redodatelogic.TimeUtils", "members/com.fentabex.redo.redodatelogic.TimeUtils", true, com.fentabex.redo.redodatelogic.TimeUtils.class);
  }

  /**
   * Returns the fully injected instance. The injections are not visible
   * to callers until this parameter is fully initialized.
   */
  @Override
  public TimeUtils get() {
    // Needs no attach or injectMembers because TimeUtils has no injected fields.
    TimeUtils result = new TimeUtils();
    return result;
  }

}
