/*
 * Shows a restaurant's location block on its profile: a distance line, a zone-and-address line and
 * a static map image. Dependencies are injected when the holder is created. bindToRestaurant then
 * fills all three views from one GraphQLRestaurant and passes map taps to the Listener supplied by
 * the owner.
 */
package com.fentabex.redo.ui.viewholders.profile

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.fentabex.redo.R
import com.fentabex.redo.RedoApplication
import com.fentabex.redo.data.api.model.LatitudeLongitude
import com.fentabex.redo.data.api.response.GraphQLRestaurant
import com.fentabex.redo.extension.getString
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.utils.bindViews
import com.fentabex.redo.ui.view.SkeletonLayout
import com.fentabex.redo.utils.location.LocationUtils
import com.squareup.picasso.Picasso
import javax.inject.Inject

class LocationViewHolder(
    parent: ViewGroup,
    val listener: Listener
) : RestaurantProfileViewHolderWithSkeleton(parent, R.layout.map_view_holder) {
    interface Listener {
        fun onMapClicked()
    }

    @Inject
    lateinit var locationUtils: LocationUtils
    @Inject
    lateinit var picasso: Picasso

    init {
        // Runs in init so that locationUtils and picasso are set before bindToRestaurant uses
        // them; both are lateinit, so reading either one earlier throws.
        RedoApplication.get(itemView.context).inject(this)
    }

    override val skeletonLayouts: List<SkeletonLayout> by bindViews(R.id.map_skeleton)
    val distance: TextView by bindView(R.id.distance)
    val zoneAddress: TextView by bindView(R.id.zone_and_address)
    val mapImageView: ImageView by bindView(R.id.map_image_view)

    override fun bindToRestaurant(restaurant: GraphQLRestaurant) {
        val location = LatitudeLongitude.from(restaurant.location)?.toLocation()
        val verboseDistance = locationUtils.getVerboseDistance(location)
        // A null verbose distance hides the row with GONE so it takes no space; otherwise the
        // distance is formatted into the string resource.
        if (verboseDistance != null) {
            distance.text = getString(R.string.distance_to_current_location, locationUtils.getVerboseDistance(location))
            distance.visibility = View.VISIBLE
        } else {
            distance.visibility = View.GONE
        }

        // Built as the zone name plus ". " and then the address. Zone Centro with address Main St
        // gives "Centro. Main St", an address alone gives "Main St", and neither leaves the text
        // empty.
        var areaAndAddress = ""
        if (restaurant.zone?.name != null) {
            areaAndAddress = restaurant.zone?.name + ". "
        }
        if (restaurant.address != null) {
            areaAndAddress += restaurant.address
        }
        zoneAddress.text = areaAndAddress

        picasso.load(restaurant.staticMapUrl).into(mapImageView)
        mapImageView.setOnClickListener { listener.onMapClicked() }
    }
}
