/*
 * Dagger binding that creates a ForgotPasswordActivity and fills its injected fields. attach()
 * looks up the repository, error-parser and BaseActivity member bindings by key string.
 * getDependencies() reports them to the graph, and injectMembers() reads from them, so attach()
 * must run before get() or injectMembers(), or the binding fields are still null.
 */
package com.fentabex.redo.activity;

import com.fentabex.redo.data.api.ErrorParser;
import com.fentabex.redo.data.repository.ForgotPasswordRepository;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binder for an ForgotPasswordActivity.
 */
public final class ForgotPasswordActivity$$InjectAdapter extends Binding<ForgotPasswordActivity>
    implements MembersInjector<ForgotPasswordActivity>, Provider<ForgotPasswordActivity> {
  private Binding<ForgotPasswordRepository> forgotPasswordDatabase;

  private Binding<ErrorParser> errorParser;

  private Binding<BaseActivity> supertype;

  public ForgotPasswordActivity$$InjectAdapter() {
    // The first key is the provider key and the second is the members-only key; NOT_SINGLETON
    // makes each get() build a fresh activity.
    super("com.fentabex.redo.activity.ForgotPasswordActivity", "members/com.fentabex.redo.activity.ForgotPasswordActivity", NOT_SINGLETON, ForgotPasswordActivity.class);
  }

  /** {@inheritDoc} */
  @Override
  public void attach(Linker linker) {
    forgotPasswordDatabase = (Binding<ForgotPasswordRepository>) linker.requestBinding("com.fentabex.redo.data.repository.ForgotPasswordRepository", ForgotPasswordActivity.class, getClass().getClassLoader());
    errorParser = (Binding<ErrorParser>) linker.requestBinding("com.fentabex.redo.data.api.ErrorParser", ForgotPasswordActivity.class, getClass().getClassLoader());
    // Asks for the members-only key of BaseActivity, so only the parent's injected fields are
    // reached, not a way to build one.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.fentabex.redo.activity.BaseActivity", ForgotPasswordActivity.class, getClass().getClassLoader(), false, true);
  }

  /** {@inheritDoc} */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Everything goes into injectMembersBindings and nothing into getBindings, because get() calls
    // a no-argument constructor.
    injectMembersBindings.add(forgotPasswordDatabase);
    injectMembersBindings.add(errorParser);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ForgotPasswordActivity get() {
    ForgotPasswordActivity result = new ForgotPasswordActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ForgotPasswordActivity object) {
    object.forgotPasswordDatabase = forgotPasswordDatabase.get();
    object.errorParser = errorParser.get();
    // The parent class's fields are injected after this class's own two fields.
    supertype.injectMembers(object);
  }

}
