/*
 * Binds RegionSelectorDialog's sticky-header list field from its inflated layout when the dialog
 * calls ButterKnife.bind. unbind, called from the dialog's onDestroyView, nulls the field and
 * throws on a second call.
 */
package com.fentabex.redo.utils;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentabex.redo.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class RegionSelectorDialog_ViewBinding implements Unbinder {
  private RegionSelectorDialog target;

  public RegionSelectorDialog_ViewBinding(RegionSelectorDialog target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or it is not a StickyListHeadersListView.
    target.regionSelectorListView = Utils.findRequiredViewAsType(source, R.id.regionSelectorListView, "field 'regionSelectorListView'", StickyListHeadersListView.class);
  }

  @Override
  public void unbind() {
    RegionSelectorDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.regionSelectorListView = null;
  }
}
