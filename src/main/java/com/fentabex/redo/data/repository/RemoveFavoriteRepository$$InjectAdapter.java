package com.fentabex.redo.data.repository;

import com.fentabex.redo.data.api.RemoveFavoriteService;
import com.fentabex.redo.utils.UserPreferences;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding<RemoveFavoriteRepository>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the RemoveFavoriteRepository
 * <li>Attaching to injections from the binding graph
 * <li>Resolving its full dependencies
 * </ul>
 */
public final class RemoveFavoriteRepository$$InjectAdapter extends Binding<RemoveFavoriteRepository> implements MembersInjector<RemoveFavoriteRepository>, Provider<RemoveFavoriteRepository> {
  private Binding<RemoveFavoriteService> removeFavoriteService;
  private Binding<UserPreferences> userPreferences;
  private Binding<Repository> supertype;

  public RemoveFavoriteRepository$$InjectAdapter() {
    // The second key names the members binding. False makes this binding not a singleton, so every
    // injection constructs a new repository.
    super("com.fentabex.redo.data.repository.RemoveFavoriteRepository", "members/com.fentabex.redo.data.repository.RemoveFavoriteRepository", false, RemoveFavoriteRepository.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    removeFavoriteService = (Binding<RemoveFavoriteService>) linker.requestBinding("com.fentabex.redo.data.api.RemoveFavoriteService", RemoveFavoriteRepository.class, getClass().getClassLoader());
    userPreferences = (Binding<UserPreferences>) linker.requestBinding("com.fentabex.redo.utils.UserPreferences", RemoveFavoriteRepository.class, getClass().getClassLoader());
    // Repository's members binding is requested with mustHaveInjections false. A superclass that
    // declares no injected fields still links.
    supertype = (Binding<Repository>) linker.requestBinding("members/com.fentabex.redo.data.repository.Repository", RemoveFavoriteRepository.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to get dependencies for types injected
   * by this method; only useful for satisfying the contract for
   * {@link Binding#getDependencies(java.util.Set, java.util.Set)}.
   *
   * @param getBindings Set of bindings to which to add our dependencies
   * @param injectMembersBindings Set of bindings for members injected by this binding to which to add our dependencies
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(removeFavoriteService);
    getBindings.add(userPreferences);
    // Repository goes in the members set because its fields are injected into a built object, not
    // passed to the constructor.
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully-injected instance.
   */
  @Override
  public RemoveFavoriteRepository get() {
    // The arguments come from bindings set in attach(), so get() works only after linking. The
    // argument order must match the constructor.
    RemoveFavoriteRepository result = new RemoveFavoriteRepository(removeFavoriteService.get(), userPreferences.get());
    // Superclass members are injected only after construction, once the final fields are set.
    injectMembers(result);
    return result;
  }

  /**
   * Inject the fields of {@link RemoveFavoriteRepository}.
   */
  @Override
  public void injectMembers(RemoveFavoriteRepository object) {
    supertype.injectMembers(object);
  }

}
