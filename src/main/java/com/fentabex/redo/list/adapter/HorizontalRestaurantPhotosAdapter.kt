/*
 * Shows a horizontal strip of photos given as URL strings and reports the tapped photo's URL to
 * the listener. Each holder gets Picasso injected when it is created and registers one click
 * listener then. Each bind only swaps the URL that listener reports and loads the new image.
 */
package com.fentabex.redo.list.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.ImageView
import com.fentabex.redo.R
import com.fentabex.redo.RedoApplication
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.viewholders.RedoViewHolder
import com.squareup.picasso.Picasso
import javax.inject.Inject

class HorizontalRestaurantPhotosAdapter(val listener: (String) -> Unit) :
        RecyclerView.Adapter<HorizontalRestaurantPhotosAdapter.ViewHolder>() {

    /**
     * Replacing this list does not notify the RecyclerView; the caller has to refresh the adapter
     * itself.
     */
    var photos: List<String> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent, listener)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(photos[position])
    }

    override fun getItemCount() = photos.size

    class ViewHolder(parent: ViewGroup, listener: (String) -> Unit) :
            RedoViewHolder(parent, R.layout.item_review_photo_horizontal) {

        val imageView: ImageView by bindView(R.id.image)

        /**
         * Reassigned on each bind so the one listener set in init reports the photo the recycled
         * holder now shows.
         */
        private lateinit var photoUrl: String
        @Inject lateinit var picasso: Picasso

        init {
            RedoApplication.get(itemView.context).inject(this)
            itemView.setOnClickListener { listener(photoUrl) }
        }

        fun bind(photoUrl: String) {
            this.photoUrl = photoUrl
            // The placeholder stays visible until the image arrives, which hides the previous
            // photo of a recycled holder.
            picasso
                    .load(photoUrl)
                    .placeholder(R.drawable.placeholder_listing_restaurant)
                    .into(imageView)
        }
    }
}
