/*
 * Dagger member injector for CrashlyticsTracker. attach looks up the UserPreferences binding and
 * the Tracker members binding, and getDependencies declares both. injectMembers sets
 * userPreferences and then delegates to the superclass injector. attach has to run before
 * injectMembers, because both bindings are null until it does.
 */
package com.fentabex.redo.trackers;

import com.fentabex.redo.utils.UserPreferences;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Injects {@link CrashlyticsTracker} members.
 */
public final class CrashlyticsTracker$$InjectAdapter extends Binding<CrashlyticsTracker> implements MembersInjector<CrashlyticsTracker> {
    private Binding<UserPreferences> userPreferences;
    private Binding<Tracker> supertype;

    public CrashlyticsTracker$$InjectAdapter() {
        // The "members/" key registers this as a field injector for an already constructed
        // instance.
        super(null, "members/com.fentabex.redo.trackers.CrashlyticsTracker", false, CrashlyticsTracker.class);
    }

    @Override
    public void attach(Linker linker) {
        userPreferences = (Binding<UserPreferences>) linker.requestBinding("com.fentabex.redo.utils.UserPreferences", CrashlyticsTracker.class, getClass().getClassLoader());
        // Requests Tracker's member injection so inherited fields are filled as well.
        supertype = (Binding<Tracker>) linker.requestBinding("members/com.fentabex.redo.trackers.Tracker", CrashlyticsTracker.class,
                getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(userPreferences);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(CrashlyticsTracker object) {
        // This class's field is set before the superclass members are injected.
        object.userPreferences = userPreferences.get();
        supertype.injectMembers(object);
    }
}
