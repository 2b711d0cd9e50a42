package com.fentabex.redo.ui.view;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import com.fentabex.redo.ui.font.FontManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Members injector for the {@code @Inject} fields of {@link CircularProgressFontButton},
 * which also runs the members injector of its parent class.
 */
public final class CircularProgressFontButton$$InjectAdapter extends Binding<CircularProgressFontButton> implements MembersInjector<CircularProgressFontButton> {
  private Binding<FontManager> fontManager;
  /**
   * Members injector for the parent button class, so any fields it declares are filled too.
   */
  private Binding<CircularProgressButton> supertypeBinding;

  public CircularProgressFontButton$$InjectAdapter() {
    super(null, "members/com.fentabex.redo.ui.view.CircularProgressFontButton", false, CircularProgressFontButton.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    fontManager = (Binding<FontManager>) linker.requestBinding("com.fentabex.redo.ui.font.FontManager", CircularProgressFontButton.class, getClass().getClassLoader());
    // The "members/" key asks only for field injection of the parent. The false flag lets the
    // parent have no injectable fields without linking failing.
    supertypeBinding = (Binding<CircularProgressButton>) linker.requestBinding("members/br.com.simplepass.loading_button_lib.customViews.CircularProgressButton", CircularProgressFontButton.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Returns the binding's dependencies. Used internally to build
   * dependency graphs at run time.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(fontManager);
    // Both go into the members set, since this binding only injects fields and never constructs
    // the view.
    injectMembersBindings.add(supertypeBinding);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying its dependencies, including those of the parent class.
   */
  @Override
  public void injectMembers(CircularProgressFontButton object) {
    object.fontManager = fontManager.get();
    // The parent's members are injected after this class's own field.
    supertypeBinding.injectMembers(object);
  }

}
