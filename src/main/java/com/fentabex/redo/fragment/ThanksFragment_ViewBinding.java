/*
 * Connects ThanksFragment's view fields and click handlers to the inflated layout, and undoes that
 * link. The constructor finds each view by id and stores it in the matching fragment field. For
 * clickable views it installs a debouncing listener that calls the fragment method, and it keeps
 * those views in its own fields. unbind may run once: it clears the fragment fields and removes
 * each listener it installed.
 */
package com.fentabex.redo.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentabex.redo.R;
import com.fentabex.redo.ui.view.FontTextView;
import com.fentabex.redo.ui.view.LoveSeekerView;

public class ThanksFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null here is how a second unbind is detected.
   */
  private ThanksFragment target;

  /**
   * Kept only so unbind can remove the listener.
   */
  private View cancelClickView;

  private View followClickView;

  private View shareClickView;

  private View calendarClickView;

  private View mapClickView;

  public ThanksFragment_ViewBinding(final ThanksFragment target, View source) {
    this.target = target;

    target.followTitle = Utils.findRequiredViewAsType(source, R.id.follow_restaurant_title, "field 'followTitle'", FontTextView.class);
    View view;
    // The cancel view is both a field and a click target; it is stored as a plain View, so no cast
    // is needed, unlike follow below.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'askForCancelation'");
    target.cancel = view;
    cancelClickView = view;
    // The debouncing listener drops a tap that arrives right after another, so a quick double tap
    // does not call askForCancelation twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.askForCancelation();
      }
    });
    target.loveSeekerView = Utils.findRequiredViewAsType(source, R.id.loveseeker, "field 'loveSeekerView'", LoveSeekerView.class);
    view = Utils.findRequiredView(source, R.id.follow_restaurant, "field 'follow' and method 'onClickFollow'");
    // The view found for the click is also cast to Button for the field, and the cast fails with a
    // message naming the field if the layout uses another type.
    target.follow = Utils.castView(view, R.id.follow_restaurant, "field 'follow'", Button.class);
    followClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFollow();
      }
    });
    target.bookingDate = Utils.findRequiredViewAsType(source, R.id.bookingDate, "field 'bookingDate'", FontTextView.class);
    target.bookingHour = Utils.findRequiredViewAsType(source, R.id.bookingHour, "field 'bookingHour'", FontTextView.class);
    target.bookingPeople = Utils.findRequiredViewAsType(source, R.id.bookingPeople, "field 'bookingPeople'", FontTextView.class);
    target.restaurantName = Utils.findRequiredViewAsType(source, R.id.restaurantName, "field 'restaurantName'", FontTextView.class);
    target.tableName = Utils.findRequiredViewAsType(source, R.id.tableName, "field 'tableName'", FontTextView.class);
    target.benefitTextView = Utils.findRequiredViewAsType(source, R.id.benefit, "field 'benefitTextView'", FontTextView.class);
    target.wowPointsTextView = Utils.findRequiredViewAsType(source, R.id.wow_points, "field 'wowPointsTextView'", FontTextView.class);
    // Share, calendar and map have no field in the fragment; the view is kept here only so its
    // listener can be removed later.
    view = Utils.findRequiredView(source, R.id.share, "method 'onClickShare'");
    shareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.calendar, "method 'onClickCalendar'");
    calendarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCalendar();
      }
    });
    view = Utils.findRequiredView(source, R.id.map, "method 'onClickMap'");
    mapClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMap();
      }
    });
  }

  @Override
  public void unbind() {
    ThanksFragment target = this.target;
    // A second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment fields drops its references to the views of the layout being torn down.
    target.followTitle = null;
    target.cancel = null;
    target.loveSeekerView = null;
    target.follow = null;
    target.bookingDate = null;
    target.bookingHour = null;
    target.bookingPeople = null;
    target.restaurantName = null;
    target.tableName = null;
    target.benefitTextView = null;
    target.wowPointsTextView = null;

    // Removing the listeners stops the views from holding these anonymous listeners, each of which
    // captures the fragment.
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
    followClickView.setOnClickListener(null);
    followClickView = null;
    shareClickView.setOnClickListener(null);
    shareClickView = null;
    calendarClickView.setOnClickListener(null);
    calendarClickView = null;
    mapClickView.setOnClickListener(null);
    mapClickView = null;
  }
}
