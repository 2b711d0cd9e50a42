/*
 * Shows restaurant features in a RecyclerView as rows with an icon and a label. Assigning features
 * drops any type that FeatureResource cannot map and puts enabled entries before disabled ones.
 * The adapter then sizes and binds its rows from that list. Each row is made by the creator
 * function, so the caller picks the layout and the click listener. ViewHolder.bind gets the
 * drawable and string from FeatureResource and styles the label by enabled state. The setter does
 * not notify the adapter, so the caller must do that after replacing the list.
 */
package com.fentabex.redo.list.adapter

import android.graphics.Paint
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.fentabex.redo.R
import com.fentabex.redo.data.api.response.AirConditioning
import com.fentabex.redo.data.api.response.BarDrinks
import com.fentabex.redo.data.api.response.BrailleMenu
import com.fentabex.redo.data.api.response.EntertainmentForKids
import com.fentabex.redo.data.api.response.GlutenFreeFood
import com.fentabex.redo.data.api.response.OutdoorSeating
import com.fentabex.redo.data.api.response.ParkingInfo
import com.fentabex.redo.data.api.response.RestaurantFeature
import com.fentabex.redo.data.api.response.Show
import com.fentabex.redo.data.api.response.SmokingArea
import com.fentabex.redo.data.api.response.WiFi
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.viewholders.RedoViewHolder

class RestaurantFeaturesAdapter(val creator: (ViewGroup) -> ViewHolder) : RecyclerView.Adapter<RestaurantFeaturesAdapter.ViewHolder>() {

    // Keeps only known features, enabled ones first
    var features: List<RestaurantFeature>? = null
        set(value) {
            // sortedBy on a Boolean puts false first, so enabled items, whose key is false, lead.
            // The sort is stable, so each group keeps its input order: [WiFi off, Show on,
            // BrailleMenu on] becomes [Show, BrailleMenu, WiFi]. The filter stops image() and
            // description() from reaching their throwing else branch.
            field = value?.filter { FeatureResource.isKnown(it) }?.sortedBy { !it.isEnabled() }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            creator(parent)

    /**
     * A null list counts as zero rows, so binding never starts before features is set.
     */
    override fun getItemCount(): Int = features?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The `!!` holds because positions are only bound when getItemCount is above zero, which
        // needs a non-null list.
        holder.bind(features!![position])
    }

    /**
     * The layout must contain feature_image and feature_description for bindView to find. With a
     * null listener, clicks do nothing.
     */
    class ViewHolder(parent: ViewGroup, layout: Int, listener: Listener? = null) : RedoViewHolder(parent, layout) {
        val image: ImageView by bindView(R.id.feature_image)
        val text: TextView by bindView(R.id.feature_description)

        init {
            itemView.setOnClickListener { listener?.onFeatureClicked() }
        }

        fun bind(feature: RestaurantFeature) {
            image.setImageResource(FeatureResource.image(feature))
            text.setText(FeatureResource.description(feature))
            if (feature.isEnabled()) {
                // Rows are recycled, so both branches set the flags and the colour explicitly.
                // Masking with the inverse clears only the strike-through bit and keeps the other
                // paint flags.
                text.paintFlags = text.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                text.setTextColor(ContextCompat.getColor(itemView.context, R.color.greyish_brown))
            } else {
                // Disabled features stay visible but appear struck through in a different colour.
                text.paintFlags = text.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                text.setTextColor(ContextCompat.getColor(itemView.context, R.color.mid_black))
            }
        }
    }

    interface Listener {
        fun onFeatureClicked()
    }

    object FeatureResource {
        /**
         * This must list the same types that image and description handle, or bind throws for the
         * types it lets through.
         */
        fun isKnown(feature: RestaurantFeature): Boolean =
                feature is WiFi || feature is BrailleMenu || feature is OutdoorSeating || feature is AirConditioning ||
                        feature is EntertainmentForKids || feature is GlutenFreeFood || feature is Show || feature is BarDrinks ||
                        feature is ParkingInfo || feature is SmokingArea


        fun image(feature: RestaurantFeature): Int = when (feature) {
            is WiFi -> R.drawable.service_wifi
            is BrailleMenu -> R.drawable.service_braille
            is OutdoorSeating -> R.drawable.service_outdoor
            is AirConditioning -> R.drawable.service_air_conditioner
            is EntertainmentForKids -> R.drawable.service_games
            is GlutenFreeFood -> R.drawable.service_gluten_free
            is Show -> R.drawable.service_show
            is BarDrinks -> R.drawable.service_cocktails
            is ParkingInfo -> R.drawable.service_parking
            is SmokingArea -> R.drawable.service_smoke
            else -> throw RuntimeException("Unknown feature")
        }

        fun description(feature: RestaurantFeature): Int = when (feature) {
            is WiFi -> R.string.wifi
            is BrailleMenu -> R.string.braille_menu
            is OutdoorSeating -> R.string.outdoor_seating
            is AirConditioning -> R.string.air_conditioning
            is EntertainmentForKids -> R.string.entertainment_for_kids
            is GlutenFreeFood -> R.string.gluten_free_food
            is Show -> R.string.show
            is BarDrinks -> R.string.bar_drinks
            is ParkingInfo -> when (feature.value) {
                "valet_parking" -> R.string.valet_parking
                else -> R.string.parking
            }
            is SmokingArea -> R.string.smoking_area
            else -> throw RuntimeException("Unknown feature")
        }
    }


}
