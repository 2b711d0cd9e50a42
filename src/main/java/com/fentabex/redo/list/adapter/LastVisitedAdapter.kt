/*
 * Lists recently visited restaurants, or shows a single empty-state row when there are none. Every
 * adapter callback asks `showEmptyViewHolder`, so item count, view type, holder creation and
 * binding all agree on which mode is active. With an empty list there is one row of the empty
 * type. Otherwise there is one `ViewHolder` per restaurant. `setLastVisitedRestaurants` is the
 * update path that also notifies the RecyclerView.
 */
package com.fentabex.redo.list.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.ImageView
import com.fentabex.redo.R
import com.fentabex.redo.RedoApplication
import com.fentabex.redo.data.api.response.LastVisitedRestaurant
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.view.FontTextView
import com.fentabex.redo.ui.viewholders.RedoViewHolder
import com.fentabex.redo.utils.RoundedTransformation
import com.squareup.picasso.Picasso
import javax.inject.Inject

class LastVisitedAdapter(val listener: (LastVisitedRestaurant) -> Unit) :
        RecyclerView.Adapter<LastVisitedAdapter.LastVisitedViewHolder>() {

    var restaurants: List<LastVisitedRestaurant> = emptyList()

    /**
     * The cast depends on the non-empty mode only ever producing `ViewHolder` instances through
     * onCreateViewHolder and getItemViewType.
     */
    override fun onBindViewHolder(holder: LastVisitedViewHolder, position: Int) {
        if (showEmptyViewHolder()) {
            // Nothing to bind
        } else {
            (holder as ViewHolder).bind(restaurants[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LastVisitedViewHolder {
        // `viewType` is not read; the choice comes from the current list, which matches
        // getItemViewType because both call showEmptyViewHolder.
        return if (showEmptyViewHolder()) {
            EmptyViewHolder(parent)
        } else {
            ViewHolder(parent, listener)
        }
    }

    /**
     * For example, 0 restaurants gives 1 row (the empty state), and 3 restaurants give 3 rows.
     */
    override fun getItemCount() = if (showEmptyViewHolder()) 1 else restaurants.size

    /**
     * Separate view types stop RecyclerView from handing an empty-state holder to a restaurant row
     * once the list fills.
     */
    override fun getItemViewType(position: Int) = if (showEmptyViewHolder())
        ViewType.EmptyViewHolder.ordinal
    else
        ViewType.LastVisitedViewHolder.ordinal

    fun setLastVisitedRestaurants(restaurants: List<LastVisitedRestaurant>) {
        this.restaurants = restaurants
        notifyDataSetChanged()
    }

    private fun showEmptyViewHolder() = restaurants.isEmpty()

    enum class ViewType {
        EmptyViewHolder,
        LastVisitedViewHolder
    }

    open class LastVisitedViewHolder(parent: ViewGroup, layoutId: Int) :
            RedoViewHolder(parent, layoutId)

    class ViewHolder(parent: ViewGroup, val listener: (LastVisitedRestaurant) -> Unit) :
            LastVisitedViewHolder(parent, R.layout.item_last_visited_restaurant) {

        @Inject lateinit var picasso: Picasso

        val imageView: ImageView by bindView(R.id.restaurant_image)
        val title: FontTextView by bindView(R.id.restaurant_name)

        init {
            RedoApplication.get(itemView.context).inject(this)
        }

        fun bind(restaurant: LastVisitedRestaurant) {
            // The click listener is set again on every bind so a recycled holder reports the
            // restaurant it now shows.
            itemView.setOnClickListener {
                listener.invoke(restaurant)
            }

            title.text = restaurant.name

            // The dimension comes back in pixels as a float and is rounded up before being passed
            // to RoundedTransformation, so 10.5 becomes 11. The image is resized to 70×70 pixels
            // and centre-cropped first.
            val imageRadius = itemView.resources.getDimension(R.dimen.last_visited_restaurant_image)
            picasso.load(restaurant.photo)
                    .placeholder(R.drawable.placeholder_autocomplete)
                    .resize(70, 70)
                    .centerCrop()
                    .transform(RoundedTransformation(Math.ceil(imageRadius.toDouble()).toInt(), 0))
                    .into(imageView)
        }
    }

    class EmptyViewHolder(parent: ViewGroup) :
            LastVisitedViewHolder(parent, R.layout.item_last_visited_empty)
}
