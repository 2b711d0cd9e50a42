package com.fentabex.redo.ui.cell;

import com.fentabex.redo.list.StopAnimationCallback;

/**
 * An action cell that has a viewholder with an animation.
 */
public interface AnimationActionCell {

  /**
   * The class of the view holder that plays the animation, paired with the callback that stops it.
   */
  Class getViewHolderClass();

  StopAnimationCallback getStopAnimationCallback();
}
