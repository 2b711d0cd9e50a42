/*
 * Builds RelativeLayout.LayoutParams through chained calls. Each call sets one rule or the margins
 * on a single params object and returns the builder. The static factories seed the builder from an
 * existing view's params, which must be RelativeLayout.LayoutParams, or the cast throws
 * ClassCastException.
 */
package com.fentabex.redo.utils;

import android.view.View;
import android.widget.RelativeLayout;

public class RelativeLayoutParamsBuilder {
  private final RelativeLayout.LayoutParams lp;

  /**
   * Copies only the width and height, so the source's rules and margins are not carried over.
   */
  public static RelativeLayoutParamsBuilder from(View target) {
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) target.getLayoutParams();
    return new RelativeLayoutParamsBuilder(lp.width, lp.height);
  }

  /**
   * Like from, but it also copies the four margins.
   */
  public static RelativeLayoutParamsBuilder fromWithMargin(View target) {
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) target.getLayoutParams();
    return new RelativeLayoutParamsBuilder(lp.width, lp.height).marginsFrom(lp);
  }

  private RelativeLayoutParamsBuilder(int width, int height) {
    lp = new RelativeLayout.LayoutParams(width, height);
  }


  /**
   * Returns the same params object on every call, so builder calls made afterwards still change
   * params that were already handed out.
   */
  public RelativeLayout.LayoutParams build() {
    return lp;
  }

  /**
   * The rule refers to anchor.getId(), so the anchor needs an id that RelativeLayout can resolve
   * among its children.
   */
  public RelativeLayoutParamsBuilder addRule(int verb, View anchor) {
    lp.addRule(verb, anchor.getId());
    return this;
  }

  /**
   * For rules that take no anchor. RelativeLayout.addRule(int) sets them to RelativeLayout.TRUE.
   */
  public RelativeLayoutParamsBuilder addRule(int verb) {
    lp.addRule(verb);
    return this;
  }

  public RelativeLayoutParamsBuilder margins(int left, int top, int right, int bottom) {
    lp.setMargins(left, top, right, bottom);
    return this;
  }

  @SuppressWarnings("SuspiciousNameCombination")
  public RelativeLayoutParamsBuilder marginsFrom(RelativeLayout.LayoutParams other) {
    // Copies the four margins of other in the order that setMargins expects.
    return margins(other.leftMargin, other.topMargin, other.rightMargin, other.bottomMargin);
  }

  public RelativeLayoutParamsBuilder alignTop(View anchor) {
    return addRule(RelativeLayout.ALIGN_TOP, anchor);
  }

  public RelativeLayoutParamsBuilder alignBottom(View anchor) {
    return addRule(RelativeLayout.ALIGN_BOTTOM, anchor);
  }

  public RelativeLayoutParamsBuilder alignLeft(View anchor) {
    return addRule(RelativeLayout.ALIGN_LEFT, anchor);
  }

  public RelativeLayoutParamsBuilder alignRight(View anchor) {
    return addRule(RelativeLayout.ALIGN_RIGHT, anchor);
  }

  public RelativeLayoutParamsBuilder alignParentTop() {
    return addRule(RelativeLayout.ALIGN_PARENT_TOP);
  }

  public RelativeLayoutParamsBuilder alignParentBottom() {
    return addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
  }

  public RelativeLayoutParamsBuilder alignParentLeft() {
    return addRule(RelativeLayout.ALIGN_PARENT_LEFT);
  }

  public RelativeLayoutParamsBuilder alignParentRight() {
    return addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
  }

  public RelativeLayoutParamsBuilder above(View anchor) {
    return addRule(RelativeLayout.ABOVE, anchor);
  }

  public RelativeLayoutParamsBuilder leftOf(View anchor) {
    return addRule(RelativeLayout.LEFT_OF, anchor);
  }

  public RelativeLayoutParamsBuilder below(View anchor) {
    return addRule(RelativeLayout.BELOW, anchor);
  }

  public RelativeLayoutParamsBuilder rightOf(View anchor) {
    return addRule(RelativeLayout.RIGHT_OF, anchor);
  }

  public RelativeLayoutParamsBuilder centerInParent() {
    return addRule(RelativeLayout.CENTER_IN_PARENT);
  }

  public RelativeLayoutParamsBuilder centerHorizontal() {
    return addRule(RelativeLayout.CENTER_HORIZONTAL);
  }

  public RelativeLayoutParamsBuilder centerVertical() {
    return addRule(RelativeLayout.CENTER_VERTICAL);
  }

  public RelativeLayoutParamsBuilder alignWithParentIfMissing() {
    // Makes RelativeLayout fall back to the parent when a rule's anchor view cannot be found.
    lp.alignWithParent = true;
    return this;
  }
}
