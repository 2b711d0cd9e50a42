/*
 * Wires OutOfRegionDialog's views. It finds the required message view, stores it in the dialog's
 * field, and sends clicks on it and on the see-all-cities view to the dialog's handlers through
 * debouncing listeners. Both clicked views are kept so unbind can remove their listeners, and
 * unbind works once, throwing on a second call.
 */
package com.fentabex.redo.utils;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentabex.redo.R;

public class OutOfRegionDialog_ViewBinding implements Unbinder {
  private OutOfRegionDialog target;

  private View view2131231271;

  private View view2131231422;

  public OutOfRegionDialog_ViewBinding(final OutOfRegionDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.outOfRegionText, "field 'outOfRegionTextView' and method 'onClickoutOfRegionText'");
    target.outOfRegionTextView = Utils.castView(view, R.id.outOfRegionText, "field 'outOfRegionTextView'", TextView.class);
    view2131231271 = view;
    // The debouncing listener lets a fast double tap trigger only one call to the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickoutOfRegionText();
      }
    });
    view = Utils.findRequiredView(source, R.id.seeAllCities, "method 'onClickSeeAllCities'");
    view2131231422 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickSeeAllCities();
      }
    });
  }

  @Override
  public void unbind() {
    OutOfRegionDialog target = this.target;
    // This guard makes unbind single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.outOfRegionTextView = null;

    // Removing the listener stops the view from keeping a reference to the dialog.
    view2131231271.setOnClickListener(null);
    view2131231271 = null;
    view2131231422.setOnClickListener(null);
    view2131231422 = null;
  }
}
