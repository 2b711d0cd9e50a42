package com.fentabex.redo.utils;

import android.content.Context;

import com.fentabex.redo.data.repository.CancelReservationRepository;
import com.fentabex.redo.redodatelogic.RedoDateLogic;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<ReservationsUtils>} implementation which creates
 * {@link ReservationsUtils} through its {@code @Inject}-annotated constructor
 * and keeps the {@code @Singleton} scope of the class.
 */
public final class ReservationsUtils$$InjectAdapter extends Binding<ReservationsUtils> implements Provider<ReservationsUtils> {
  /**
   * Each binding stays null until attach runs.
   */
  private Binding<UserPreferences> userPreferences;
  private Binding<Context> context;
  private Binding<RedoDateLogic> redoDateLogic;
  private Binding<CancelReservationRepository> cancelReservationRepository;

  /**
   * Creates a binding to the {@code @Inject} constructor.
   */
  public ReservationsUtils$$InjectAdapter() {
    // IS_SINGLETON with a provide key: get() creates the object through its constructor and the
    // graph reuses that one instance.
    super("com.fentabex.redo.utils.ReservationsUtils", "members/com.fentabex.redo.utils.ReservationsUtils", IS_SINGLETON, ReservationsUtils.class);
  }

  /**
   * Requests the bindings that supply the constructor arguments.
   *
   * @param linker the linker of the new bindings.
   */
  @Override public void attach(Linker linker) {
    // Keys must match the constructor parameter types, fully qualified.
    userPreferences = (Binding<UserPreferences>) linker.requestBinding("com.fentabex.redo.utils.UserPreferences", ReservationsUtils.class, getClass().getClassLoader());
    context = (Binding<Context>) linker.requestBinding("android.content.Context", ReservationsUtils.class, getClass().getClassLoader());
    redoDateLogic = (Binding<RedoDateLogic>) linker.requestBinding("com.fentabex.redo.redodatelogic.RedoDateLogic", ReservationsUtils.class, getClass().getClassLoader());
    cancelReservationRepository = (Binding<CancelReservationRepository>) linker.requestBinding("com.fentabex.redo.data.repository.CancelReservationRepository", ReservationsUtils.class, getClass().getClassLoader());
  }

  /**
   * Adds the dependencies of this binding to {@code getBindings}.
   *
   * @param getBindings a collection to populate.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor dependencies go into getBindings. injectMembersBindings stays empty because
    // ReservationsUtils has no @Inject fields.
    getBindings.add(userPreferences);
    getBindings.add(context);
    getBindings.add(redoDateLogic);
    getBindings.add(cancelReservationRepository);
  }

  /**
   * Creates a new instance from the constructor dependencies.
   *
   * @return instance.
   */
  @Override public ReservationsUtils get() {
    // Argument order must follow the constructor signature.
    return new ReservationsUtils(userPreferences.get(), context.get(), redoDateLogic.get(), cancelReservationRepository.get());
  }
}
