package com.fentabex.redo.fragment.base;

import com.fentabex.redo.utils.UserPreferences;
import com.squareup.otto.Bus;
import com.trello.rxlifecycle.components.support.RxFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class BaseFragment$$InjectAdapter extends Binding<BaseFragment>
  implements MembersInjector<BaseFragment> {
  private Binding<Bus> bus;
  private Binding<UserPreferences> userPreferences;
  private Binding<RxFragment> supertype;

  public BaseFragment$$InjectAdapter() {
    // The provide key is null and singleton is false, so only the "members/" key is registered and
    // the graph cannot create the fragment itself.
    super(null, "members/com.fentabex.redo.fragment.base.BaseFragment", false, com.fentabex.redo.fragment.base.BaseFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", com.fentabex.redo.fragment.base.BaseFragment.class, getClass().getClassLoader());
    userPreferences = (Binding<UserPreferences>) linker.requestBinding("com.fentabex.redo.utils.UserPreferences", com.fentabex.redo.fragment.base.BaseFragment.class, getClass().getClassLoader());
    // The superclass is requested by its members key with mustHaveInjections false, so it links
    // even though RxFragment has no @Inject fields.
    supertype = (Binding<RxFragment>) linker.requestBinding("members/com.trello.rxlifecycle.components.support.RxFragment", com.fentabex.redo.fragment.base.BaseFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency is a members-injection dependency because nothing here is built through a
    // constructor.
    injectMembersBindings.add(bus);
    injectMembersBindings.add(userPreferences);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(com.fentabex.redo.fragment.base.BaseFragment object) {
    object.bus = bus.get();
    object.userPreferences = userPreferences.get();
    // RxFragment's members are injected after this class's own fields.
    supertype.injectMembers(object);
  }

}
