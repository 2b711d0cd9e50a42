package com.fentabex.redo.data.api;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<ErrorParser>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the constructor of {@link com.fentabex.redo.data.api.ErrorParser}
 * <li>Injecting the fields of {@link com.fentabex.redo.data.api.ErrorParser}.
 * </ul>
 */
public final class ErrorParser$$InjectAdapter extends Binding<com.fentabex.redo.data.api.ErrorParser> implements Provider<com.fentabex.redo.data.api.ErrorParser>{
  private Binding<ObjectMapper> mapper;

  /** Creates a binding for {@code ErrorParser} with name "members/com.fentabex.redo.data.api.ErrorParser". */
  public ErrorParser$$InjectAdapter() {
    // The false flag means not singleton: each get() builds a new ErrorParser.
    super("com.fentabex.redo.data.api.ErrorParser", "members/com.fentabex.redo.data.api.ErrorParser", false, com.fentabex.redo.data.api.ErrorParser.class);
  }

  /**
   * Links injection bindings to dependencies.
   * <p/>
   * This is broken into an initialization method separate from the constructor to satisfy the Java compiler
   * so it does not have to resolve circular dependencies necessary to construct both the instances.
   */
  @Override public void attach(Linker linker) {
    // ObjectMapper is resolved by its class name string, which must stay in sync with the binding
    // that provides it.
    mapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", com.fentabex.redo.data.api.ErrorParser.class, getClass().getClassLoader());
  }

  /** Adds the transitive dependencies. */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The mapper is the only dependency and it is used by get(), so it goes into getBindings.
    getBindings.add(mapper);
  }

  /**
   * Provides the instance for {@code ErrorParser}.
   */
  @Override public com.fentabex.redo.data.api.ErrorParser get() {
    // attach must have run first, otherwise mapper is null here.
    return new com.fentabex.redo.data.api.ErrorParser(mapper.get());
  }

}
