/*
 * Dagger module adapter for UIModule. It declares no injectable or static-injection types and
 * includes FontModule; newModule() creates the module instance.
 */
package com.fentabex.redo.ui;

import com.fentabex.redo.ui.font.FontModule;

import dagger.internal.ModuleAdapter;

public final class UIModule$$ModuleAdapter extends ModuleAdapter<UIModule> {
  private static final String[] INJECTS = {  };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {
      FontModule.class,
  };

  public UIModule$$ModuleAdapter() {
    // Flags in order: overrides false, complete false, library true.
    super(UIModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public UIModule newModule() {
    return new UIModule();
  }
}
