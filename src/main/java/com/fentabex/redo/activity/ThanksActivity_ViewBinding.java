/*
 * Binds ThanksActivity's toolbar and progressBar from views found under the decor view or a given
 * root. Both views are required, so a layout without R.id.toolbar or R.id.progressBar fails at
 * binding time. unbind clears both fields and the target, so only the first call succeeds.
 */
package com.fentabex.redo.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentabex.redo.R;

public class ThanksActivity_ViewBinding implements Unbinder {
  private ThanksActivity target;

  public ThanksActivity_ViewBinding(ThanksActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ThanksActivity_ViewBinding(ThanksActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ThanksActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.progressBar = null;
  }
}
