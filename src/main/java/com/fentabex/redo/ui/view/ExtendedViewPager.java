package com.fentabex.redo.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager whose pages may be zoomed TouchImageViews: while a page is zoomed in, a horizontal
 * drag pans the photo, and only at the photo's edge does it turn the page.
 */
public class ExtendedViewPager extends ViewPager {

  public ExtendedViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
    if (v instanceof TouchImageView) {
      return v.canScrollHorizontally(-dx);
    }
    return super.canScroll(v, checkV, dx, x, y);
  }
}
