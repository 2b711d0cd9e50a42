/*
 * Fills a ReservationFragment's injected fields from Dagger bindings. attach asks the Linker for
 * one binding per injected field, plus the members binding of BaseInteractiveFragment.
 * getDependencies reports all six of them as members-injection dependencies. injectMembers copies
 * each binding's value into the fragment's package-private fields and then hands the object to the
 * supertype binding. get creates a fragment with the no-argument constructor and runs the same
 * injection, so attach must run before get or injectMembers, while the binding fields are still
 * null.
 */
package com.fentabex.redo.fragment;

import com.fentabex.redo.data.config.ConfigManager;
import com.fentabex.redo.data.repository.ReservationRepository;
import com.fentabex.redo.fragment.base.BaseInteractiveFragment;
import com.fentabex.redo.trackers.TrackingUtils;
import com.fentabex.redo.utils.MarketingCampaignsUtils;
import com.fentabex.redo.utils.ReservationsUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ReservationFragment$$InjectAdapter extends Binding<ReservationFragment>
    implements MembersInjector<ReservationFragment>, Provider<ReservationFragment> {
  private Binding<ReservationRepository> reservationsDatabase;
  private Binding<TrackingUtils> trackingUtils;
  private Binding<ConfigManager> configManager;
  private Binding<ReservationsUtils> reservationsUtils;
  private Binding<MarketingCampaignsUtils> marketingCampaignsUtils;
  private Binding<BaseInteractiveFragment> supertype;

  public ReservationFragment$$InjectAdapter() {
    // The first key names the provided type and the second the members key; false marks the
    // binding as not a singleton.
    super("com.fentabex.redo.fragment.ReservationFragment", "members/com.fentabex.redo.fragment.ReservationFragment", false, ReservationFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    reservationsDatabase = (Binding<ReservationRepository>) linker.requestBinding("com.fentabex.redo.data.repository.ReservationRepository", ReservationFragment.class, getClass().getClassLoader());
    trackingUtils = (Binding<TrackingUtils>) linker.requestBinding("com.fentabex.redo.trackers.TrackingUtils", ReservationFragment.class, getClass().getClassLoader());
    configManager = (Binding<ConfigManager>) linker.requestBinding("com.fentabex.redo.data.config.ConfigManager", ReservationFragment.class, getClass().getClassLoader());
    reservationsUtils = (Binding<ReservationsUtils>) linker.requestBinding("com.fentabex.redo.utils.ReservationsUtils", ReservationFragment.class, getClass().getClassLoader());
    marketingCampaignsUtils = (Binding<MarketingCampaignsUtils>) linker.requestBinding("com.fentabex.redo.utils.MarketingCampaignsUtils", ReservationFragment.class, getClass().getClassLoader());
    // The base class is requested by its members key, so its own fields are injected through its
    // binding and not through this adapter.
    supertype = (Binding<BaseInteractiveFragment>) linker.requestBinding("members/com.fentabex.redo.fragment.base.BaseInteractiveFragment", ReservationFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into the members-injection set and none into getBindings, since the
    // fragment is built with a no-argument constructor and takes nothing through it.
    injectMembersBindings.add(reservationsDatabase);
    injectMembersBindings.add(trackingUtils);
    injectMembersBindings.add(configManager);
    injectMembersBindings.add(reservationsUtils);
    injectMembersBindings.add(marketingCampaignsUtils);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ReservationFragment get() {
    ReservationFragment result = new ReservationFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ReservationFragment object) {
    object.reservationsDatabase = reservationsDatabase.get();
    object.trackingUtils = trackingUtils.get();
    object.configManager = configManager.get();
    object.reservationsUtils = reservationsUtils.get();
    object.marketingCampaignsUtils = marketingCampaignsUtils.get();
    // The base class's members are injected last, after this class's five fields have been
    // assigned.
    supertype.injectMembers(object);
  }

}
