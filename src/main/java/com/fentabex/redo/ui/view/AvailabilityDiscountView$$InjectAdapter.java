package com.fentabex.redo.ui.view;

import com.fentabex.redo.SlotPresentationLogic;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Members injector for the {@code @Inject} fields of {@link AvailabilityDiscountView}.
 */
public final class AvailabilityDiscountView$$InjectAdapter extends Binding<AvailabilityDiscountView> implements MembersInjector<AvailabilityDiscountView> {
  /**
   * Resolved in attach. Its get() supplies the instance assigned to the view.
   */
  private Binding<SlotPresentationLogic> loyaltyPresentationLogic;

  public AvailabilityDiscountView$$InjectAdapter() {
    // No provide key is given, so this binding only fills fields of an existing view and never
    // constructs one.
    super(null, "members/com.fentabex.redo.ui.view.AvailabilityDiscountView", false, AvailabilityDiscountView.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    loyaltyPresentationLogic = (Binding<SlotPresentationLogic>) linker.requestBinding("com.fentabex.redo.SlotPresentationLogic", AvailabilityDiscountView.class, getClass().getClassLoader());
  }

  /**
   * Returns the binding's dependencies. Used internally to build
   * dependency graphs at run time.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(loyaltyPresentationLogic);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying its dependencies.
   */
  @Override
  public void injectMembers(AvailabilityDiscountView object) {
    // Assigns the field directly, so the field must stay non-private and this class must stay in
    // the same package.
    object.loyaltyPresentationLogic = loyaltyPresentationLogic.get();
  }

}
