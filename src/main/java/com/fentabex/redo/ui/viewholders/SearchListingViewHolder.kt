/*
 * Shows one restaurant in a search result list, or a loading skeleton when it is given no
 * restaurant. Its collaborators are injected when the holder is built. bind is the entry point: it
 * resets the visibility of every row, then fills the image, title, rating, info line, review,
 * price and benefit badges. Unless only coupons are wanted, it also fills up to three available
 * time slots. The bound restaurant is kept in a field, so the click listener passes its callback
 * whatever item is shown at click time.
 */
package com.fentabex.redo.ui.viewholders

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.fentabex.redo.R
import com.fentabex.redo.RedoApplication
import com.fentabex.redo.data.api.ConfigurationsService
import com.fentabex.redo.data.api.model.LatitudeLongitude
import com.fentabex.redo.data.api.response.Benefit
import com.fentabex.redo.data.api.response.GraphQLRestaurant
import com.fentabex.redo.data.api.response.UserReview
import com.fentabex.redo.data.api.response.Zone
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.utils.bindViews
import com.fentabex.redo.ui.view.BenefitBadgeView
import com.fentabex.redo.ui.view.NumericRatingView
import com.fentabex.redo.ui.view.SkeletonLayout
import com.fentabex.redo.utils.CollectionsUtils
import com.fentabex.redo.utils.DeviceUtils
import com.fentabex.redo.utils.RoundedTransformation
import com.fentabex.redo.utils.UserPreferences
import com.fentabex.redo.utils.location.LocationUtils
import com.squareup.picasso.Picasso
import javax.inject.Inject

class SearchListingViewHolder(parent: ViewGroup) : RedoViewHolder(parent, R.layout.search_listing) {
  @Inject lateinit var picasso: Picasso
  @Inject lateinit var locationUtils: LocationUtils
  @Inject lateinit var userPreferences: UserPreferences
  @Inject lateinit var deviceUtils: DeviceUtils
  @Inject lateinit var config: ConfigurationsService.Response

  /**
   * Null while the holder shows the skeleton. The click listener reads it at click time rather
   * than capturing it when the listener is set.
   */
  private var restaurant: GraphQLRestaurant? = null

  private val restaurantImage: ImageView by bindView(R.id.restaurant_image)
  private val title: TextView by bindView(R.id.title_text)
  private val commentsText: TextView by bindView(R.id.comments_text)
  private val numericRatingView: NumericRatingView by bindView(R.id.numeric_rating)
  private val infoText: TextView by bindView(R.id.info_text)
  private val priceText: TextView by bindView(R.id.price_text)
  private val benefitBadgeView: BenefitBadgeView by bindView(R.id.benefit_view)
  private val reviewText: TextView by bindView(R.id.review_text)

  private val availableTimes: View by bindView(R.id.available_times)
  private val availableSlots: List<TextView> by bindViews(R.id.available_slot_1,
                                                          R.id.available_slot_2,
                                                          R.id.available_slot_3)

  private val skeletons: List<SkeletonLayout> by bindViews(R.id.restaurant_image_skeleton,
                                                           R.id.title_skeleton,
                                                           R.id.info_skeleton,
                                                           R.id.price_skeleton,
                                                           R.id.benefit_skeleton,
                                                           R.id.review_skeleton)

  /**
   * Shortest review body, in characters, that will be shown. A body of 99 characters is skipped,
   * and a null body counts as 0.
   */
  private val MIN_BODY_LENGTH: Int = 100


  init {
    // Fills the lateinit fields above, so it must run before bind, which reads them.
    RedoApplication.get(itemView.context).inject(this)
  }

  fun setListener(listener: (GraphQLRestaurant) -> Unit): Unit = run {
    // Clicks on a skeleton row do nothing, because restaurant is null then.
    itemView.setOnClickListener {
      restaurant?.let {
        listener(it)
      }
    }
  }

  fun bind(restaurant: GraphQLRestaurant?, onlyCoupons: Boolean): Unit = run {
    this.restaurant = restaurant

    with(restaurant) {
      if (restaurant != null) {
        // The helpers below only ever hide views, so every view is made visible here first.
        // Without this, a recycled holder would keep views hidden for a previous restaurant.
        CollectionsUtils.each(skeletons) { (it).loading = false }
        restaurantImage.visibility = View.VISIBLE
        title.visibility = View.VISIBLE
        commentsText.visibility = View.VISIBLE
        numericRatingView.visibility = View.VISIBLE
        infoText.visibility = View.VISIBLE
        priceText.visibility = View.VISIBLE
        benefitBadgeView.visibility = View.VISIBLE
        reviewText.visibility = View.VISIBLE

        setBasicInfo(restaurant)
        setPricing(restaurant)

        // In coupon mode the time slots are hidden and only coupon benefits reach the badge view.
        // This call runs after setBasicInfo's own fill, so it decides what the badges finally
        // show.
        if (onlyCoupons) {
          availableTimes.visibility = View.GONE

          val benefits: List<Benefit> = restaurant.benefits.filter { it.isCoupon }

          benefitBadgeView.fillWithBenefits(benefits)
        } else {
          availableTimes.visibility = View.VISIBLE
          setAvailability(restaurant)
          benefitBadgeView.fillWithBenefits(restaurant.benefits)
        }
      } else {
        // Skeleton state: the image is INVISIBLE so it still takes up its space, while the text
        // views collapse with GONE.
        CollectionsUtils.each(skeletons) { it.loading = true }
        restaurantImage.visibility = View.INVISIBLE
        title.visibility = View.GONE
        commentsText.visibility = View.GONE
        numericRatingView.visibility = View.GONE
        infoText.visibility = View.GONE
        priceText.visibility = View.GONE
        benefitBadgeView.visibility = View.GONE
        reviewText.visibility = View.GONE
        availableTimes.visibility = View.GONE
      }
    }
  }

