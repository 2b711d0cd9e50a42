/*
 * View helpers for inflating child layouts, resolving colours and strings from a context, toggling
 * visibility and detecting ellipsis.
 */
package com.fentabex.redo.extension

import android.content.Context
import android.support.annotation.LayoutRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import at.blogc.android.views.ExpandableTextView

/**
 * attachToRoot is false, so the parent only supplies layout params and the caller attaches the
 * view.
 */
fun ViewGroup.inflateChild(@LayoutRes childLayoutId: Int): View =
        LayoutInflater.from(context).inflate(childLayoutId, this, false)

fun Context.getCompatColor(colorId: Int) = ContextCompat.getColor(this, colorId)

fun RecyclerView.ViewHolder.getString(stringId: Int): String = itemView.context.getString(stringId)
fun RecyclerView.ViewHolder.getString(stringId: Int, vararg args: Any): String = itemView.context.getString(stringId, *args)

/**
 * GONE rather than INVISIBLE, so a hidden view takes no layout space.
 */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Must run after layout, since getLayout() is null before then; it checks the line at index
 * lineCount - 1.
 */
fun ExpandableTextView.isEllipsized(lineCount: Int): Boolean = layout.getEllipsisCount(lineCount - 1) > 0
