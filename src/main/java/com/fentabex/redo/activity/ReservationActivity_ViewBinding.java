/*
 * Binds ReservationActivity's fragmentTitle to the R.id.fragment_title TextView, found under the
 * window's decor view unless another root is given. The view is required and must exist in the
 * layout. unbind clears the field and can run only once.
 */
package com.fentabex.redo.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentabex.redo.R;

public class ReservationActivity_ViewBinding implements Unbinder {
  private ReservationActivity target;

  public ReservationActivity_ViewBinding(ReservationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReservationActivity_ViewBinding(ReservationActivity target, View source) {
    this.target = target;

    target.fragmentTitle = Utils.findRequiredViewAsType(source, R.id.fragment_title, "field 'fragmentTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ReservationActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentTitle = null;
  }
}