  private fun setBasicInfo(restaurant: GraphQLRestaurant): Unit = run {
    // The image is rounded with a 4 dp radius, converted to pixels for this device, and the
    // placeholder shows until it loads.
    picasso.load(restaurant.thumbnail!!.url)
           .placeholder(R.drawable.placeholder_listing_restaurant)
           .transform(RoundedTransformation(deviceUtils.dpToPx(4), 0))
           .into(restaurantImage)

    title.text = restaurant.name
    numericRatingView.setRating(restaurant.numericRating!!)

    val userLatLon: LatitudeLongitude? = LatitudeLongitude.from(restaurant.location)

    var distance = ""
    // Distance is added only when a device location is known and the restaurant's location
    // converts to coordinates. Otherwise the string stays empty and the bullet part is left out.
    if (locationUtils.getBestLocation() != null && userLatLon != null) {
      distance = locationUtils.getVerboseDistance(userLatLon.toLocation())
    }

    val zone: Zone = restaurant.zone!!
    val neighNamed = zone.name

    // '*' and '#' are placeholders that get replaced by icon spans below
    var info = "* ${restaurant.primaryCuisine!!.name}  # $neighNamed"
    if (distance.isNotBlank()) info += "  • $distance"

    var spannableInfo = SpannableString(info)
    // '*' is always at index 0, and '#' follows the cuisine name whatever it holds. For example,
    // "* Italian  # Centro  • 2 km" gets icons at 0 and 11.
    val cuisineAt: Int = info.indexOf("*")
    // Computed from the same prefix used to build info, so it lands on '#' even if the cuisine
    // name itself contains a '#', which an indexOf search would match first.
    val locationAt: Int = "* ${restaurant.primaryCuisine!!.name}  ".length
    val foodKnifeSpan: ImageSpan = ImageSpan(itemView.context, R.drawable.food_icon_dusty, ImageSpan.ALIGN_BASELINE)
    val infoLocationIcon: ImageSpan = ImageSpan(itemView.context, R.drawable.info_location_dusty, ImageSpan.ALIGN_BASELINE)
    spannableInfo.setSpan(foodKnifeSpan, cuisineAt, cuisineAt + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    spannableInfo.setSpan(infoLocationIcon, locationAt, locationAt + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    infoText.text = spannableInfo
    infoText.setTextColor(Color.parseColor("#969696"))

    val commentsCount: Int = restaurant.reviews.count

    // The count is shown only when there are reviews and no device location is known. In every
    // other case the view is hidden.
    if (commentsCount > 0) {
      if (locationUtils.getBestLocation() == null) {
         commentsText.text = commentsCount.toString()
         commentsText.visibility = View.VISIBLE
      } else {
        commentsText.visibility = View.GONE
      }
    } else {
      commentsText.visibility = View.GONE
    }

    if (restaurant.reviews.list.isNotEmpty()) {
      reviewText.visibility = View.VISIBLE
      // Picks the first review, in list order, whose body reaches MIN_BODY_LENGTH. If none does,
      // the review line is hidden even though reviews exist.
      val firstDecentReview :UserReview? = restaurant.reviews.list.firstOrNull {
        (it.body?.length ?: 0) >= MIN_BODY_LENGTH
      }
      if (firstDecentReview != null)
        reviewText.text = firstDecentReview.body
      else
        reviewText.visibility = View.GONE
    } else {
      reviewText.visibility = View.GONE
    }
    benefitBadgeView.fillWithBenefits(restaurant!!.benefits)
  }

  private fun setPricing(restaurant: GraphQLRestaurant): Unit = run {
    val pricing = restaurant.pricing
    // A price is shown only when an expected meal price exists. The amount is formatted in the
    // user's currency and only that part is bolded: if the formatted price is "$30", the bold span
    // covers indices 0 to 3.
    if (pricing?.expectedMealPrice != null) {
      val perPerson = itemView.context.getString(R.string.per_person)
      val price = userPreferences.currencify(pricing!!.expectedMealPrice!!.toInt())
      val final = price + " " + perPerson
      val priceSpanStyle = StyleSpan(Typeface.BOLD)
      val builder = SpannableStringBuilder(final)
      builder.setSpan(priceSpanStyle, 0, price.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
      priceText.text = builder
    } else {
      priceText.visibility = View.GONE
    }
  }

  private fun setAvailability(restaurant: GraphQLRestaurant): Unit = run {
    val availabilitySlots = restaurant.availability.slots
    // A null slot list hides the whole row. An empty list keeps the row visible, with all three
    // slot views hidden.
    if (availabilitySlots != null) {
      availableTimes.visibility = View.VISIBLE
      // Pairs indices 0, 1 and 2 with the three slot views. With two slots the third view is
      // hidden, and any slots past the third are not shown.
      for ((i, time) in  (0..2).zip(availableSlots)) {
        if (availabilitySlots.count() > i) {
          time.visibility = View.VISIBLE
          time.text = availabilitySlots[i].time
        } else {
          time.visibility = View.GONE
        }
      }
    } else {
      availableTimes.visibility = View.GONE
    }
  }
}
