/*
 * Lets Dagger both create LoveSeekerTracker instances and inject existing ones. get() calls the
 * no-argument constructor and then injectMembers, which sets loveSeeker and passes the object to
 * the Tracker binding for bus and context. attach() must run first to resolve both bindings.
 * getDependencies lists them only as member dependencies, since construction needs none.
 */
package com.fentabex.redo.trackers;

import com.fentabex.redo.utils.LoveSeeker;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class LoveSeekerTracker$$InjectAdapter extends Binding<LoveSeekerTracker> implements MembersInjector<LoveSeekerTracker>, Provider<LoveSeekerTracker> {
  private Binding<LoveSeeker> loveSeeker;
  private Binding<Tracker> supertype;

  public LoveSeekerTracker$$InjectAdapter() {
    // Registering both a provide key and a members key lets this class be requested directly as
    // well as injected into.
    super("com.fentabex.redo.trackers.LoveSeekerTracker", "members/com.fentabex.redo.trackers.LoveSeekerTracker", false, LoveSeekerTracker.class);
  }

  @Override public void attach(Linker linker) {
    loveSeeker = (Binding<LoveSeeker>) linker.requestBinding("com.fentabex.redo.utils.LoveSeeker", LoveSeekerTracker.class, getClass().getClassLoader());
    supertype = (Binding<Tracker>) linker.requestBinding("members/com.fentabex.redo.trackers.Tracker", LoveSeekerTracker.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(loveSeeker);
    injectMembersBindings.add(supertype);
  }

  @Override public LoveSeekerTracker get() {
    LoveSeekerTracker result = new LoveSeekerTracker();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(LoveSeekerTracker object) {
    object.loveSeeker = loveSeeker.get();
    supertype.injectMembers(object);
  }
}
