/*
 * A Dagger binding that fills ThanksActivity's six @Inject fields, then hands the object to
 * BaseActivity's members binding for the inherited fields. attach must run first: it asks the
 * Linker for each binding by key, and until then every binding field is null. getDependencies
 * reports all seven bindings as members-injection dependencies so the graph can link them. get
 * builds a ThanksActivity with the no-arg constructor and sends it through the same path as
 * injectMembers.
 */
package com.fentabex.redo.activity;

import com.fentabex.redo.data.config.ConfigManager;
import com.fentabex.redo.data.repository.GetReservationRepository;
import com.fentabex.redo.deeplinking.DeepLinkingUtils;
import com.fentabex.redo.utils.FollowRestaurantUtils;
import com.fentabex.redo.utils.LocalNotificationManager;
import com.fentabex.redo.utils.MarketingCampaignsUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ThanksActivity$$InjectAdapter extends Binding<ThanksActivity>
        implements MembersInjector<ThanksActivity>, Provider<ThanksActivity> {
  private Binding<GetReservationRepository> getReservationDatabase;
  private Binding<FollowRestaurantUtils> followRestaurantUtils;
  private Binding<DeepLinkingUtils> deepLinkingUtils;
  private Binding<ConfigManager> configManager;
  private Binding<MarketingCampaignsUtils> marketingCampaignsUtils;
  private Binding<LocalNotificationManager> localNotificationManager;
  /**
   * Uses the "members/" key, so it injects BaseActivity's fields into the same object instead of
   * creating one.
   */
  private Binding<BaseActivity> supertype;

  public ThanksActivity$$InjectAdapter() {
    // The provide key is the class name and the members key adds "members/"; the false flag means
    // the binding is not a singleton, so each get() builds a new instance.
    super("com.fentabex.redo.activity.ThanksActivity", "members/com.fentabex.redo.activity.ThanksActivity", false, ThanksActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // ThanksActivity.class is passed as the requester, and the adapter's own class loader resolves
    // each key.
    configManager = (Binding<ConfigManager>) linker.requestBinding("com.fentabex.redo.data.config.ConfigManager", ThanksActivity.class, getClass().getClassLoader());
    getReservationDatabase = (Binding<GetReservationRepository>) linker.requestBinding("com.fentabex.redo.data.repository.GetReservationRepository", ThanksActivity.class, getClass().getClassLoader());
    followRestaurantUtils = (Binding<FollowRestaurantUtils>) linker.requestBinding("com.fentabex.redo.utils.FollowRestaurantUtils", ThanksActivity.class, getClass().getClassLoader());
    deepLinkingUtils = (Binding<DeepLinkingUtils>) linker.requestBinding("com.fentabex.redo.deeplinking.DeepLinkingUtils", ThanksActivity.class, getClass().getClassLoader());
    marketingCampaignsUtils = (Binding<MarketingCampaignsUtils>) linker.requestBinding("com.fentabex.redo.utils.MarketingCampaignsUtils", ThanksActivity.class, getClass().getClassLoader());
    localNotificationManager = (Binding<LocalNotificationManager>) linker.requestBinding("com.fentabex.redo.utils.LocalNotificationManager", ThanksActivity.class, getClass().getClassLoader());
    // This request uses the members key with two extra flags, asking for BaseActivity's field
    // injector rather than a way to construct it.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.fentabex.redo.activity.BaseActivity", ThanksActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies for bindings/providers according to their dependency
   * graph.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into injectMembersBindings and none into getBindings, because get() uses
    // a no-arg constructor with no injected parameters.
    injectMembersBindings.add(configManager);
    injectMembersBindings.add(getReservationDatabase);
    injectMembersBindings.add(followRestaurantUtils);
    injectMembersBindings.add(deepLinkingUtils);
    injectMembersBindings.add(marketingCampaignsUtils);
    injectMembersBindings.add(localNotificationManager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully injected instance of {@code ThanksActivity}.
   *
   * @return A fully injected instance of {@code ThanksActivity}.
   */
  @Override
  public ThanksActivity get() {
    // This object is not injected until injectMembers runs.
    ThanksActivity result = new ThanksActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance, satisfying their
   * dependencies.
   *
   * @param object An object instance to be injected.
   */
  @Override
  public void injectMembers(ThanksActivity object) {
    // This class's own fields are set first from the linked bindings; calling this before attach
    // fails on a null binding.
    object.configManager = configManager.get();
    object.getReservationDatabase = getReservationDatabase.get();
    object.followRestaurantUtils = followRestaurantUtils.get();
    object.deepLinkingUtils = deepLinkingUtils.get();
    object.marketingCampaignsUtils = marketingCampaignsUtils.get();
    object.localNotificationManager = localNotificationManager.get();
    // The supertype binding runs last, on the object whose subclass fields are already filled.
    supertype.injectMembers(object);
  }

}
