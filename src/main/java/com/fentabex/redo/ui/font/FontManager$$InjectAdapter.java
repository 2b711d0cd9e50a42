package com.fentabex.redo.ui.font;

import android.graphics.Typeface;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding is a single injectable element. This class handles injection for a single
 * {@code com.fentabex.redo.ui.font.FontManager}.
 */
public final class FontManager$$InjectAdapter extends Binding<FontManager> implements Provider<FontManager> {
  private Binding<Typeface> robotoMedium;
  private Binding<Typeface> conduit;
  private Binding<Typeface> robotoLight;
  private Binding<Typeface> robotoRegular;

  public FontManager$$InjectAdapter() {
    super("com.fentabex.redo.ui.font.FontManager", "members/com.fentabex.redo.ui.font.FontManager", true, FontManager.class);
  }

  /**
   * Links this binding with other bindings from a keyed object graph.
   *
   * To link, he use a {@link Linker} to look up the bindings which
   * are required to instantiate this object.
   *
   * @param linker the linker used to look up required bindings.
   */
  @Override
  public void attach(Linker linker) {
    // Each key must equal the qualifier-plus-type key that FontModule contributes. A mismatch
    // leaves the dependency unresolved when the graph links.
    robotoMedium = (Binding<Typeface>)linker.requestBinding("@com.fentabex.redo.ui.font.RobotoMedium()/android.graphics.Typeface", FontManager.class, getClass().getClassLoader());
    conduit = (Binding<Typeface>)linker.requestBinding("@com.fentabex.redo.ui.font.ConduitRegular()/android.graphics.Typeface", FontManager.class, getClass().getClassLoader());
    robotoLight = (Binding<Typeface>)linker.requestBinding("@com.fentabex.redo.ui.font.RobotoLight()/android.graphics.Typeface", FontManager.class, getClass().getClassLoader());
    robotoRegular = (Binding<Typeface>)linker.requestBinding("@com.fentabex.redo.ui.font.RobotoRegular()/android.graphics.Typeface", FontManager.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Reporting all four lets the graph check them before get runs.
    getBindings.add(robotoMedium);
    getBindings.add(conduit);
    getBindings.add(robotoLight);
    getBindings.add(robotoRegular);
  }

  @Override
  public FontManager get() {
    // Argument order must match the FontManager constructor: medium, conduit, light, regular. All
    // four are Typeface, so a swap still compiles.
    FontManager result = new FontManager(robotoMedium.get(), conduit.get(), robotoLight.get(), robotoRegular.get());
    return result;
  }

}
