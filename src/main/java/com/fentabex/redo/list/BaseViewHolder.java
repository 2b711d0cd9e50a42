/*
 * RecyclerView holder typed by its item view class. The constructor accepts only a T, so the cast
 * in getItemView holds and call sites need no cast; onViewAttachedToWindow is a no-op hook for
 * subclasses.
 */
package com.fentabex.redo.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder<T extends View> extends RecyclerView.ViewHolder {

    public BaseViewHolder(T itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public T getItemView() {
        return (T) itemView;
    }

    public void onViewAttachedToWindow() {
        // Do nothing by default
    }
}
