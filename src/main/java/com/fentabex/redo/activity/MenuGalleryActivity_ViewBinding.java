/*
 * Connects MenuGalleryActivity's annotated fields to views in a root view, looking each one up by
 * id, and routes taps on the back button to backButtonClick. A constructor call fills the fields,
 * and unbind later clears them and removes the click listener. The binding keeps a reference to
 * the activity and to the back-button view between those two calls.
 */
package com.fentabex.redo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentabex.redo.R;
import com.fentabex.redo.ui.view.ExtendedViewPager;
import com.fentabex.redo.ui.view.FontTextView;

public class MenuGalleryActivity_ViewBinding implements Unbinder {
  private MenuGalleryActivity target;

  /**
   * Holds the back-button view so that unbind can detach its listener.
   */
  private View view2131230792;

  @UiThread
  public MenuGalleryActivity_ViewBinding(MenuGalleryActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MenuGalleryActivity_ViewBinding(final MenuGalleryActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup must find a view of the stated type. Otherwise binding fails, and the quoted
    // field name identifies which one.
    target.extendedViewPager = Utils.findRequiredViewAsType(source, R.id.extendedViewPager, "field 'extendedViewPager'", ExtendedViewPager.class);
    target.pageNumber = Utils.findRequiredViewAsType(source, R.id.pageNumber, "field 'pageNumber'", TextView.class);
    target.disclaimer = Utils.findRequiredViewAsType(source, R.id.disclaimer, "field 'disclaimer'", TextView.class);
    target.termsTextView = Utils.findRequiredViewAsType(source, R.id.terms, "field 'termsTextView'", TextView.class);
    target.specialMenu = Utils.findRequiredViewAsType(source, R.id.specialMenu, "field 'specialMenu'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.back_button, "method 'backButtonClick'");
    view2131230792 = view;
    // A debouncing listener drops taps that arrive in rapid succession, so one burst of taps calls
    // backButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuGalleryActivity target = this.target;
    // Clearing target first makes a second unbind call fail at once instead of touching fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.extendedViewPager = null;
    target.pageNumber = null;
    target.disclaimer = null;
    target.termsTextView = null;
    target.specialMenu = null;

    view2131230792.setOnClickListener(null);
    view2131230792 = null;
  }
}
