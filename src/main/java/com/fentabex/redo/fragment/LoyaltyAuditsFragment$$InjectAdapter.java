package com.fentabex.redo.fragment;

import com.fentabex.redo.data.repository.LoyaltyAuditsRepository;
import com.fentabex.redo.fragment.base.BaseInteractiveFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<LoyaltyAuditsFragment>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Owning the dependency links between {@code LoyaltyAuditsFragment} and
 * its injected parameters
 * <li>Being a {@code Provider} so the Dagger object graph can inject just
 * {@code LoyaltyAuditsFragment} instead of {@code Provider<LoyaltyAuditsFragment>}
 * <li>Being a {@code MembersInjector} so the framework fields and methods of
 * {@code LoyaltyAuditsFragment} are injected.
 * </ul>
 */
public final class LoyaltyAuditsFragment$$InjectAdapter
  extends Binding<LoyaltyAuditsFragment>
  implements MembersInjector<LoyaltyAuditsFragment>, Provider<LoyaltyAuditsFragment> {
  /**
   * Resolved in attach() and null until then, so get() and injectMembers() require the linker to
   * have attached this binding first.
   */
  private Binding<LoyaltyAuditsRepository> loyaltyAuditsDatabase;
  private Binding<BaseInteractiveFragment> supertype;

  public LoyaltyAuditsFragment$$InjectAdapter() {
    // Provision key and members-injection key for the fragment. False means get() builds a new
    // instance each time.
    super("com.fentabex.redo.fragment.LoyaltyAuditsFragment", "members/com.fentabex.redo.fragment.LoyaltyAuditsFragment", false, LoyaltyAuditsFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    loyaltyAuditsDatabase = (Binding<LoyaltyAuditsRepository>) linker.requestBinding("com.fentabex.redo.data.repository.LoyaltyAuditsRepository", LoyaltyAuditsFragment.class, getClass().getClassLoader());
    // Requests only the superclass's members binding, so inherited injected fields are filled in
    // too.
    supertype = (Binding<BaseInteractiveFragment>) linker.requestBinding("members/com.fentabex.redo.fragment.base.BaseInteractiveFragment", LoyaltyAuditsFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are members-injection dependencies, and construction needs neither.
    injectMembersBindings.add(loyaltyAuditsDatabase);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully injected {@code LoyaltyAuditsFragment} instance.
   */
  @Override
  public LoyaltyAuditsFragment get() {
    // The injected fields are unset during construction and only filled by injectMembers.
    LoyaltyAuditsFragment result = new LoyaltyAuditsFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * as well as any supertype fields.
   */
  @Override
  public void injectMembers(LoyaltyAuditsFragment object) {
    object.loyaltyAuditsDatabase = loyaltyAuditsDatabase.get();
    // Superclass fields are injected after this class's own field.
    supertype.injectMembers(object);
  }

}
