package com.fentabex.redo.ui.cell;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.fentabex.redo.list.ViewHolderFactory;
import com.fentabex.redo.list.action.ActionListener;

import timber.log.Timber;

/**
 * A cell that can respond to interactions.
 *
 * @param <T> a viewholder that the cell type will use.
 */
public interface ActionCell<T extends RecyclerView.ViewHolder> extends Comparable<ActionCell> {

  /**
   * END sentinel: it can never be inflated or bound, and with priority Float.MAX_VALUE it sorts
   * after every finite-priority cell.
   */
  ActionCell END = new ActionCell<RecyclerView.ViewHolder>() {
    @Override
    public ViewHolderFactory getViewHolderFactory() {
      Timber.e("Try to create a viewholder for a end sentinel.");
      throw new RuntimeException("Shouldn't create a viewholder for a sentinel");
    }

    @Override
    public void bindViewHolder(Context context, RecyclerView.ViewHolder vh) {
      Timber.e("Try to bind a end sentinel.");
      throw new RuntimeException("Shouldn't bind a sentinel");
    }

    // No-op, because a sentinel never dispatches actions.
    @Override
    public void bindListener(ActionListener listener) {

    }

    @Override
    public float getPriority() {
      return Float.MAX_VALUE;
    }

    @Override
    public int compareTo(@NonNull ActionCell another) {
      // Equal only to itself. Against any other cell it returns Integer.MAX_VALUE, so END always
      // reports itself as the greater one.
      return another == this ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public String getType() {
      // The factory for this type throws, so "NULL" must never be used to create a view holder.
      return "NULL";
    }
  };

  /**
   * Returns a viewholder factory that can be used to inflate all ActionCells with the same type.
   *
   * @return a view holder factory.
   */
  ViewHolderFactory<T> getViewHolderFactory();

  /**
   * Binds the view holder.
   *
   * @param vh the viewholder that will be used to bind.
   */
  void bindViewHolder(Context context, T vh);

  /**
   * Returns the cell priority. Lower priorities means that will be on top.
   *
   * @return a number indicating the cell priority.
   */
  float getPriority();

  /**
   * binds an action listener to be used to execute actions instead of the default behaviour.
   *
   * @param listener an action listener.
   */
  void bindListener(ActionListener listener);

  /**
   * Returns a String that has to be unique for each type.
   */
  String getType();
}
