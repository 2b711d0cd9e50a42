/*
 * ButterKnife binding that finds the ReservationSummaryView with id reservationSummaryView in the
 * inflated view and assigns it to the fragment's field; unbind clears the field and can run only
 * once.
 */
package com.fentabex.redo.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentabex.redo.R;
import com.fentabex.redo.widget.ReservationSummaryView;

public class PotentialReservationHeaderFragment_ViewBinding implements Unbinder {
  private PotentialReservationHeaderFragment target;

  public PotentialReservationHeaderFragment_ViewBinding(PotentialReservationHeaderFragment target,
      View source) {
    this.target = target;

    // Throws if the view is missing or of another type; the quoted text names the field in that
    // error.
    target.reservationSummaryView = Utils.findRequiredViewAsType(source, R.id.reservationSummaryView, "field 'reservationSummaryView'", ReservationSummaryView.class);
  }

  @Override
  public void unbind() {
    PotentialReservationHeaderFragment target = this.target;
    // A second unbind throws, since the first already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reservationSummaryView = null;
  }
}
