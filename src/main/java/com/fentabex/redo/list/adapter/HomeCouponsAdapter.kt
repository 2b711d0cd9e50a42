/*
 * Shows one row per restaurant in a Coupons bundle, with its photo, name, distance from the user
 * and first coupon benefit. The bundle is set from outside and may be null, in which case the list
 * is empty; after setting it, the caller must notify the adapter. Each bound row forwards clicks
 * to the listener with the restaurant, that coupon and the whole bundle. Holders get their
 * collaborators injected in init, before any bind call.
 */
package com.fentabex.redo.list.adapter

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.fentabex.redo.R
import com.fentabex.redo.RedoApplication
import com.fentabex.redo.data.api.model.LatitudeLongitude
import com.fentabex.redo.data.api.response.Benefit
import com.fentabex.redo.data.api.response.Coupons
import com.fentabex.redo.data.api.response.GraphQLRestaurant
import com.fentabex.redo.data.config.ConfigManager
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.view.FontTextView
import com.fentabex.redo.ui.viewholders.CouponsViewHolder
import com.fentabex.redo.ui.viewholders.RedoViewHolder
import com.fentabex.redo.utils.DeviceUtils
import com.fentabex.redo.utils.UserPreferences
import com.fentabex.redo.utils.location.LocationUtils
import com.squareup.picasso.Picasso

import javax.inject.Inject

class HomeCouponsAdapter(val listener: CouponsViewHolder.Listener): RecyclerView.Adapter<HomeCouponsAdapter.RestaurantViewHolder>() {

    var bundle: Coupons? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RestaurantViewHolder {
        return RestaurantViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RestaurantViewHolder, position: Int) {
        // bundle is asserted non-null here; because getItemCount returns 0 while it is null, rows
        // are only bound once it is set.
        val coupon = bundle!!.restaurantsWithCoupons[position]
        // Only the restaurant's first coupon benefit is shown
        val coupons = coupon.benefits.first { it.isCoupon }
        // Every restaurant in the list needs at least one benefit with isCoupon set, or first
        // above throws NoSuchElementException.
        holder.bind(coupon, coupons)
        // The click listener is replaced on every bind, so a recycled row reports its current
        // restaurant rather than the one it showed before.
        holder.itemView.setOnClickListener {
            // bundle is read when the click happens, so the listener gets whichever bundle is set
            // at that moment.
            listener.onRestaurantClicked(coupon, coupons, bundle!!)
        }
    }

    override fun getItemCount(): Int {
        return bundle?.restaurantsWithCoupons?.size ?: 0
    }



    class RestaurantViewHolder(parent: ViewGroup)
    : RedoViewHolder(parent, R.layout.item_coupon_home) {

        @Inject
        lateinit var picasso: Picasso
        @Inject
        lateinit var configManager: ConfigManager
        @Inject
        lateinit var deviceUtils: DeviceUtils
        @Inject
        lateinit var userPreferences: UserPreferences
        @Inject
        lateinit var locationUtils: LocationUtils
        lateinit var currency: String

        private val image: ImageView by bindView(R.id.restaurant_image)
        private val restaurantName: TextView by bindView(R.id.restaurant_name)
        private val locationName: TextView by bindView(R.id.location)
        private val benefitText: FontTextView by bindView(R.id.benefit_text)

        private var restaurant: GraphQLRestaurant? = null

        init {
            // Fills the @Inject fields, which must happen before bind because bind uses picasso
            // and locationUtils.
            RedoApplication.get(itemView.context).inject(this)
        }


        @SuppressLint("SetTextI18n")
        fun bind(restaurant: GraphQLRestaurant, coupon: Benefit) {
            this.restaurant = restaurant

            val latitudeLongitude = LatitudeLongitude.from(restaurant.location)
            // The distance text is null when the user's best location is unknown or the
            // restaurant's location cannot be turned into coordinates.
            val verboseDistance = if (locationUtils.getBestLocation() == null || latitudeLongitude == null) null
                else locationUtils.getVerboseDistance(latitudeLongitude.toLocation())

            // The placeholder drawable shows in the image view until the photo loads.
            picasso.load(restaurant.primaryPhoto?.url)
                .placeholder(R.drawable.placeholder_listing_restaurant)
                .into(image)

            restaurantName.text = restaurant.name


            // Visibility is set in both branches because a recycled holder keeps the previous
            // row's state, so a hidden label has to be shown again.
            if (verboseDistance.isNullOrBlank()) {
                locationName.visibility = View.GONE
            } else {
                locationName.visibility = View.VISIBLE
                locationName.text = verboseDistance
            }

            // Title and subtitle are joined with one space; for example, "20% off" and "your bill"
            // give "20% off your bill".
            benefitText.text = "${coupon.listingTitle()} ${coupon.listingSubtitle()}"
        }
    }
}
