/*
 * Connects RestaurantPreviewView's four view fields to children of a source view and later clears
 * them. The constructor looks each field up by resource id. unbind sets the fields to null so the
 * views can be released, and it may be called only once.
 */
package com.fentabex.redo.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentabex.redo.R;

public class RestaurantPreviewView_ViewBinding implements Unbinder {
  private RestaurantPreviewView target;

  public RestaurantPreviewView_ViewBinding(RestaurantPreviewView target) {
    // The view itself is used as the root to search, for when the target holds its own layout.
    this(target, target);
  }

  public RestaurantPreviewView_ViewBinding(RestaurantPreviewView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted name goes into that error message.
    target.restaurantPhoto = Utils.findRequiredViewAsType(source, R.id.restaurantPhoto, "field 'restaurantPhoto'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.zone = Utils.findRequiredViewAsType(source, R.id.zone, "field 'zone'", TextView.class);
    target.cuisine = Utils.findRequiredViewAsType(source, R.id.cuisine, "field 'cuisine'", TextView.class);
  }

  @Override
  public void unbind() {
    RestaurantPreviewView target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.restaurantPhoto = null;
    target.title = null;
    target.zone = null;
    target.cuisine = null;
  }
}
