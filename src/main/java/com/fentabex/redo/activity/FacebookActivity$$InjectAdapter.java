/*
 * Dagger 1 members injector for FacebookActivity. attach resolves TrackingUtils, SignInRepository
 * and the BaseActivity members binding. injectMembers sets FacebookActivity's own two fields, then
 * passes the object to BaseActivity's injector. Because FacebookActivity declares a trackingUtils
 * field that hides BaseActivity's, both fields get set, each by its own adapter.
 */
package com.fentabex.redo.activity;

import com.fentabex.redo.data.repository.SignInRepository;
import com.fentabex.redo.trackers.TrackingUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class FacebookActivity$$InjectAdapter extends Binding<FacebookActivity>
  implements MembersInjector<FacebookActivity> {
  private Binding<TrackingUtils> trackingUtils;
  private Binding<SignInRepository> signInDatabase;
  private Binding<BaseActivity> supertype;

  public FacebookActivity$$InjectAdapter() {
    super(null, "members/com.fentabex.redo.activity.FacebookActivity", false, com.fentabex.redo.activity.FacebookActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    trackingUtils = (Binding<TrackingUtils>) linker.requestBinding("com.fentabex.redo.trackers.TrackingUtils", com.fentabex.redo.activity.FacebookActivity.class, getClass().getClassLoader());
    signInDatabase = (Binding<SignInRepository>) linker.requestBinding("com.fentabex.redo.data.repository.SignInRepository", com.fentabex.redo.activity.FacebookActivity.class, getClass().getClassLoader());
    // The supertype binding is BaseActivity's members adapter, which in turn delegates to
    // RxAppCompatActivity, so the whole chain is linked here.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.fentabex.redo.activity.BaseActivity", com.fentabex.redo.activity.FacebookActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(trackingUtils);
    injectMembersBindings.add(signInDatabase);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(com.fentabex.redo.activity.FacebookActivity object) {
    object.trackingUtils = trackingUtils.get();
    object.signInDatabase = signInDatabase.get();
    // This single call fills the injected fields at all three class levels of the hierarchy.
    supertype.injectMembers(object);
  }

}
