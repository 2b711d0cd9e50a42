package com.fentabex.redo.list.action;

import com.fentabex.redo.utils.UserPreferences;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger 1 members injector for InviteFriendLoyaltyAction: it sets userPreferences, then hands the
 * object to the LoyaltyAction members binding.
 */
public final class InviteFriendLoyaltyAction$$InjectAdapter extends Binding<InviteFriendLoyaltyAction>
        implements MembersInjector<InviteFriendLoyaltyAction> {
    private Binding<UserPreferences> userPreferences;
    private Binding<LoyaltyAction> supertype;

    public InviteFriendLoyaltyAction$$InjectAdapter() {
        super(null, "members/com.fentabex.redo.list.action.InviteFriendLoyaltyAction", false,
                InviteFriendLoyaltyAction.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    public void attach(Linker linker) {
        userPreferences = (Binding<UserPreferences>) linker.requestBinding(
                "com.fentabex.redo.utils.UserPreferences", InviteFriendLoyaltyAction.class,
                getClass().getClassLoader());
        // The false argument means LoyaltyAction is not required to have @Inject members of its
        // own.
        supertype = (Binding<LoyaltyAction>) linker.requestBinding(
                "members/com.fentabex.redo.list.action.LoyaltyAction", InviteFriendLoyaltyAction.class,
                getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally obtain dependency information, such as for cyclical
     * graph detection.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(userPreferences);
        injectMembersBindings.add(supertype);
    }

    /**
     * Injects any {@code @Inject} annotated fields in the given instance,
     * satisfying its dependencies.
     */
    @Override
    public void injectMembers(InviteFriendLoyaltyAction object) {
        // The subclass field is set first, then the supertype's members; attach must have run so
        // that both bindings are linked.
        object.userPreferences = userPreferences.get();
        supertype.injectMembers(object);
    }
}
