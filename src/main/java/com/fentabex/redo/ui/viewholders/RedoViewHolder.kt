/*
 * Base holder whose private constructor makes every subclass inflate its row from a layout id into
 * the parent through inflateChild.
 */
package com.fentabex.redo.ui.viewholders

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.fentabex.redo.extension.inflateChild

abstract class RedoViewHolder private constructor(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    constructor(parent: ViewGroup, layoutId: Int) : this(parent.inflateChild(layoutId))

}
