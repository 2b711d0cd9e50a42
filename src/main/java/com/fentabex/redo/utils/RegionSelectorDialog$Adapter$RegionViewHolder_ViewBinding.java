/*
 * Binds a region row holder's name text view from the row view; unbind nulls it and throws if
 * called a second time.
 */
package com.fentabex.redo.utils;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentabex.redo.R;

public class RegionSelectorDialog$Adapter$RegionViewHolder_ViewBinding implements Unbinder {
  private RegionSelectorDialog.Adapter.RegionViewHolder target;

  public RegionSelectorDialog$Adapter$RegionViewHolder_ViewBinding(
      RegionSelectorDialog.Adapter.RegionViewHolder target, View source) {
    this.target = target;

    // Throws if the row layout has no view with this id or it is not a TextView.
    target.regionTextView = Utils.findRequiredViewAsType(source, R.id.regionTextView, "field 'regionTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    RegionSelectorDialog.Adapter.RegionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.regionTextView = null;
  }
}
