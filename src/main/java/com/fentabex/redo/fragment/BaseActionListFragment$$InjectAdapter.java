/*
 * Dagger member injector for BaseActionListFragment. attach resolves bindings by key for the three
 * utility fields plus the BaseInteractiveFragment members binding. getDependencies reports all
 * four, and injectMembers fills the fields and then hands the same object to the supertype
 * binding. attach must run before injectMembers, since the binding fields start null.
 */
package com.fentabex.redo.fragment;

import com.fentabex.redo.fragment.base.BaseInteractiveFragment;
import com.fentabex.redo.trackers.TrackingUtils;
import com.fentabex.redo.ui.utils.TitleUtils;
import com.fentabex.redo.utils.location.LocationUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class BaseActionListFragment$$InjectAdapter extends Binding<BaseActionListFragment>
    implements MembersInjector<BaseActionListFragment> {
  private Binding<LocationUtils> locationUtils;
  private Binding<TitleUtils> titleUtils;
  private Binding<TrackingUtils> trackingUtils;
  private Binding<BaseInteractiveFragment> supertype;

  public BaseActionListFragment$$InjectAdapter() {
    // The null provide key means this adapter only injects members into an existing instance. It
    // never constructs one, and unlike the dialog's adapter it does not implement Provider.
    super(null, "members/com.fentabex.redo.fragment.BaseActionListFragment", false, BaseActionListFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    locationUtils = (Binding<LocationUtils>) linker.requestBinding("com.fentabex.redo.utils.location.LocationUtils", BaseActionListFragment.class, getClass().getClassLoader());
    titleUtils = (Binding<TitleUtils>) linker.requestBinding("com.fentabex.redo.ui.utils.TitleUtils", BaseActionListFragment.class, getClass().getClassLoader());
    trackingUtils = (Binding<TrackingUtils>) linker.requestBinding("com.fentabex.redo.trackers.TrackingUtils", BaseActionListFragment.class, getClass().getClassLoader());
    // Requested with a "members/" key, so it injects the base class's own fields rather than
    // providing an instance.
    supertype = (Binding<BaseInteractiveFragment>) linker.requestBinding("members/com.fentabex.redo.fragment.base.BaseInteractiveFragment", BaseActionListFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(locationUtils);
    injectMembersBindings.add(titleUtils);
    injectMembersBindings.add(trackingUtils);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(BaseActionListFragment object) {
    object.locationUtils = locationUtils.get();
    object.titleUtils = titleUtils.get();
    object.trackingUtils = trackingUtils.get();
    // Delegating last means the fields inherited from BaseInteractiveFragment are filled on the
    // same object after this class's own three.
    supertype.injectMembers(object);
  }

}
