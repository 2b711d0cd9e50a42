/*
 * Wires a LoveSeekerView to its layout. The constructor finds the view switcher and five buttons
 * under the source view. It keeps each button in a field and gives it a click listener that calls
 * a handler on the target. unbind undoes all of this and may run only once after construction.
 */
package com.fentabex.redo.ui.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentabex.redo.R;

public class LoveSeekerView_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private LoveSeekerView target;

  /**
   * view7f08024c holds the positive button so unbind can detach its listener. The other view
   * fields hold the neutral, negative, not-now and rate buttons the same way.
   */
  private View view7f08024c;

  private View view7f0801ff;

  private View view7f0801fe;

  private View view7f080209;

  private View view7f08025d;

  @UiThread
  public LoveSeekerView_ViewBinding(LoveSeekerView target) {
    // Uses the target itself as the root to search, since the view inflates its own children.
    this(target, target);
  }

  @UiThread
  public LoveSeekerView_ViewBinding(final LoveSeekerView target, View source) {
    this.target = target;

    target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.viewSwitcher, "field 'viewSwitcher'", ViewSwitcher.class);
    View view;
    view = Utils.findRequiredView(source, R.id.positiveButton, "method 'onPositive'");
    view7f08024c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPositive();
      }
    });
    // The neutral and negative buttons both call onNegative and pass the clicked view.
    view = Utils.findRequiredView(source, R.id.neutralButton, "method 'onNegative'");
    view7f0801ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNegative(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.negativeButton, "method 'onNegative'");
    view7f0801fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNegative(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.notNow, "method 'onNotNow'");
    view7f080209 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNotNow();
      }
    });
    view = Utils.findRequiredView(source, R.id.rate, "method 'onRate'");
    view7f08025d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRate();
      }
    });
  }

  @Override
  public void unbind() {
    LoveSeekerView target = this.target;
    // A second call throws instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewSwitcher = null;

    // Removing each listener drops the anonymous class's reference to the target before the field
    // is nulled.
    view7f08024c.setOnClickListener(null);
    view7f08024c = null;
    view7f0801ff.setOnClickListener(null);
    view7f0801ff = null;
    view7f0801fe.setOnClickListener(null);
    view7f0801fe = null;
    view7f080209.setOnClickListener(null);
    view7f080209 = null;
    view7f08025d.setOnClickListener(null);
    view7f08025d = null;
  }
}
