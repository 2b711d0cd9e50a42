/*
 * Registers ConfigModule's two provider methods with a Dagger 1 object graph under string keys.
 * getBindings hands the graph one binding per method. The linker then calls attach on each binding
 * to resolve its dependencies by key, and getDependencies reports them for graph checking. get
 * calls the module method with the resolved values. A Response lookup goes through the
 * ConfigManager binding, so it first builds the singleton manager or reuses it.
 */
package com.fentabex.redo.data.config;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fentabex.redo.data.api.ConfigurationsService;
import com.fentabex.redo.data.repository.AppConfigRepository;
import com.fentabex.redo.utils.ComplexPreferences;
import com.fentabex.redo.utils.UserPreferences;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manager of modules and provides a way to create
 * our module graphs, and allows us to get adapters for our
 * modules.
 */
public final class ConfigModule$$ModuleAdapter extends ModuleAdapter<ConfigModule> {
  /**
   * The module injects no entry points, does no static injection and includes no other modules.
   */
  private static final String[] INJECTS = new String[] { };
  private static final Class<?>[] STATIC_INJECTIONS = new Class[] { };
  private static final Class<?>[] INCLUDES = new Class[] {
     };

  public ConfigModule$$ModuleAdapter() {
    // The flags follow the annotation: overrides false, complete false (inputs such as Context
    // come from elsewhere), library true.
    super(ConfigModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public ConfigModule newModule() {
    return new ConfigModule();
  }

  @Override public void getBindings(BindingsGroup map, ConfigModule module) {
    // Keys are fully qualified names, with '$' for nested types; a request matches only if it uses
    // exactly this string.
    map.contributeProvidesBinding("com.fentabex.redo.data.config.ConfigManager", new ProvidesConfigManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.fentabex.redo.data.api.ConfigurationsService$Response", new ProvidesConfigProvidesAdapter(module));
  }

  /**
   * A provides adapter for {@link ConfigModule#providesConfig}.
   */
  public static final class ProvidesConfigProvidesAdapter extends ProvidesBinding<ConfigurationsService.Response>
      implements Provider<ConfigurationsService.Response> {
    private final ConfigModule module;
    private Binding<ConfigManager> configManager;

    public ProvidesConfigProvidesAdapter(ConfigModule module) {
      // The second argument, false, leaves this binding unscoped, so every get() calls
      // providesConfig again instead of caching a Response.
      super("com.fentabex.redo.data.api.ConfigurationsService$Response", false, "com.fentabex.redo.data.config.ConfigModule", "providesConfig");
      this.module = module;
      // As a library binding, it is not reported as an error when nothing in the graph uses it.
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // This must run before get(), because configManager stays null until the linker calls
      // attach.
      configManager = (Binding<ConfigManager>) linker.requestBinding("com.fentabex.redo.data.config.ConfigManager", ConfigModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(configManager);
    }

    @Override public ConfigurationsService.Response get() {
      return module.providesConfig(configManager.get());
    }
  }

  /**
   * A provides adapter for {@link ConfigModule#providesConfigManager}.
   */
  public static final class ProvidesConfigManagerProvidesAdapter extends ProvidesBinding<ConfigManager>
      implements Provider<ConfigManager> {
    private final ConfigModule module;
    private Binding<Context> context;
    private Binding<ComplexPreferences> complexPreferences;
    private Binding<UserPreferences> userPreferences;
    private Binding<Bus> bus;
    private Binding<ObjectMapper> mapper;
    private Binding<AppConfigRepository> appConfigRepository;

    public ProvidesConfigManagerProvidesAdapter(ConfigModule module) {
      // The argument true makes this binding a singleton, so providesConfigManager runs once per
      // graph and every Response lookup shares that manager.
      super("com.fentabex.redo.data.config.ConfigManager", true, "com.fentabex.redo.data.config.ConfigModule", "providesConfigManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ConfigModule.class, getClass().getClassLoader());
      complexPreferences = (Binding<ComplexPreferences>) linker.requestBinding("com.fentabex.redo.utils.ComplexPreferences", ConfigModule.class, getClass().getClassLoader());
      userPreferences = (Binding<UserPreferences>) linker.requestBinding("com.fentabex.redo.utils.UserPreferences", ConfigModule.class, getClass().getClassLoader());
      bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ConfigModule.class, getClass().getClassLoader());
      mapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", ConfigModule.class, getClass().getClassLoader());
      appConfigRepository = (Binding<AppConfigRepository>) linker.requestBinding("com.fentabex.redo.data.repository.AppConfigRepository", ConfigModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      get.add(context);
      get.add(complexPreferences);
      get.add(userPreferences);
      get.add(bus);
      get.add(mapper);
      get.add(appConfigRepository);
    }

    @Override public ConfigManager get() {
      // The argument order must match the parameter order of providesConfigManager, since each
      // value comes from its own binding.
      return module.providesConfigManager(context.get(), complexPreferences.get(), userPreferences.get(), bus.get(), mapper.get(), appConfigRepository.get());
    }
  }
}
