/*
 * Holds one search-bar row made of a title and an optional icon. `selected` switches the row's
 * selected state and tints the icon.
 */
package com.fentabex.redo.list.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.fentabex.redo.R
import com.fentabex.redo.extension.changeImageColor
import com.fentabex.redo.ui.utils.bindView

class SearchBarItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val textView: TextView by bindView(R.id.title)
    val imageView: ImageView by bindView(R.id.icon_image)

    fun bind(title: String?, image: Int?) {
        textView.text = title
        // A null image hides the icon, so a recycled row shows none.
        if (image != null) {
            imageView.setImageResource(image)
            imageView.visibility = View.VISIBLE
        } else {
            imageView.visibility = View.GONE
        }
    }

    fun selected(isSelected: Boolean) {
        itemView.isSelected = isSelected
        // Selected rows tint the icon `persian_red`; other rows tint it white.
        imageView.changeImageColor(if (isSelected) R.color.persian_red else R.color.white)
    }
}
