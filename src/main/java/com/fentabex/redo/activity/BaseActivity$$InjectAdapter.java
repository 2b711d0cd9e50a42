/*
 * Dagger 1 members injector that fills BaseActivity's @Inject fields. attach asks the Linker for a
 * binding for each of the six injected types and for the RxAppCompatActivity members binding.
 * getDependencies reports all seven bindings to the graph. injectMembers copies one instance from
 * each binding into the activity's package-private fields, then hands the same object to the
 * supertype's injector. attach must run before injectMembers, because every Binding field stays
 * null until it has been called.
 */
package com.fentabex.redo.activity;

import com.fentabex.redo.data.UserManager;
import com.fentabex.redo.redodatelogic.RedoDateLogic;
import com.fentabex.redo.redodatelogic.TimeUtils;
import com.fentabex.redo.trackers.TrackingUtils;
import com.fentabex.redo.utils.UserPreferences;
import com.squareup.otto.Bus;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class BaseActivity$$InjectAdapter extends Binding<BaseActivity>
  implements MembersInjector<BaseActivity> {
  private Binding<Bus> bus;
  private Binding<UserPreferences> userPreferences;
  private Binding<UserManager> userManager;
  private Binding<RedoDateLogic> redoDateLogic;
  private Binding<TimeUtils> timeUtils;
  private Binding<TrackingUtils> trackingUtils;
  private Binding<RxAppCompatActivity> supertype;

  public BaseActivity$$InjectAdapter() {
    // The provide key is null and only a "members/" key is given, so this binding can inject
    // fields into an existing BaseActivity but cannot construct one; the false argument marks it
    // as not a singleton.
    super(null, "members/com.fentabex.redo.activity.BaseActivity", false, com.fentabex.redo.activity.BaseActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", com.fentabex.redo.activity.BaseActivity.class, getClass().getClassLoader());
    userPreferences = (Binding<UserPreferences>) linker.requestBinding("com.fentabex.redo.utils.UserPreferences", com.fentabex.redo.activity.BaseActivity.class, getClass().getClassLoader());
    userManager = (Binding<UserManager>) linker.requestBinding("com.fentabex.redo.data.UserManager", com.fentabex.redo.activity.BaseActivity.class, getClass().getClassLoader());
    redoDateLogic = (Binding<RedoDateLogic>) linker.requestBinding("com.fentabex.redo.redodatelogic.RedoDateLogic", com.fentabex.redo.activity.BaseActivity.class, getClass().getClassLoader());
    timeUtils = (Binding<TimeUtils>) linker.requestBinding("com.fentabex.redo.redodatelogic.TimeUtils", com.fentabex.redo.activity.BaseActivity.class, getClass().getClassLoader());
    trackingUtils = (Binding<TrackingUtils>) linker.requestBinding("com.fentabex.redo.trackers.TrackingUtils", com.fentabex.redo.activity.BaseActivity.class, getClass().getClassLoader());
    // The two trailing flags let the supertype members binding have no @Inject fields and keep it
    // from being reported as unused.
    supertype = (Binding<RxAppCompatActivity>) linker.requestBinding("members/com.trello.rxlifecycle.components.support.RxAppCompatActivity", com.fentabex.redo.activity.BaseActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into injectMembersBindings and getBindings stays empty, because the
    // adapter only sets fields and never calls a constructor.
    injectMembersBindings.add(bus);
    injectMembersBindings.add(userPreferences);
    injectMembersBindings.add(userManager);
    injectMembersBindings.add(redoDateLogic);
    injectMembersBindings.add(timeUtils);
    injectMembersBindings.add(trackingUtils);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(com.fentabex.redo.activity.BaseActivity object) {
    object.bus = bus.get();
    object.userPreferences = userPreferences.get();
    object.userManager = userManager.get();
    object.redoDateLogic = redoDateLogic.get();
    object.timeUtils = timeUtils.get();
    object.trackingUtils = trackingUtils.get();
    // Delegating upward means one injectMembers call also fills any members declared by
    // RxAppCompatActivity.
    supertype.injectMembers(object);
  }

}
