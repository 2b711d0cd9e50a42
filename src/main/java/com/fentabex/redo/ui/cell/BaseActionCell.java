/*
 * Holds what concrete action cells share: a fixed priority used for ordering, the view holder
 * factory whose type string doubles as the cell type, and the listener that click handlers read.
 */
package com.fentabex.redo.ui.cell;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.fentabex.redo.list.ViewHolderFactory;
import com.fentabex.redo.list.action.ActionListener;

public abstract class BaseActionCell<T extends RecyclerView.ViewHolder> implements ActionCell<T> {

  private final float priority;
  private final ViewHolderFactory<T> viewHolderFactory;

  protected ActionListener listener;

  protected BaseActionCell(float priority, ViewHolderFactory<T> viewHolderFactory) {
    this.priority = priority;
    this.viewHolderFactory = viewHolderFactory;
  }

  @Override public float getPriority() {
    return priority;
  }

  @Override public void bindListener(ActionListener listener) {
    this.listener = listener;
  }

  /**
   * Orders cells by ascending priority. For example, a cell at 1 compared with one at
   * Float.NEGATIVE_INFINITY returns 1, so the lower value sorts first.
   */
  @Override public int compareTo(@NonNull ActionCell another) {
    return Float.compare(priority, another.getPriority());
  }

  @Override public ViewHolderFactory<T> getViewHolderFactory() {
    return viewHolderFactory;
  }

  @Override public String getType() {
    return viewHolderFactory.getType();
  }
}
