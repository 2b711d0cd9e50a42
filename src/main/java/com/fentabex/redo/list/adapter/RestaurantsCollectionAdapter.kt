/*
 * Shows a Collection's restaurants as cards in a RecyclerView, or three placeholder cards while
 * loading is true. For each row, onBindViewHolder first calls setLoading on the holder, which
 * switches between skeletons and content views. When not loading, it then calls bind, which fills
 * the photo, name, cuisine-and-zone line with icons, rating, price and benefit badge. The holder's
 * dependencies are injected when it is constructed. Setting bundle or loading does not refresh the
 * list; these are plain properties that only change what the next bind or count returns.
 */
package com.fentabex.redo.list.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.fentabex.redo.R
import com.fentabex.redo.RedoApplication
import com.fentabex.redo.data.api.response.Collection
import com.fentabex.redo.data.api.response.GraphQLRestaurant
import com.fentabex.redo.data.config.ConfigManager
import com.fentabex.redo.extension.setVisible
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.utils.bindViews
import com.fentabex.redo.ui.view.BenefitBadgeView
import com.fentabex.redo.ui.view.FontTextView
import com.fentabex.redo.ui.view.NumericRatingView
import com.fentabex.redo.ui.view.SkeletonLayout
import com.fentabex.redo.ui.viewholders.CollectionViewHolder
import com.fentabex.redo.ui.viewholders.RedoViewHolder
import com.fentabex.redo.utils.DeviceUtils
import com.fentabex.redo.utils.UserPreferences
import com.squareup.picasso.Picasso
import javax.inject.Inject

class RestaurantsCollectionAdapter(val listener: CollectionViewHolder.Listener) : RecyclerView.Adapter<RestaurantsCollectionAdapter.RestaurantViewHolder>() {

    var bundle: Collection? = null
    var loading: Boolean = false

    /**
     * Every row uses the same card layout, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RestaurantViewHolder = RestaurantViewHolder(parent)

    override fun onBindViewHolder(holder: RestaurantViewHolder, position: Int) {
        // Runs before bind so that bind's own visibility choice for the benefit badge is the one
        // that stays.
        holder.setLoading(loading)
        if (loading) {
            // Recycled holders keep their old listener, so it is cleared to make placeholder cards
            // inert.
            holder.itemView.setOnClickListener(null)
            return
        }

        // bundle must be non-null here; with a null bundle the count is 0, so no row is bound.
        val restaurant = bundle!!.restaurants[position]
        holder.bind(restaurant)
        // bundle is read again when the click happens, so the listener receives the collection
        // current at click time.
        holder.itemView.setOnClickListener { listener.onRestaurantClicked(restaurant, bundle!!) }
    }

    /**
     * While loading, the count is a fixed 3 even if bundle is null; otherwise it is the restaurant
     * count, or 0 without a bundle.
     */
    override fun getItemCount(): Int = if (loading) 3 else bundle?.restaurants?.size ?: 0

    class RestaurantViewHolder(parent: ViewGroup) : RedoViewHolder(parent, R.layout.item_restaurant_card_home) {

        @Inject lateinit var picasso: Picasso
        @Inject lateinit var deviceUtils: DeviceUtils
        @Inject lateinit var configManager: ConfigManager
        @Inject lateinit var userPreferences: UserPreferences

        private val image: ImageView by bindView(R.id.restaurant_image)
        private val name: FontTextView by bindView(R.id.restaurant_name)
        private val numericRating: NumericRatingView by bindView(R.id.numeric_rating)
        private val infoTextView: TextView by bindView(R.id.info_text)
        private val benefitBadgeView: BenefitBadgeView by bindView(R.id.benefit_view)
        private val priceTextView: TextView by bindView(R.id.price_text)
        private val imageShadow: View by bindView(R.id.image_shadow)

        private val skeletons: List<SkeletonLayout> by bindViews(R.id.restaurant_image_skeleton, R.id.benefit_skeleton, R.id.info_skeleton)
        private var restaurant: GraphQLRestaurant? = null

        init {
            // Injection runs in the constructor, so the lateinit fields are set before any bind.
            RedoApplication.get(itemView.context).inject(this)
        }

