package com.fentabex.redo.data.api.model;

import com.fentabex.redo.data.repository.FacetsRepository;
import com.fentabex.redo.utils.UserPreferences;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding} implementation for {@link SuggestionDB}.
 */
public final class SuggestionDB$$InjectAdapter extends Binding<SuggestionDB> implements Provider<SuggestionDB> {
  private Binding<UserPreferences> userPreferences;
  private Binding<FacetsRepository> facetsRepository;
  private Binding<Bus> bus;

  public SuggestionDB$$InjectAdapter() {
    // The true flag marks the binding as a singleton, matching @Singleton on SuggestionDB.
    super("com.fentabex.redo.data.api.model.SuggestionDB", "members/com.fentabex.redo.data.api.model.SuggestionDB", true, SuggestionDB.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependencies. This method is only invoked by the
   * injector itself.
   *
   * @param linker containing this binding implemenation. Used for
   *               getting other bindings this depends on.
   */
  @Override public void attach(Linker linker) {
    // Keys are fully qualified type names and must match the constructor's parameter types, or
    // linking fails.
    userPreferences = (Binding<UserPreferences>) linker.requestBinding("com.fentabex.redo.utils.UserPreferences", SuggestionDB.class, getClass().getClassLoader());
    facetsRepository = (Binding<FacetsRepository>) linker.requestBinding("com.fentabex.redo.data.repository.FacetsRepository", SuggestionDB.class, getClass().getClassLoader());
    bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", SuggestionDB.class, getClass().getClassLoader());
  }

  /**
   * Returns the binding's dependencies (if any).
   *
   * @param getBindings     set to which dependencies should be added.
   * @param injectMembersBindings set to which members injected dependencies should be added.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(userPreferences);
    getBindings.add(facetsRepository);
    getBindings.add(bus);
  }

  /**
   * Returns this binding's instance for injection. This will only be
   * invoked if this binding was included in {@code getBindings} from
   * the {@link #getDependencies} method.
   */
  @Override public SuggestionDB get() {
    // Arguments follow the SuggestionDB constructor order: preferences, repository, bus. Each call
    // builds a new instance, so single-instance use depends on the singleton flag above.
    return new SuggestionDB(userPreferences.get(), facetsRepository.get(), bus.get());
  }

}
