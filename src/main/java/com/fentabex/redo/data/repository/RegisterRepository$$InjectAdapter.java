package com.fentabex.redo.data.repository;

import com.fentabex.redo.data.UserManager;
import com.fentabex.redo.data.api.RegisterService;
import com.fentabex.redo.utils.UserPreferences;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding<RegisterRepository>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the RegisterRepository
 * <li>Attaching to injections from the binding graph
 * <li>Resolving its full dependencies
 * </ul>
 */
public final class RegisterRepository$$InjectAdapter extends Binding<RegisterRepository> implements MembersInjector<RegisterRepository>, Provider<RegisterRepository> {
  private Binding<RegisterService> registerService;
  private Binding<UserManager> userManager;
  private Binding<UserPreferences> userPreferences;
  private Binding<Repository> supertype;

  public RegisterRepository$$InjectAdapter() {
    // The second key names the members binding. False makes this binding not a singleton, so every
    // injection builds a new repository.
    super("com.fentabex.redo.data.repository.RegisterRepository", "members/com.fentabex.redo.data.repository.RegisterRepository", false, RegisterRepository.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    registerService = (Binding<RegisterService>) linker.requestBinding("com.fentabex.redo.data.api.RegisterService", RegisterRepository.class, getClass().getClassLoader());
    userManager = (Binding<UserManager>) linker.requestBinding("com.fentabex.redo.data.UserManager", RegisterRepository.class, getClass().getClassLoader());
    userPreferences = (Binding<UserPreferences>) linker.requestBinding("com.fentabex.redo.utils.UserPreferences", RegisterRepository.class, getClass().getClassLoader());
    // Repository's members binding is requested with mustHaveInjections false. A superclass with
    // no injected fields still links.
    supertype = (Binding<Repository>) linker.requestBinding("members/com.fentabex.redo.data.repository.Repository", RegisterRepository.class, getClass().getClassLoader(), false, true);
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
    getBindings.add(registerService);
    getBindings.add(userManager);
    getBindings.add(userPreferences);
    // Repository goes in the members set because its fields are injected into an existing object,
    // not supplied to the constructor.
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully-injected instance.
   */
  @Override
  public RegisterRepository get() {
    // The arguments come from bindings filled in attach(), so linking must finish first. The
    // argument order must match the constructor.
    RegisterRepository result = new RegisterRepository(registerService.get(), userManager.get(), userPreferences.get());
    // Superclass members are injected only after construction, so the final fields are set by
    // then.
    injectMembers(result);
    return result;
  }

  /**
   * Inject the fields of {@link RegisterRepository}.
   */
  @Override
  public void injectMembers(RegisterRepository object) {
    supertype.injectMembers(object);
  }

}
