/*
 * Binds a country header holder's name text and flag image from its header view, and is used when
 * CountryViewHolder calls ButterKnife.bind on itself. unbind nulls both fields and throws on a
 * second call.
 */
package com.fentabex.redo.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentabex.redo.R;

public class RegionSelectorDialog$Adapter$CountryViewHolder_ViewBinding implements Unbinder {
  private RegionSelectorDialog.Adapter.CountryViewHolder target;

  public RegionSelectorDialog$Adapter$CountryViewHolder_ViewBinding(RegionSelectorDialog.Adapter.CountryViewHolder target,
      View source) {
    this.target = target;

    // Throws if the header layout lacks this id or the view is not the expected type.
    target.countryTextView = Utils.findRequiredViewAsType(source, R.id.countryTextView, "field 'countryTextView'", TextView.class);
    target.flagImageView = Utils.findRequiredViewAsType(source, R.id.flagImageView, "field 'flagImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    RegionSelectorDialog.Adapter.CountryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countryTextView = null;
    target.flagImageView = null;
  }
}
