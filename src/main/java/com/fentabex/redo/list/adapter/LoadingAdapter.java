/*
 * Adds animation cleanup to ActionsAdapter. When cells are set, each AnimationActionCell's view
 * holder class is recorded together with its stop-animation callback. When a view holder leaves
 * the window, the callback recorded for its class is run on it.
 */
package com.fentabex.redo.list.adapter;

import android.content.Context;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;

import com.fentabex.redo.list.StopAnimationCallback;
import com.fentabex.redo.ui.cell.ActionCell;
import com.fentabex.redo.ui.cell.AnimationActionCell;
import com.fentabex.redo.utils.CollectionsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * An extension of {@link ActionsAdapter} that registers AnimationActionCells in order to cancel
 * animations when their view holders are detached.
 */
public class LoadingAdapter extends ActionsAdapter {

  /**
   * Entries are only appended, so each setActionCells call adds to the entries from earlier calls,
   * and lookups take the first match.
   */
  private final List<Pair<Class, StopAnimationCallback>> stopAnimationCallbacksForHolder =
      new ArrayList<>();

  public LoadingAdapter(Context context) {
    super(context);
  }

  /**
   * Registers the stop animation callback of every AnimationActionCell by its view holder class.
   */
  @Override public void setActionCells(List<ActionCell> actionCells) {
    super.setActionCells(actionCells);

    List<ActionCell> animationCells = CollectionsUtils.filter(actionCells, actionCell ->
        actionCell instanceof AnimationActionCell);

    for (ActionCell actionCell : animationCells) {
      AnimationActionCell animationActionCell = (AnimationActionCell) actionCell;
      stopAnimationCallbacksForHolder.add(
          Pair.create(animationActionCell.getViewHolderClass(), animationActionCell.getStopAnimationCallback()));
    }
  }

  @Override public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    // The parent runs first and clears the view's animation.
    super.onViewDetachedFromWindow(holder);

    // Matches the holder's exact class with equals, so a subclass of a recorded holder class gets
    // no callback.
    Pair<Class, StopAnimationCallback> callbackEntry = CollectionsUtils.first(stopAnimationCallbacksForHolder,
        callbackEntry2 -> callbackEntry2.first.equals(holder.getClass()));

    if (callbackEntry != null) {
      callbackEntry.second.onStopAnimation(holder);
    }
  }
}
