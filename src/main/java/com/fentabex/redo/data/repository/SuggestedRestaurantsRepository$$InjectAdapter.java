package com.fentabex.redo.data.repository;

import com.fentabex.redo.data.api.SuggestedService;
import com.fentabex.redo.utils.UserPreferences;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding<SuggestedRestaurantsRepository>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the SuggestedRestaurantsRepository
 * <li>Attaching to injections from the binding graph
 * <li>Resolving its full dependencies
 * </ul>
 */
public final class SuggestedRestaurantsRepository$$InjectAdapter extends Binding<SuggestedRestaurantsRepository> implements MembersInjector<SuggestedRestaurantsRepository>, Provider<SuggestedRestaurantsRepository> {
  private Binding<SuggestedService> suggestedService;
  private Binding<UserPreferences> userPreferences;
  private Binding<Repository> supertype;

  public SuggestedRestaurantsRepository$$InjectAdapter() {
    // True marks this as a singleton binding, matching @Singleton on the class. The linker keeps
    // the first instance built.
    super("com.fentabex.redo.data.repository.SuggestedRestaurantsRepository", "members/com.fentabex.redo.data.repository.SuggestedRestaurantsRepository", true, SuggestedRestaurantsRepository.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    suggestedService = (Binding<SuggestedService>) linker.requestBinding("com.fentabex.redo.data.api.SuggestedService", SuggestedRestaurantsRepository.class, getClass().getClassLoader());
    userPreferences = (Binding<UserPreferences>) linker.requestBinding("com.fentabex.redo.utils.UserPreferences", SuggestedRestaurantsRepository.class, getClass().getClassLoader());
    // Repository's members binding is requested with mustHaveInjections false. A superclass with
    // no injected fields still links.
    supertype = (Binding<Repository>) linker.requestBinding("members/com.fentabex.redo.data.repository.Repository", SuggestedRestaurantsRepository.class, getClass().getClassLoader(), false, true);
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
    getBindings.add(suggestedService);
    getBindings.add(userPreferences);
    // Repository goes in the members set because its fields are injected into a built object, not
    // passed to the constructor.
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully-injected instance.
   */
  @Override
  public SuggestedRestaurantsRepository get() {
    // The arguments come from bindings filled in attach(), so linking must run first. The argument
    // order must match the constructor.
    SuggestedRestaurantsRepository result = new SuggestedRestaurantsRepository(suggestedService.get(), userPreferences.get());
    // Superclass members are injected only after construction, once the final fields are set.
    injectMembers(result);
    return result;
  }

  /**
   * Inject the fields of {@link SuggestedRestaurantsRepository}.
   */
  @Override
  public void injectMembers(SuggestedRestaurantsRepository object) {
    supertype.injectMembers(object);
  }

}
