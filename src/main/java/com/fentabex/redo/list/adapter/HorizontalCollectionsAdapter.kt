/*
 * Shows a horizontal row of collection cards, each with a photo, a title and an optional
 * restaurant count. The adapter reads its rows straight from `collections` and hands each holder
 * one item per bind. Each holder gets Picasso injected when it is created and sets a single click
 * listener at that point. That listener reports whichever collection the holder last bound, so
 * taps stay correct as holders are recycled.
 */
package com.fentabex.redo.list.adapter

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.fentabex.redo.R
import com.fentabex.redo.RedoApplication
import com.fentabex.redo.data.api.response.Collection
import com.fentabex.redo.extension.setVisible
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.viewholders.RedoViewHolder
import com.squareup.picasso.Picasso
import javax.inject.Inject

class HorizontalCollectionsAdapter(val listener: (Collection) -> Unit) :
        RecyclerView.Adapter<HorizontalCollectionsAdapter.ViewHolder>() {

    /**
     * Assigning a new list does not notify the RecyclerView, so the caller must trigger a refresh
     * after replacing it.
     */
    var collections: List<Collection> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent, listener)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(collections[position])
    }

    override fun getItemCount() = collections.size

    class ViewHolder(parent: ViewGroup, listener: (Collection) -> Unit) :
            RedoViewHolder(parent, R.layout.item_collection_horizontal) {

        val imageView: ImageView by bindView(R.id.image)
        val title: TextView by bindView(R.id.title)
        val restaurants: TextView by bindView(R.id.restaurants)

        /**
         * Overwritten on every bind, because the click listener from init reads this field when
         * tapped rather than capturing one item.
         */
        lateinit var collection: Collection
        @Inject lateinit var picasso: Picasso

        init {
            // Injection must happen here, before any bind, because bind uses `picasso` right away.
            RedoApplication.get(itemView.context).inject(this)
            itemView.setOnClickListener { listener(collection) }
        }

        @SuppressLint("SetTextI18n")
        fun bind(collection: Collection) {
            this.collection = collection
            picasso.load(collection.photo?.url).into(imageView)
            title.text = collection.title
            // A null count hides the label, while a count of 12 shows "12 " followed by the
            // restaurants string; visibility is set in both branches because a recycled holder may
            // still carry the previous card's state.
            collection.count?.let {
                restaurants.text = "$it ${itemView.context.getString(R.string.restaurants)}"
                restaurants.setVisible(true)
            } ?: restaurants.setVisible(false)
        }
    }
}
