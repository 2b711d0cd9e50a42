/*
 * Binds MainActivity's toolbar, container and bottom navigation views, searching from the window's
 * decor view unless a root is given, and clears them again on unbind.
 */
package com.fentabex.redo.activity;

import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentabex.redo.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // container is looked up as a plain View with no type check, unlike the two typed lookups
    // around it.
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.bottomNavigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'bottomNavigation'", BottomNavigationView.class);
  }

  /**
   * Clearing target first makes any later unbind call throw instead of clearing the fields twice.
   */
  @Override public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.container = null;
    target.bottomNavigation = null;
  }
}
