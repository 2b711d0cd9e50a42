package com.fentabex.redo.ui.view;

import com.fentabex.redo.ui.font.FontManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Members injector for the {@code @Inject} fields of {@link FontButton}.
 */
public final class FontButton$$InjectAdapter extends Binding<FontButton> implements MembersInjector<FontButton> {
  private Binding<FontManager> fontManager;

  public FontButton$$InjectAdapter() {
    // No provide key is given, so this binding can only fill fields of an existing button and
    // never create one.
    super(null, "members/com.fentabex.redo.ui.view.FontButton", false, FontButton.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    fontManager = (Binding<FontManager>) linker.requestBinding("com.fentabex.redo.ui.font.FontManager", FontButton.class, getClass().getClassLoader());
  }

  /**
   * Returns the binding's dependencies. Used internally to build
   * dependency graphs at run time.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(fontManager);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying its dependencies.
   */
  @Override
  public void injectMembers(FontButton object) {
    // Direct field assignment, so fontManager must stay non-private and in this package.
    object.fontManager = fontManager.get();
  }

}
