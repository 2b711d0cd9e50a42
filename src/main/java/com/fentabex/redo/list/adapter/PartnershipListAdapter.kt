/*
 * Shows the collections inside one PartnershipList as cards with a photo, a partner logo and a
 * title. Nothing is shown until `setListOfPartnerships` stores a list and notifies the
 * RecyclerView. Each bind reads the collection at that position from the stored list. It then
 * wires the row's click to report both that collection and the whole list to the listener.
 */
package com.fentabex.redo.list.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.fentabex.redo.R
import com.fentabex.redo.RedoApplication
import com.fentabex.redo.data.api.response.Collection
import com.fentabex.redo.data.api.response.PartnershipList
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.viewholders.PartnershipListViewHolder
import com.fentabex.redo.ui.viewholders.RedoViewHolder
import com.squareup.picasso.Picasso
import javax.inject.Inject

class PartnershipListAdapter(val context: Context, val listener: PartnershipListViewHolder.Listener) :
        RecyclerView.Adapter<PartnershipListAdapter.CollectionViewHolder>() {

    /**
     * Null until setListOfPartnerships is called; while null, getItemCount returns 0.
     */
    private var partnershipList: PartnershipList? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionViewHolder {
        return CollectionViewHolder(parent)
    }

    override fun onBindViewHolder(holder: CollectionViewHolder, position: Int) {
        // While the list is null there are no positions, so binding only happens once a list has
        // been set.
        partnershipList?.let { list ->
            val collection = list.partnerships[position]
            // Set on every bind rather than once in the holder, because the callback needs the
            // current list as well as the collection at this recycled position.
            holder.itemView.setOnClickListener { listener.onCollectionClicked(collection, list) }

            holder.bind(collection)
        }
    }

    override fun getItemCount() = partnershipList?.partnerships?.size ?: 0

    fun setListOfPartnerships(partnershipList: PartnershipList) {
        this.partnershipList = partnershipList
        notifyDataSetChanged()
    }

    class CollectionViewHolder(parent: ViewGroup) :
            RedoViewHolder(parent, R.layout.item_partnership_home) {

        private val image: ImageView by bindView(R.id.collection_image)
        private val name: TextView by bindView(R.id.collection_name)
        private val logo: ImageView by bindView(R.id.partner_logo)

        @Inject
        lateinit var picasso: Picasso

        init {
            RedoApplication.get(itemView.context).inject(this)
        }

        fun bind(collection: Collection) {
            // Only the main photo gets a placeholder; the logo view keeps whatever it held until
            // its own load finishes.
            picasso.load(collection.photo?.url)
                    .placeholder(R.drawable.placeholder_listing_restaurant)
                    .into(image)

            picasso.load(collection.logo?.url).into(logo)
            name.text = collection.title
        }
    }
}
