package com.fentabex.redo.notification;

import com.fentabex.redo.trackers.TrackingUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<RedoPushReceiver>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Igoring the constructor,
 * <li>injecting fields, and
 * <li>injecting methods.
 * </ul>
 */
public final class RedoPushReceiver$$InjectAdapter extends Binding<RedoPushReceiver>
        implements MembersInjector<RedoPushReceiver>, Provider<RedoPushReceiver> {
    private Binding<TrackingUtils> trackingUtils;

    public RedoPushReceiver$$InjectAdapter() {
        // The false flag makes this a non-singleton binding, so every get builds a new receiver;
        // the members key serves members-only injection.
        super("com.fentabex.redo.notification.RedoPushReceiver",
                "members/com.fentabex.redo.notification.RedoPushReceiver", false,
                RedoPushReceiver.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    public void attach(Linker linker) {
        // Must run before get or injectMembers, since both read this binding.
        trackingUtils = (Binding<TrackingUtils>) linker.requestBinding(
                "com.fentabex.redo.trackers.TrackingUtils",
                RedoPushReceiver.class,
                getClass().getClassLoader()
        );
    }

    /**
     * Used internally get dependencies of not-directly-injected types. You only need
     * to override this method if you've used {@code Binding.getDependencies()} in your
     * implementation of {@link Binding#attach}
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings,
            Set<Binding<?>> injectMembersBindings) {
        // Listed as a members binding because TrackingUtils reaches the receiver through a field,
        // not the constructor.
        injectMembersBindings.add(trackingUtils);
    }

    /**
     * Returns the fully injected instance. The injections are not visible
     * to callers until this parameter is fully initialized.
     */
    @Override
    public RedoPushReceiver get() {
        RedoPushReceiver result = new RedoPushReceiver();
        injectMembers(result);
        return result;
    }

    /**
     * Injects dependencies into the fields and methods of {@code object}. Ignores
     * the constructor.
     */
    @Override
    public void injectMembers(RedoPushReceiver object) {
        // Each call asks the binding, so the TrackingUtils scope decides whether receivers share
        // one instance.
        object.trackingUtils = trackingUtils.get();
    }

}
