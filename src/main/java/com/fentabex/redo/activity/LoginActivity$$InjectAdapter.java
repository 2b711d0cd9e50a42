package com.fentabex.redo.activity;

import com.fentabex.redo.data.api.ErrorParser;
import com.fentabex.redo.data.repository.SignInRepository;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/** Injects members of {@link com.fentabex.redo.activity.LoginActivity} */
public final class LoginActivity$$InjectAdapter extends Binding<LoginActivity>
    implements Provider<LoginActivity>, MembersInjector<LoginActivity> {
  private Binding<SignInRepository> signInDatabase;
  private Binding<ErrorParser> errorParser;
  private Binding<FacebookActivity> supertype;

  public LoginActivity$$InjectAdapter() {
    // These are the keys under which LoginActivity is provided and member-injected. false marks it
    // as not a singleton, so each get() builds a new instance.
    super("com.fentabex.redo.activity.LoginActivity", "members/com.fentabex.redo.activity.LoginActivity", false, LoginActivity.class);
  }

  /** Used internally to link bindings/providers together at run time according to their dependency graph. */
  @Override public void attach(Linker linker) {
    signInDatabase = (Binding<SignInRepository>)linker.requestBinding("com.fentabex.redo.data.repository.SignInRepository", LoginActivity.class, getClass().getClassLoader());
    errorParser = (Binding<ErrorParser>)linker.requestBinding("com.fentabex.redo.data.api.ErrorParser", LoginActivity.class, getClass().getClassLoader());
    // Members binding for FacebookActivity, used to fill its own @Inject fields.
    supertype = (Binding<FacebookActivity>)linker.requestBinding("members/com.fentabex.redo.activity.FacebookActivity", LoginActivity.class, getClass().getClassLoader(), false, true);
  }

  /** Used internally to get dependencies of the injectable's static injections and fields. */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are member dependencies. Nothing is added to getBindings because construction
    // needs none.
    injectMembersBindings.add(signInDatabase);
    injectMembersBindings.add(errorParser);
    injectMembersBindings.add(supertype);
  }

  /** Returns a fully-injected instance of this injectable type. */
  @Override public LoginActivity get() {
    LoginActivity result = new LoginActivity();
    injectMembers(result);
    return result;
  }

  /** Injects any {@code @Inject} annotated fields in the given instance. */
  @Override public void injectMembers(LoginActivity object) {
    object.signInDatabase = signInDatabase.get();
    object.errorParser = errorParser.get();
    // Superclass fields are injected last, after signInDatabase and errorParser.
    supertype.injectMembers(object);
  }
}
