/*
 * ButterKnife binding that finds the accept view and gives it a click listener calling
 * target.dismiss(); unbind removes that listener, drops both references and throws if called a
 * second time.
 */
package com.fentabex.redo.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentabex.redo.R;

public class LoyaltyTutorialDialogFragment_ViewBinding implements Unbinder {
  private LoyaltyTutorialDialogFragment target;

  /**
   * Keeps the accept view so unbind can later remove its listener.
   */
  private View view2131230727;

  public LoyaltyTutorialDialogFragment_ViewBinding(final LoyaltyTutorialDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout has no accept view; the quoted text names the dismiss method in the
    // error.
    view = Utils.findRequiredView(source, R.id.accept, "method 'dismiss'");
    view2131230727 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap normally calls
    // dismiss only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismiss();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener ends the view's reference to the fragment through the anonymous class.
    view2131230727.setOnClickListener(null);
    view2131230727 = null;
  }
}
