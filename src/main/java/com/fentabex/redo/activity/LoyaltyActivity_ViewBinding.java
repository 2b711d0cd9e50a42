/*
 * Fills the four view fields of LoyaltyActivity from its layout and clears them again on unbind.
 */
package com.fentabex.redo.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentabex.redo.R;
import com.fentabex.redo.ui.view.FontButton;

public class LoyaltyActivity_ViewBinding implements Unbinder {
  private LoyaltyActivity target;

  public LoyaltyActivity_ViewBinding(LoyaltyActivity target) {
    // With no source view given, the window's decor view is the root the ids are searched from.
    this(target, target.getWindow().getDecorView());
  }

  public LoyaltyActivity_ViewBinding(LoyaltyActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing or the view has another
    // type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.pager_tabs, "field 'tabLayout'", TabLayout.class);
    target.loginButton = Utils.findRequiredViewAsType(source, R.id.loginButton, "field 'loginButton'", FontButton.class);
  }

  @Override public void unbind() {
    LoyaltyActivity target = this.target;
    // unbind works once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.pager = null;
    target.tabLayout = null;
    target.loginButton = null;
  }
}
