package com.fentabex.redo.data.api;

import com.fentabex.redo.utils.UserPreferences;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<GraphQLInterceptor>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the constructor of {@link com.fentabex.redo.data.api.GraphQLInterceptor}
 * <li>Injecting the fields of {@link com.fentabex.redo.data.api.GraphQLInterceptor}.
 * </ul>
 */
public final class GraphQLInterceptor$$InjectAdapter extends Binding<com.fentabex.redo.data.api.GraphQLInterceptor> implements Provider<com.fentabex.redo.data.api.GraphQLInterceptor>{
  private Binding<UserPreferences> userPreferences;

  /** Creates a binding for {@code GraphQLInterceptor} with name "members/com.fentabex.redo.data.api.GraphQLInterceptor". */
  public GraphQLInterceptor$$InjectAdapter() {
    // The false flag means not singleton: each get() builds a new interceptor.
    super("com.fentabex.redo.data.api.GraphQLInterceptor", "members/com.fentabex.redo.data.api.GraphQLInterceptor", false, com.fentabex.redo.data.api.GraphQLInterceptor.class);
  }

  /**
   * Links injection bindings to dependencies.
   * <p/>
   * This is broken into an initialization method separate from the constructor to satisfy the Java compiler
   * so it does not have to resolve circular dependencies necessary to construct both the instances.
   */
  @Override public void attach(Linker linker) {
    // UserPreferences is resolved by its class name string, which must stay in sync with the
    // binding that provides it.
    userPreferences = (Binding<UserPreferences>) linker.requestBinding("com.fentabex.redo.utils.UserPreferences", com.fentabex.redo.data.api.GraphQLInterceptor.class, getClass().getClassLoader());
  }

  /** Adds the transitive dependencies. */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // UserPreferences is the only dependency and it is used by get(), so it goes into getBindings.
    getBindings.add(userPreferences);
  }

  /**
   * Provides the instance for {@code GraphQLInterceptor}.
   */
  @Override public com.fentabex.redo.data.api.GraphQLInterceptor get() {
    // attach must have run first, otherwise userPreferences is null here.
    return new com.fentabex.redo.data.api.GraphQLInterceptor(userPreferences.get());
  }

}
