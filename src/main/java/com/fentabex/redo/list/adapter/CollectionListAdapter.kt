/*
 * Shows a list of collections, each row with a photo, a title and an optional restaurant count.
 * The adapter holds one CollectionList, which setListOfCollection replaces as a whole before
 * redrawing every row; until that first call it reports zero items. A row tap gives the listener
 * both the tapped collection and the whole list. Each view holder injects its own Picasso instance
 * from the application when it is created.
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
import com.fentabex.redo.data.api.response.CollectionList
import com.fentabex.redo.extension.setVisible
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.view.FontTextView
import com.fentabex.redo.ui.viewholders.CollectionListViewHolder
import com.fentabex.redo.ui.viewholders.RedoViewHolder
import com.squareup.picasso.Picasso
import javax.inject.Inject

class CollectionListAdapter(val listener: CollectionListViewHolder.Listener)
    : RecyclerView.Adapter<CollectionListAdapter.CollectionViewHolder>() {

    /**
     * Null until setListOfCollection is first called; getItemCount treats null as an empty list.
     */
    private var listOfCollection: CollectionList? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CollectionViewHolder(parent)

    override fun onBindViewHolder(holder: CollectionViewHolder, position: Int) {
        listOfCollection?.let { collectionList ->
            val collection = collectionList.collections[position]
            // The listener is set per bind because recycled holders show different collections;
            // each lambda captures the collection from its own bind.
            holder.itemView.setOnClickListener { listener.onCollectionClicked(collection, collectionList) }
            holder.bind(collection)
        }
    }

    fun setListOfCollection(listOfCollection: CollectionList) {
        this.listOfCollection = listOfCollection
        // Every row is redrawn with no diffing, since the whole list may have changed.
        this.notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return listOfCollection?.collections?.size ?: 0
    }


    class CollectionViewHolder(parent: ViewGroup)
        : RedoViewHolder(parent, R.layout.item_collection_list_home) {

        private val image: ImageView by bindView(R.id.collection_image)
        private val name: TextView by bindView(R.id.collection_name)
        private val restaurants: FontTextView by bindView(R.id.restaurants)

        @Inject lateinit var picasso: Picasso

        init {
            // Injection runs in init, so the lateinit picasso is set before bind reads it; reading
            // it earlier would throw.
            RedoApplication.get(itemView.context).inject(this)
        }

        @SuppressLint("SetTextI18n")
        fun bind(collection: Collection) {
            // The placeholder drawable is shown while the photo loads.
            picasso.load(collection.photo?.url)
                    .placeholder(R.drawable.placeholder_listing_restaurant)
                    .into(image)
            name.text  = collection.title
            // A count of 12 renders "12 " followed by the restaurants string. Null hides the
            // label; the other branch shows it again on recycled holders.
            if (collection.count != null) {
                restaurants.text = collection.count.toString() + " " + itemView.context.getString(R.string.restaurants)
                restaurants.setVisible(true)
            }
            else restaurants.setVisible(false)
        }
    }

}
