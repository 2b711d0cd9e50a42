package com.fentabex.redo.data.repository;

import com.fentabex.redo.data.api.LoyaltyAuditsService;
import com.fentabex.redo.utils.UserPreferences;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding<LoyaltyAuditsRepository>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the LoyaltyAuditsRepository
 * <li>Attaching to injections from the binding graph
 * <li>Resolving its full dependencies
 * </ul>
 */
public final class LoyaltyAuditsRepository$$InjectAdapter extends Binding<LoyaltyAuditsRepository> implements MembersInjector<LoyaltyAuditsRepository>, Provider<LoyaltyAuditsRepository> {
  private Binding<LoyaltyAuditsService> service;
  private Binding<UserPreferences> userPreferences;
  private Binding<Repository> supertype;

  public LoyaltyAuditsRepository$$InjectAdapter() {
    // The second key is the members binding. False makes this binding not a singleton, so each
    // injection builds a new repository.
    super("com.fentabex.redo.data.repository.LoyaltyAuditsRepository", "members/com.fentabex.redo.data.repository.LoyaltyAuditsRepository", false, LoyaltyAuditsRepository.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    service = (Binding<LoyaltyAuditsService>) linker.requestBinding("com.fentabex.redo.data.api.LoyaltyAuditsService", LoyaltyAuditsRepository.class, getClass().getClassLoader());
    userPreferences = (Binding<UserPreferences>) linker.requestBinding("com.fentabex.redo.utils.UserPreferences", LoyaltyAuditsRepository.class, getClass().getClassLoader());
    // Repository's members binding is requested with mustHaveInjections false. A superclass with
    // no injected fields therefore links without failing.
    supertype = (Binding<Repository>) linker.requestBinding("members/com.fentabex.redo.data.repository.Repository", LoyaltyAuditsRepository.class, getClass().getClassLoader(), false, true);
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
    getBindings.add(service);
    getBindings.add(userPreferences);
    // Repository goes in the members set because its fields are injected into an existing object
    // and are not constructor arguments.
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully-injected instance.
   */
  @Override
  public LoyaltyAuditsRepository get() {
    // The constructor arguments come from bindings filled in attach(), so attach must run before
    // get().
    LoyaltyAuditsRepository result = new LoyaltyAuditsRepository(service.get(), userPreferences.get());
    // Superclass members are injected only after construction, so the constructor-set fields are
    // already in place.
    injectMembers(result);
    return result;
  }

  /**
   * Inject the fields of {@link LoyaltyAuditsRepository}.
   */
  @Override
  public void injectMembers(LoyaltyAuditsRepository object) {
    supertype.injectMembers(object);
  }

}
