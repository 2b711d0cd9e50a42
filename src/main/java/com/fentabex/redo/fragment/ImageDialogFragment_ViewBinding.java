package com.fentabex.redo.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentabex.redo.R;

/**
 * ButterKnife binder that assigns the required ImageView to the fragment when constructed and
 * clears it on unbind. Unbinding twice throws IllegalStateException, because the first call nulls
 * target.
 */
public class ImageDialogFragment_ViewBinding implements Unbinder {
  private ImageDialogFragment target;

  public ImageDialogFragment_ViewBinding(ImageDialogFragment target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    ImageDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
