package com.fentabex.redo.fragment;

import com.fentabex.redo.data.FavoritesManager;
import com.fentabex.redo.utils.UserPreferences;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Builds FavoritesFragment and sets its own two fields, then hands the ActionsWithLoginFragment
 * fields to the supertype binding.
 */
public final class FavoritesFragment$$InjectAdapter extends Binding<FavoritesFragment>
    implements MembersInjector<FavoritesFragment>, Provider<FavoritesFragment> {
  private Binding<FavoritesManager> favoritesManager;
  private Binding<UserPreferences> userPreferences;
  private Binding<ActionsWithLoginFragment> supertype;

  public FavoritesFragment$$InjectAdapter() {
    // The false flag marks this binding as not a singleton, so each get() returns a new fragment.
    super("com.fentabex.redo.fragment.FavoritesFragment", "members/com.fentabex.redo.fragment.FavoritesFragment", false, FavoritesFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    favoritesManager = (Binding<FavoritesManager>) linker.requestBinding("com.fentabex.redo.data.FavoritesManager", FavoritesFragment.class, getClass().getClassLoader());
    userPreferences = (Binding<UserPreferences>) linker.requestBinding("com.fentabex.redo.utils.UserPreferences", FavoritesFragment.class, getClass().getClassLoader());
    // The "members/" key requests only the superclass's field injection, not a provider for it.
    supertype = (Binding<ActionsWithLoginFragment>) linker.requestBinding("members/com.fentabex.redo.fragment.ActionsWithLoginFragment", FavoritesFragment.class, getClass().getClassLoader(), false, true);
  }
  
  /**
   * Used internally to collect dependencies for dependency analysis.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(favoritesManager);
    injectMembersBindings.add(userPreferences);
    // All three are member dependencies. None is needed to construct the fragment, since its
    // constructor takes no arguments.
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<FavoritesFragment>}.
   */
  @Override
  public FavoritesFragment get() {
    FavoritesFragment result = new FavoritesFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the contract for {@code Provider<FavoritesFragment>}.
   */
  @Override
  public void injectMembers(FavoritesFragment object) {
    object.favoritesManager = favoritesManager.get();
    object.userPreferences = userPreferences.get();
    // Own fields are set before the superclass's fields.
    supertype.injectMembers(object);
  }

}
