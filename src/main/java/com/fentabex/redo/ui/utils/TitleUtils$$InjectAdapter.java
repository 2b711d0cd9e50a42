package com.fentabex.redo.ui.utils;

import android.graphics.Typeface;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding is a single injectable element. This class handles injection for a single
 * {@code com.fentabex.redo.ui.utils.TitleUtils}.
 */
public final class TitleUtils$$InjectAdapter extends Binding<TitleUtils> implements Provider<TitleUtils> {
  private Binding<Typeface> conduitRegular;

  public TitleUtils$$InjectAdapter() {
    super("com.fentabex.redo.ui.utils.TitleUtils", "members/com.fentabex.redo.ui.utils.TitleUtils", true, TitleUtils.class);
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
    // The key must match the ConduitRegular key that FontModule contributes, so the title uses the
    // same singleton Typeface as FontManager.
    conduitRegular = (Binding<Typeface>)linker.requestBinding("@com.fentabex.redo.ui.font.ConduitRegular()/android.graphics.Typeface", TitleUtils.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Declaring the Typeface lets linking fail early if it is unbound.
    getBindings.add(conduitRegular);
  }

  @Override
  public TitleUtils get() {
    TitleUtils result = new TitleUtils(conduitRegular.get());
    return result;
  }

}
