package com.fentabex.redo.activity;

import com.fentabex.redo.data.repository.CancelCouponRepository;
import com.fentabex.redo.utils.UserPreferences;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Generated Dagger binding; the key strings must match the fully qualified class names, so a
 * rename or move needs them updated.
 */
public final class ReservationActivity$$InjectAdapter extends Binding<ReservationActivity>
        implements MembersInjector<ReservationActivity>, Provider<ReservationActivity> {
  private Binding<UserPreferences> userPreferences;
  private Binding<CancelCouponRepository> cancelCouponRepository;
  private Binding<FacebookActivity> supertype;

  public ReservationActivity$$InjectAdapter() {
    // First the provider key, then the members-injection key; false marks it as not a singleton.
    super("com.fentabex.redo.activity.ReservationActivity", "members/com.fentabex.redo.activity.ReservationActivity", false, ReservationActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    userPreferences = (Binding<UserPreferences>) linker.requestBinding("com.fentabex.redo.utils.UserPreferences", ReservationActivity.class, getClass().getClassLoader());
    cancelCouponRepository = (Binding<CancelCouponRepository>) linker.requestBinding("com.fentabex.redo.data.repository.CancelCouponRepository", ReservationActivity.class, getClass().getClassLoader());
    // The superclass binding is requested as members-only and library, so FacebookActivity's own
    // injected fields are also filled.
    supertype = (Binding<FacebookActivity>) linker.requestBinding("members/com.fentabex.redo.activity.FacebookActivity", ReservationActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies for bindings/providers according to their dependency
   * graph.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(userPreferences);
    injectMembersBindings.add(cancelCouponRepository);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully injected instance of {@code ReservationActivity}.
   *
   * @return A fully injected instance of {@code ReservationActivity}.
   */
  @Override
  public ReservationActivity get() {
    // Builds through the no-argument constructor, then fills fields exactly as injectMembers does
    // for an existing instance.
    ReservationActivity result = new ReservationActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance, satisfying their
   * dependencies.
   *
   * @param object An object instance to be injected.
   */
  @Override
  public void injectMembers(ReservationActivity object) {
    // Own fields are filled first, then the superclass injects its fields into the same object.
    object.userPreferences = userPreferences.get();
    object.cancelCouponRepository = cancelCouponRepository.get();
    supertype.injectMembers(object);
  }

}
