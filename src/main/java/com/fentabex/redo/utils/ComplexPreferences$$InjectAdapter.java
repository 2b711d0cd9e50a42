/*
 * Injects SharedPreferences and the Jackson ObjectMapper into ComplexPreferences through Dagger's
 * member-injection contract. attach resolves both bindings by their class-name keys.
 * getDependencies passes them to the linker as member dependencies, and injectMembers copies an
 * instance of each into the target's fields. injectMembers reads the bindings that attach stored,
 * so attach has to run first.
 */
package com.fentabex.redo.utils;

import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ComplexPreferences$$InjectAdapter
    extends Binding<ComplexPreferences>
    implements MembersInjector<ComplexPreferences> {
  private Binding<SharedPreferences> preferences;
  private Binding<ObjectMapper> mapper;

  public ComplexPreferences$$InjectAdapter() {
    super(null, "members/com.fentabex.redo.utils.ComplexPreferences", false,
        ComplexPreferences.class);
  }

  @Override
  public void attach(Linker linker) {
    preferences =
        (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences",
            ComplexPreferences.class, getClass().getClassLoader());
    mapper =
        (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper",
            ComplexPreferences.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both go in the members set because they are filled into fields, not passed to a constructor.
    injectMembersBindings.add(preferences);
    injectMembersBindings.add(mapper);
  }

  @Override
  public void injectMembers(ComplexPreferences object) {
    object.preferences = preferences.get();
    object.mapper = mapper.get();
  }
}
