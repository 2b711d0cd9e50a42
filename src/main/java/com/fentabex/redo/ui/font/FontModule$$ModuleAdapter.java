/*
 * Registers FontModule's four font providers with a Dagger object graph. getBindings files each
 * provider under a string key of the form "@qualifier()/type", and that key must match the one a
 * consumer such as FontManager's adapter requests. Every nested adapter follows the same order:
 * the linker calls attach to resolve the Context binding, getDependencies reports that dependency,
 * and get passes the resolved Context to the matching FontModule method.
 */
package com.fentabex.redo.ui.font;

import android.content.Context;
import android.graphics.Typeface;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manager of modules and makes a binding to make the object graph traversable.
 */
public final class FontModule$$ModuleAdapter extends ModuleAdapter<FontModule> {
  /**
   * No entry points are declared here, so the module only contributes bindings.
   */
  private static final String[] INJECTS = {

  };

  private static final Class<?>[] STATIC_INJECTIONS = {

  };

  private static final Class<?>[] INCLUDES = {

  };

  public FontModule$$ModuleAdapter() {
    // The flags are overrides=false, complete=false and library=true: nothing is overridden, the
    // Context that every provider needs must come from another module, and unused bindings are not
    // reported.
    super(FontModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override 
  public FontModule newModule() {
    // Builds the single module instance whose provider methods the four adapters below call.
    return new FontModule();
  }

  @Override 
  public void getBindings(BindingsGroup map, FontModule module) {
    // Each key pairs a qualifier with Typeface, and all four adapters share the one module
    // instance passed in.
    map.contributeProvidesBinding("@com.fentabex.redo.ui.font.RobotoMedium()/android.graphics.Typeface", new ProvidesRobotoMediumProvidesAdapter(module));
    map.contributeProvidesBinding("@com.fentabex.redo.ui.font.ConduitRegular()/android.graphics.Typeface", new ProvidesConduitRegularProvidesAdapter(module));
    map.contributeProvidesBinding("@com.fentabex.redo.ui.font.RobotoLight()/android.graphics.Typeface", new ProvidesRobotoLightProvidesAdapter(module));
    map.contributeProvidesBinding("@com.fentabex.redo.ui.font.RobotoRegular()/android.graphics.Typeface", new ProvidesRobotoRegularProvidesAdapter(module));
  }

  /**
   * Binds the RobotoMedium key to FontModule.providesRobotoMedium; the other three adapters repeat
   * this shape, changing only the key and the method.
   */
  public static final class ProvidesRobotoMediumProvidesAdapter extends ProvidesBinding<Typeface>
      implements Provider<Typeface> {
    private final FontModule module;
    private Binding<Context> context;

    public ProvidesRobotoMediumProvidesAdapter(FontModule module) {
      // The true argument marks the binding as a singleton, matching @Singleton on the provider
      // method, so the graph keeps the first Typeface it builds.
      super("@com.fentabex.redo.ui.font.RobotoMedium()/android.graphics.Typeface", true, "com.fentabex.redo.ui.font.FontModule", "providesRobotoMedium");
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public void attach(Linker linker) {
      // This must run before get: until attach resolves the unqualified Context key, context is
      // null and get would throw NullPointerException.
      context = (Binding<Context>) linker.requestBinding("android.content.Context", FontModule.class, getClass().getClassLoader());
    }

    @Override 
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the Context dependency so the graph can check that it is bound.
      getBindings.add(context);
    }

    @Override 
    public Typeface get() {
      // Passes the resolved Context to the module method, which reads the font asset.
      return module.providesRobotoMedium(context.get());
    }
  }

  /**
   * Same shape as the RobotoMedium adapter, for the ConduitRegular key and providesConduitRegular.
   */
  public static final class ProvidesConduitRegularProvidesAdapter extends ProvidesBinding<Typeface>
      implements Provider<Typeface> {
    private final FontModule module;
    private Binding<Context> context;

    public ProvidesConduitRegularProvidesAdapter(FontModule module) {
      super("@com.fentabex.redo.ui.font.ConduitRegular()/android.graphics.Typeface", true, "com.fentabex.redo.ui.font.FontModule", "providesConduitRegular");
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", FontModule.class, getClass().getClassLoader());
    }

    @Override 
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override 
    public Typeface get() {
      return module.providesConduitRegular(context.get());
    }
  }

  /**
   * Same shape as the RobotoMedium adapter, for the RobotoLight key and providesRobotoLight.
   */
  public static final class ProvidesRobotoLightProvidesAdapter extends ProvidesBinding<Typeface>
      implements Provider<Typeface> {
    private final FontModule module;
    private Binding<Context> context;

    public ProvidesRobotoLightProvidesAdapter(FontModule module) {
      super("@com.fentabex.redo.ui.font.RobotoLight()/android.graphics.Typeface", true, "com.fentabex.redo.ui.font.FontModule", "providesRobotoLight");
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", FontModule.class, getClass().getClassLoader());
    }

    @Override 
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override 
    public Typeface get() {
      return module.providesRobotoLight(context.get());
    }
  }

  /**
   * Same shape as the RobotoMedium adapter, for the RobotoRegular key and providesRobotoRegular.
   */
  public static final class ProvidesRobotoRegularProvidesAdapter extends ProvidesBinding<Typeface>
      implements Provider<Typeface> {
    private final FontModule module;
    private Binding<Context> context;

    public ProvidesRobotoRegularProvidesAdapter(FontModule module) {
      super("@com.fentabex.redo.ui.font.RobotoRegular()/android.graphics.Typeface", true, "com.fentabex.redo.ui.font.FontModule", "providesRobotoRegular");
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", FontModule.class, getClass().getClassLoader());
    }

    @Override 
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override 
    public Typeface get() {
      return module.providesRobotoRegular(context.get());
    }
  }
}
