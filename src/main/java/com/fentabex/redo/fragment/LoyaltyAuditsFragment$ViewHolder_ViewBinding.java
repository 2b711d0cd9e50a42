/*
 * Resolves the five views of one audit row, including the frame and tag frame that the adapter
 * recolours, into the holder's fields, and nulls them on unbind, which may be called only once.
 */
package com.fentabex.redo.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentabex.redo.R;
import com.fentabex.redo.ui.view.FontTextView;

public class LoyaltyAuditsFragment$ViewHolder_ViewBinding implements Unbinder {
  private LoyaltyAuditsFragment.ViewHolder target;

  public LoyaltyAuditsFragment$ViewHolder_ViewBinding(LoyaltyAuditsFragment.ViewHolder target,
      View source) {
    this.target = target;

    // The lookups use the audit_-prefixed ids, so this holder binds only to a cell laid out with
    // those ids; a missing or wrongly typed view throws an exception naming the field.
    target.auditFrame = Utils.findRequiredViewAsType(source, R.id.audit_frame, "field 'auditFrame'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.audit_title, "field 'title'", FontTextView.class);
    target.points = Utils.findRequiredViewAsType(source, R.id.audit_points, "field 'points'", FontTextView.class);
    target.tag = Utils.findRequiredViewAsType(source, R.id.audit_tag, "field 'tag'", FontTextView.class);
    target.tagFrame = Utils.findRequiredViewAsType(source, R.id.audit_tag_frame, "field 'tagFrame'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    LoyaltyAuditsFragment.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.auditFrame = null;
    target.title = null;
    target.points = null;
    target.tag = null;
    target.tagFrame = null;
  }
}
