/*
 * Dagger member injector for BugsnagTracker: attach resolves the bindings by key, getDependencies
 * reports them to the graph, and injectMembers fills the field. attach must run before
 * injectMembers, since both bindings stay null until it does.
 */
package com.fentabex.redo.trackers;

import com.fentabex.redo.utils.UserPreferences;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Injects {@link BugsnagTracker} members.
 */
public final class BugsnagTracker$$InjectAdapter extends Binding<BugsnagTracker> implements MembersInjector<BugsnagTracker> {
    private Binding<UserPreferences> userPreferences;
    private Binding<Tracker> supertype;

    public BugsnagTracker$$InjectAdapter() {
        // The "members/" key marks this binding as injecting fields into an existing instance, not
        // as constructing one.
        super(null, "members/com.fentabex.redo.trackers.BugsnagTracker", false, BugsnagTracker.class);
    }

    @Override
    public void attach(Linker linker) {
        userPreferences = (Binding<UserPreferences>) linker.requestBinding("com.fentabex.redo.utils.UserPreferences", BugsnagTracker.class, getClass().getClassLoader());
        // Resolves Tracker's own member injection so fields declared on the superclass are filled
        // too.
        supertype = (Binding<Tracker>) linker.requestBinding("members/com.fentabex.redo.trackers.Tracker", BugsnagTracker.class,
                getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(userPreferences);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(BugsnagTracker object) {
        // Sets this class's field first, then lets the Tracker binding inject the inherited
        // members.
        object.userPreferences = userPreferences.get();
        supertype.injectMembers(object);
    }
}
