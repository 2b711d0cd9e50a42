package com.fentabex.redo.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentabex.redo.R;

public class PhotoInPagerFragment_ViewBinding implements Unbinder {
  private PhotoInPagerFragment target;

  public PhotoInPagerFragment_ViewBinding(PhotoInPagerFragment target, View source) {
    this.target = target;

    // Throws if the layout has no photoImageView or that view is not an ImageView.
    target.photoImageView = Utils.findRequiredViewAsType(source, R.id.photoImageView, "field 'photoImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    PhotoInPagerFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoImageView = null;
  }
}
