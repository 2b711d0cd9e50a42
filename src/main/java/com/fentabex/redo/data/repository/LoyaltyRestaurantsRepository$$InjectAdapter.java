package com.fentabex.redo.data.repository;

import com.fentabex.redo.data.api.LoyaltyPrizesService;
import com.fentabex.redo.ui.cell.LoyaltyPrizeDetailActionCellFactory;
import com.fentabex.redo.utils.UserPreferences;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding<LoyaltyRestaurantsRepository>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the LoyaltyRestaurantsRepository
 * <li>Attaching to injections from the binding graph
 * <li>Resolving its full dependencies
 * </ul>
 */
public final class LoyaltyRestaurantsRepository$$InjectAdapter extends Binding<LoyaltyRestaurantsRepository> implements MembersInjector<LoyaltyRestaurantsRepository>, Provider<LoyaltyRestaurantsRepository> {
  private Binding<LoyaltyPrizesService> loyaltyPrizesService;
  private Binding<LoyaltyPrizeDetailActionCellFactory> factory;
  private Binding<UserPreferences> userPreferences;
  private Binding<Repository> supertype;

  public LoyaltyRestaurantsRepository$$InjectAdapter() {
    // True marks this as a singleton binding, matching @Singleton on the class. The linker keeps
    // the first built instance and does not call get() again.
    super("com.fentabex.redo.data.repository.LoyaltyRestaurantsRepository", "members/com.fentabex.redo.data.repository.LoyaltyRestaurantsRepository", true, LoyaltyRestaurantsRepository.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    loyaltyPrizesService = (Binding<LoyaltyPrizesService>) linker.requestBinding("com.fentabex.redo.data.api.LoyaltyPrizesService", LoyaltyRestaurantsRepository.class, getClass().getClassLoader());
    factory = (Binding<LoyaltyPrizeDetailActionCellFactory>) linker.requestBinding("com.fentabex.redo.ui.cell.LoyaltyPrizeDetailActionCellFactory", LoyaltyRestaurantsRepository.class, getClass().getClassLoader());
    userPreferences = (Binding<UserPreferences>) linker.requestBinding("com.fentabex.redo.utils.UserPreferences", LoyaltyRestaurantsRepository.class, getClass().getClassLoader());
    // Repository's members binding is requested with mustHaveInjections false. A superclass with
    // no injected fields therefore links without failing.
    supertype = (Binding<Repository>) linker.requestBinding("members/com.fentabex.redo.data.repository.Repository", LoyaltyRestaurantsRepository.class, getClass().getClassLoader(), false, true);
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
    getBindings.add(loyaltyPrizesService);
    getBindings.add(factory);
    getBindings.add(userPreferences);
    // Repository goes in the members set because its fields are injected into an existing object,
    // not passed to the constructor.
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully-injected instance.
   */
  @Override
  public LoyaltyRestaurantsRepository get() {
    // The constructor arguments come from bindings filled in attach(), so attach must run first.
    // The argument order must match the constructor.
    LoyaltyRestaurantsRepository result = new LoyaltyRestaurantsRepository(loyaltyPrizesService.get(), factory.get(), userPreferences.get());
    // Superclass members are injected only after construction, so the constructor-set fields are
    // already in place.
    injectMembers(result);
    return result;
  }

  /**
   * Inject the fields of {@link LoyaltyRestaurantsRepository}.
   */
  @Override
  public void injectMembers(LoyaltyRestaurantsRepository object) {
    supertype.injectMembers(object);
  }

}
