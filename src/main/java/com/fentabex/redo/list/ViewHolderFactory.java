/*
 * Builds view holders of one kind, named by the string from getType, from a context and the parent
 * group.
 */
package com.fentabex.redo.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface ViewHolderFactory<T extends RecyclerView.ViewHolder> {

    String getType();

    T newViewHolder(Context context, ViewGroup parent);

}