        @SuppressLint("SetTextI18n")
        fun bind(restaurant: GraphQLRestaurant) {
            this.restaurant = restaurant

            picasso.load(restaurant.primaryPhoto?.url)
                    .placeholder(R.drawable.placeholder_listing_restaurant)
                    .into(image)

            name.text = restaurantName(restaurant)

            // zone and primaryCuisine must be non-null, or the `!!` throws.
            val zoneName = restaurant.zone!!.name
            val cuisineName = restaurant.primaryCuisine!!.name
            // For cuisine "Pizza" the text is "* Pizza  # Centro": "*" is always at 0 and "#" at
            // 9, whatever the cuisine name holds.
            val text = "* " + cuisineName + "  # " + zoneName

            // "*" and "#" are placeholders replaced by the cuisine and location icons
            val builder = SpannableString(text)
            val startIndexStar = text.indexOf("*")
            // This is the index of "#": for "Pizza" it is 2 + 5 + 2 = 9.
            val startIndexZone = ("* " + cuisineName + "  ").length
            val cuisineDrawable = ImageSpan(itemView.context, R.drawable.food_icon_quiet_black, ImageSpan.ALIGN_BASELINE)
            val locationDrawable = ImageSpan(itemView.context, R.drawable.location_quiet_black, ImageSpan.ALIGN_BASELINE)
            // Each icon span covers exactly its one placeholder character.
            builder.setSpan(cuisineDrawable, startIndexStar, startIndexStar + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(locationDrawable, startIndexZone, startIndexZone + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            infoTextView.text = builder
            infoTextView.setTextColor(Color.parseColor("#666666"))

            // numericRating must be non-null.
            numericRating.setRating(restaurant.numericRating!!)

            if (restaurant.pricing?.expectedMealPrice != null) {
                val currencyPrice = userPreferences.currencify(restaurant.pricing?.expectedMealPrice!!.toInt())
                val forPersonLocalizable = itemView.context.getString(R.string.per_person)
                val price = "$currencyPrice $forPersonLocalizable"
                val priceSpannable = SpannableStringBuilder(price)
                // Only the currency amount is bold. For an amount "€20" and a suffix "per person",
                // characters 0 to 3 are bold.
                priceSpannable.setSpan(StyleSpan(Typeface.BOLD), 0, currencyPrice.length, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
                priceTextView.text = priceSpannable
            } else {
                // This is cleared explicitly so that a recycled card does not show the previous
                // restaurant's price.
                priceTextView.text = ""
            }

            val hasBenefits = !restaurant.benefits.isEmpty()
            // The badge is hidden when there are no benefits, which overrides the VISIBLE set by
            // setLoading.
            benefitBadgeView.setVisible(hasBenefits)
            benefitBadgeView.fillWithBenefits(restaurant.benefits)

        }

        /**
         * Every content view and every skeleton is set on each call, so a holder can move between
         * states in either direction.
         */
        fun setLoading(loading: Boolean) {
            skeletons.forEach { it.loading = loading }

            if (loading) {
                image.visibility = View.GONE
                name.visibility = View.GONE
                numericRating.visibility = View.GONE
                infoTextView.visibility = View.GONE
                benefitBadgeView.visibility = View.GONE
                priceTextView.visibility = View.GONE
                imageShadow.visibility = View.GONE
            } else {
                image.visibility = View.VISIBLE
                name.visibility = View.VISIBLE
                numericRating.visibility = View.VISIBLE
                infoTextView.visibility = View.VISIBLE
                benefitBadgeView.visibility = View.VISIBLE
                priceTextView.visibility = View.VISIBLE
                imageShadow.visibility = View.VISIBLE
            }
        }

        // Bolds the part of the name before the first "("
        fun restaurantName(restaurant: GraphQLRestaurant): SpannableStringBuilder {

            val restaurantBuilder: SpannableStringBuilder
            val rest = restaurant.name
            if (rest == null || rest.isBlank()) {
                restaurantBuilder = SpannableStringBuilder("")
            } else {
                // With several "(", the middle pieces are dropped. "A (B) (C)" splits into "A ",
                // "B) ", "C)" and becomes "A (C)", with "A " bold.
                val splitted = rest.split("(")
                restaurantBuilder = SpannableStringBuilder()
                if (splitted.size > 1) {
                    restaurantBuilder.append(splitted.first() + "(" + splitted.last())
                    restaurantBuilder.setSpan(StyleSpan(Typeface.BOLD), 0, splitted.first().length, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE)
                } else {
                    restaurantBuilder.append(rest)
                    // A name without "(" is bold in full.
                    restaurantBuilder.setSpan(StyleSpan(Typeface.BOLD), 0, rest.length, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE)
                }
            }
            return restaurantBuilder
        }
    }
}
