package com.fentabex.redo.data.repository;

import com.fentabex.redo.redodatelogic.TimeUtils;
import com.fentabex.redo.utils.UserPreferences;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding<MyReviewsRepository>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the MyReviewsRepository
 * <li>Attaching to injections from the binding graph
 * <li>Resolving its full dependencies
 * </ul>
 */
public final class MyReviewsRepository$$InjectAdapter extends Binding<MyReviewsRepository> implements MembersInjector<MyReviewsRepository>, Provider<MyReviewsRepository> {
  private Binding<GetReservationRepository> getReservationDatabase;
  private Binding<TimeUtils> timeUtils;
  private Binding<UserPreferences> userPreferences;
  private Binding<Repository> supertype;

  public MyReviewsRepository$$InjectAdapter() {
    // The second key names the members binding. False makes this binding not a singleton, so every
    // injection constructs a fresh repository.
    super("com.fentabex.redo.data.repository.MyReviewsRepository", "members/com.fentabex.redo.data.repository.MyReviewsRepository", false, MyReviewsRepository.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    getReservationDatabase = (Binding<GetReservationRepository>) linker.requestBinding("com.fentabex.redo.data.repository.GetReservationRepository", MyReviewsRepository.class, getClass().getClassLoader());
    timeUtils = (Binding<TimeUtils>) linker.requestBinding("com.fentabex.redo.redodatelogic.TimeUtils", MyReviewsRepository.class, getClass().getClassLoader());
    userPreferences = (Binding<UserPreferences>) linker.requestBinding("com.fentabex.redo.utils.UserPreferences", MyReviewsRepository.class, getClass().getClassLoader());
    // Repository's members binding is requested with mustHaveInjections false. A superclass that
    // declares no injected fields still links.
    supertype = (Binding<Repository>) linker.requestBinding("members/com.fentabex.redo.data.repository.Repository", MyReviewsRepository.class, getClass().getClassLoader(), false, true);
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
    getBindings.add(getReservationDatabase);
    getBindings.add(timeUtils);
    getBindings.add(userPreferences);
    // Repository goes in the members set because its fields are injected into a built object, not
    // passed to the constructor.
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully-injected instance.
   */
  @Override
  public MyReviewsRepository get() {
    // The arguments come from bindings set in attach(), so get() is valid only after linking. The
    // argument order must match the constructor.
    MyReviewsRepository result = new MyReviewsRepository(getReservationDatabase.get(), timeUtils.get(), userPreferences.get());
    // Superclass members are injected only after construction, once the constructor has set the
    // final fields.
    injectMembers(result);
    return result;
  }

  /**
   * Inject the fields of {@link MyReviewsRepository}.
   */
  @Override
  public void injectMembers(MyReviewsRepository object) {
    supertype.injectMembers(object);
  }

}
