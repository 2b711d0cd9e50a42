/*
 * RecyclerView adapter that shows a list of ActionCells plus a placeholder row. Each view type is
 * an index into a growing list of ViewHolderFactory objects: the loading and empty placeholders
 * come first, then each distinct factory the cells supply. setActionCells and addMoreActions
 * rebuild that list and redraw everything, while remove animates a single row. An optional
 * listener is told each position as it is bound.
 */
package com.fentabex.redo.list.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentabex.redo.R;
import com.fentabex.redo.list.BaseViewHolder;
import com.fentabex.redo.list.ViewHolderFactory;
import com.fentabex.redo.ui.cell.ActionCell;
import com.fentabex.redo.utils.CollectionsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActionsAdapter extends RecyclerView.Adapter {

  private static final String WAITING_TYPE = "WAITING";
  private static final String EMPTY_TYPE = "NO_ACTIONS_FOUND";

  private final Context context;
  /**
   * This is null after reset, and getItemCount and getItemViewType then show a single loading row.
   */
  private List<ActionCell> actionCells = new ArrayList<>();
  /**
   * When true, one extra loading row follows the cells.
   */
  private boolean isLoadingMore = false;

  private View.OnClickListener noItemsFoundListener;

  /**
   * Null until setActionCells or addMoreActions first runs, and every view type lookup reads it.
   */
  private List<ViewHolderFactory> viewHolderFactories;
  private ActionsAdapterListener listener;

  public void setListener(ActionsAdapterListener listener) {
    this.listener = listener;
  }

  public ActionsAdapter(Context context) {
    this.context = context;
  }

  public List<ActionCell> getActionCells() {
    return actionCells;
  }

  public boolean isLoadingMore() {
    return isLoadingMore;
  }

  public void setLoadingMore(boolean isLoadingMore) {
    this.isLoadingMore = isLoadingMore;
  }

  public void setNoItemsFoundListener(View.OnClickListener listener) {
    noItemsFoundListener = listener;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // viewType is a factory's index, as returned by getItemViewType.
    return viewHolderFactories.get(viewType).newViewHolder(context, parent);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    // Placeholder rows have no ActionCell at their position, so they must be recognised before
    // actionCells is indexed.
    String itemViewType = viewHolderFactories.get(getItemViewType(position)).getType();

    switch (itemViewType) {
      case WAITING_TYPE:
        break;
      case EMPTY_TYPE:
        if (noItemsFoundListener != null) {
          // Only the empty row is clickable, and only when a listener has been set.
          holder.itemView.setOnClickListener(noItemsFoundListener);
        }
        break;
      default:
        ActionCell actionCell = actionCells.get(position);
        actionCell.bindViewHolder(context, holder);
    }

    if(listener != null) {
      listener.notifyLastLoadedCell(position);
    }

  }

  @Override public int getItemCount() {

    if (actionCells == null || actionCells.isEmpty()) {
      // A single placeholder row (loading or empty state).
      return 1;
    } else {
      // For example, 5 cells while loading more give 6 rows, and the last one, at position 5, is
      // the loading row.
      return actionCells.size() + (isLoadingMore ? 1 : 0);
    }
  }

  /**
   * Maps the cell type at the given position to the index of its view holder factory.
   * Placeholders are used for the empty state and for loading more items.
   */
  @Override public int getItemViewType(int position) {

    // An empty list gives the empty row, and a null list gives the loading row. Otherwise the
    // position equal to the cell count is the loading row, and every other position takes its
    // cell's type.
    String type = actionCells != null && actionCells.isEmpty()
        ? EMPTY_TYPE
        : (actionCells != null && position != actionCells.size())
            ? actionCells.get(position).getType()
            : WAITING_TYPE;

    // Factories are only ever appended, so a view type handed out earlier still points at the same
    // factory.
    return CollectionsUtils.indexOfFirst(viewHolderFactories, factory -> type.equals(factory.getType()));
  }

  @Override public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    super.onViewDetachedFromWindow(holder);

    // Stops any running animation so the recycled view does not carry it on.
    holder.itemView.clearAnimation();
  }

  @Override public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    super.onViewAttachedToWindow(holder);

    if (holder instanceof BaseViewHolder) {
      ((BaseViewHolder) holder).onViewAttachedToWindow();
    }
  }

  public ActionCell getItem(int position) {
    if (actionCells != null && position < actionCells.size()) {
      return actionCells.get(position);
    }

    return null;
  }

  public void setActionCells(List<ActionCell> actionCells) {
    // The list is copied, so later changes to the caller's list do not reach the adapter.
    this.actionCells = new ArrayList<>(actionCells);
    generateViewHolderFactories();
    notifyDataSetChanged();
  }

  public void addMoreActions(List<ActionCell> actionCells) {

    // Needed after reset, which leaves the list null.
    if (this.actionCells == null) {
      this.actionCells = new ArrayList<>(actionCells);
    } else {
      this.actionCells.addAll(actionCells);
    }

    generateViewHolderFactories();
    notifyDataSetChanged();
  }

  private void generateViewHolderFactories() {

    if (viewHolderFactories == null) {
      // The two placeholder factories are added once, at indexes 0 and 1.
      viewHolderFactories = new ArrayList<>(Arrays.asList(new ViewHolderFactory() {
        @Override public RecyclerView.ViewHolder newViewHolder(Context context, ViewGroup parent) {
          return new BaseViewHolder<>(LayoutInflater.from(context)
                  .inflate(R.layout.cell_loading, parent, false));
        }

        @Override public String getType() {
          return WAITING_TYPE;
        }
      }, new ViewHolderFactory() {
        @Override public RecyclerView.ViewHolder newViewHolder(Context context, ViewGroup parent) {
          return new BaseViewHolder<>(LayoutInflater.from(context)
                  .inflate(R.layout.cell_no_restaurant_found, parent, false));
        }

        @Override public String getType() {
          return EMPTY_TYPE;
        }
      }));
    }

    for (ViewHolderFactory factory : CollectionsUtils.map(actionCells,
        (CollectionsUtils.Mapper<ActionCell, ViewHolderFactory>) ActionCell::getViewHolderFactory)) {
      // contains uses equals, so a factory shared by many cells is added only once.
      if (!viewHolderFactories.contains(factory)) viewHolderFactories.add(factory);
    }
  }

  public void reset() {
    // The view holder factories are kept, so earlier view types stay valid.
    actionCells = null;
    notifyDataSetChanged();
  }

  public void remove(final ActionCell actionCell) {
    int position = actionCells.indexOf(actionCell);

    // Does nothing when the cell is not in the list.
    if (position != -1) {
      actionCells.remove(position);
      this.notifyItemRemoved(position);
      // Rebinds the rows that moved up. Removing position 2 of 5 leaves 4 cells and refreshes
      // positions 2 and 3.
      this.notifyItemRangeChanged(position, actionCells.size() - position);
    }
  }

  public interface ActionsAdapterListener {
    void notifyLastLoadedCell(int position);
  }
}
