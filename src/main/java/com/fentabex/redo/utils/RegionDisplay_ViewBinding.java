/*
 * Binds RegionDisplay's text and flag fields to views found in a source view, and the one-argument
 * constructor uses the display itself as that source. unbind nulls both fields and throws if
 * called twice.
 */
package com.fentabex.redo.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentabex.redo.R;

public class RegionDisplay_ViewBinding implements Unbinder {
  private RegionDisplay target;

  public RegionDisplay_ViewBinding(RegionDisplay target) {
    // The display inflates its children into itself, so it serves as its own source.
    this(target, target);
  }

  public RegionDisplay_ViewBinding(RegionDisplay target, View source) {
    this.target = target;

    target.regionTextView = Utils.findRequiredViewAsType(source, R.id.regionTextView, "field 'regionTextView'", TextView.class);
    target.flagImageView = Utils.findRequiredViewAsType(source, R.id.flagImageView, "field 'flagImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    RegionDisplay target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.regionTextView = null;
    target.flagImageView = null;
  }
}
