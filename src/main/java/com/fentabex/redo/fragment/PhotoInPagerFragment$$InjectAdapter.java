/*
 * Dagger binding that builds PhotoInPagerFragment instances and fills their Picasso and
 * configuration fields. attach resolves the two bindings plus the BaseInteractiveFragment members
 * binding; getDependencies reports them for linking; injectMembers assigns the fields and then
 * delegates the inherited ones to the supertype binding. get constructs with the no-argument
 * constructor and injects, so attach must run before get or injectMembers.
 */
package com.fentabex.redo.fragment;

import com.fentabex.redo.data.api.ConfigurationsService;
import com.fentabex.redo.fragment.base.BaseInteractiveFragment;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link PhotoInPagerFragment}
 */
public final class PhotoInPagerFragment$$InjectAdapter extends Binding<PhotoInPagerFragment>
    implements MembersInjector<PhotoInPagerFragment>, Provider<PhotoInPagerFragment> {
  private Binding<Picasso> picasso;
  private Binding<ConfigurationsService.Response> config;
  private Binding<BaseInteractiveFragment> supertype;

  public PhotoInPagerFragment$$InjectAdapter() {
    // False marks the binding as not a singleton, so every get produces a new fragment.
    super("com.fentabex.redo.fragment.PhotoInPagerFragment", "members/com.fentabex.redo.fragment.PhotoInPagerFragment", false, PhotoInPagerFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", PhotoInPagerFragment.class, getClass().getClassLoader());
    // The nested class is named with "$", as in its binary class name.
    config = (Binding<ConfigurationsService.Response>) linker.requestBinding("com.fentabex.redo.data.api.ConfigurationsService$Response", PhotoInPagerFragment.class, getClass().getClassLoader());
    // The "members/" key requests the superclass's field injection, so BaseInteractiveFragment's
    // own @Inject fields are filled as well.
    supertype = (Binding<BaseInteractiveFragment>) linker.requestBinding("members/com.fentabex.redo.fragment.base.BaseInteractiveFragment", PhotoInPagerFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to get dependencies at run time
   * according to their dependency graph.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are members-injection dependencies, since construction itself needs nothing.
    injectMembersBindings.add(picasso);
    injectMembersBindings.add(config);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PhotoInPagerFragment get() {
    PhotoInPagerFragment result = new PhotoInPagerFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PhotoInPagerFragment object) {
    // Own fields are set before the superclass's; each get returns what the linked binding
    // provides at that moment.
    object.picasso = picasso.get();
    object.config = config.get();
    supertype.injectMembers(object);
  }

}
