/*
 * Lets Dagger inject the members of a ShareFacebookLoyaltyAction. attach looks up two bindings
 * from the Linker: one for UserPreferences and one for the member injector of the parent
 * LoyaltyAction. getDependencies reports both, and injectMembers fills the userPreferences field
 * and then hands the object to the parent injector. attach must run before injectMembers, because
 * both bindings are null until then.
 */
package com.fentabex.redo.list.action;

import com.fentabex.redo.utils.UserPreferences;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ShareFacebookLoyaltyAction$$InjectAdapter extends Binding<ShareFacebookLoyaltyAction>
    implements MembersInjector<ShareFacebookLoyaltyAction> {
  private Binding<UserPreferences> userPreferences;
  private Binding<LoyaltyAction> supertype;

  public ShareFacebookLoyaltyAction$$InjectAdapter() {
    // It is registered only under the members-injection key, so it can fill in an existing object
    // but cannot build one.
    super(null, "members/com.fentabex.redo.list.action.ShareFacebookLoyaltyAction", false,
        ShareFacebookLoyaltyAction.class);
  }

  @Override public void attach(Linker linker) {
    userPreferences = (Binding<UserPreferences>) linker.requestBinding("com.fentabex.redo.utils.UserPreferences",
        ShareFacebookLoyaltyAction.class, getClass().getClassLoader());
    supertype = (Binding<LoyaltyAction>) linker.requestBinding("members/com.fentabex.redo.list.action.LoyaltyAction",
        ShareFacebookLoyaltyAction.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(userPreferences);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(ShareFacebookLoyaltyAction object) {
    object.userPreferences = userPreferences.get();
    supertype.injectMembers(object);
  }
}
