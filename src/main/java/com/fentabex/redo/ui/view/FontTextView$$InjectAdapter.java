package com.fentabex.redo.ui.view;

import com.fentabex.redo.ui.font.FontManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Members injector for the {@code @Inject} fields of {@link FontTextView}.
 */
public final class FontTextView$$InjectAdapter extends Binding<FontTextView> implements MembersInjector<FontTextView> {
  private Binding<FontManager> fontManager;

  public FontTextView$$InjectAdapter() {
    // No provide key is given, so this only injects fields into a view built elsewhere.
    super(null, "members/com.fentabex.redo.ui.view.FontTextView", false, FontTextView.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    fontManager = (Binding<FontManager>) linker.requestBinding("com.fentabex.redo.ui.font.FontManager", FontTextView.class, getClass().getClassLoader());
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
  public void injectMembers(FontTextView object) {
    // Sets the field directly, so it must remain package-visible. get() hands over the linked
    // FontManager.
    object.fontManager = fontManager.get();
  }

}
