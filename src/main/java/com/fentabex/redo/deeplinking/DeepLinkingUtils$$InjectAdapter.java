/*
 * Builds DeepLinkingUtils for the dependency graph through its six-argument constructor. attach
 * must run before get: it looks up one binding per dependency by its fully qualified class name.
 * getDependencies reports those bindings to the graph. get then reads each binding in
 * constructor-parameter order.
 */
package com.fentabex.redo.deeplinking;

import com.fentabex.redo.data.api.model.SuggestionDB;
import com.fentabex.redo.data.config.ConfigManager;
import com.fentabex.redo.redodatelogic.RedoDateLogic;
import com.fentabex.redo.redodatelogic.TimeUtils;
import com.fentabex.redo.utils.UserPreferences;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class DeepLinkingUtils$$InjectAdapter extends Binding<DeepLinkingUtils> implements Provider<DeepLinkingUtils> {
  /**
   * Each field stays null until attach runs, so get cannot be called before linking.
   */
  private Binding<Bus> bus;
  private Binding<RedoDateLogic> redoDateLogic;
  private Binding<UserPreferences> userPreferences;
  private Binding<TimeUtils> timeUtils;
  private Binding<ConfigManager> configManager;
  private Binding<SuggestionDB> suggestionDB;

  public DeepLinkingUtils$$InjectAdapter() {
    // The arguments are the provide key, the members-injection key, a true singleton flag matching
    // @Singleton on the class, and the class that requires the binding.
    super("com.fentabex.redo.deeplinking.DeepLinkingUtils", "members/com.fentabex.redo.deeplinking.DeepLinkingUtils", true, DeepLinkingUtils.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", DeepLinkingUtils.class, getClass().getClassLoader());
    redoDateLogic = (Binding<RedoDateLogic>) linker.requestBinding("com.fentabex.redo.redodatelogic.RedoDateLogic", DeepLinkingUtils.class, getClass().getClassLoader());
    userPreferences = (Binding<UserPreferences>) linker.requestBinding("com.fentabex.redo.utils.UserPreferences", DeepLinkingUtils.class, getClass().getClassLoader());
    timeUtils = (Binding<TimeUtils>) linker.requestBinding("com.fentabex.redo.redodatelogic.TimeUtils", DeepLinkingUtils.class, getClass().getClassLoader());
    configManager = (Binding<ConfigManager>) linker.requestBinding("com.fentabex.redo.data.config.ConfigManager", DeepLinkingUtils.class, getClass().getClassLoader());
    suggestionDB = (Binding<SuggestionDB>) linker.requestBinding("com.fentabex.redo.data.api.model.SuggestionDB", DeepLinkingUtils.class, getClass().getClassLoader());
  }

  /**
   * Used internally to collect dependencies of this type.
   */
  @Override
  public void getDependencies(Set<Binding<?>> injectMembersBindings, Set<Binding<?>> injectFieldsBindings) {
    // All six go into the members set and none into the fields set, since every dependency arrives
    // through the constructor.
    injectMembersBindings.add(bus);
    injectMembersBindings.add(redoDateLogic);
    injectMembersBindings.add(userPreferences);
    injectMembersBindings.add(timeUtils);
    injectMembersBindings.add(configManager);
    injectMembersBindings.add(suggestionDB);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<com.fentabex.redo.deeplinking.DeepLinkingUtils>}.
   */
  @Override
  public DeepLinkingUtils get() {
    // Argument order must match the constructor's parameter order; each binding's get supplies
    // that dependency's instance.
    DeepLinkingUtils result = new DeepLinkingUtils(bus.get(), redoDateLogic.get(), userPreferences.get(), timeUtils.get(), configManager.get(), suggestionDB.get());
    return result;
  }

}
