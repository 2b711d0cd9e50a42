/*
 * Shows the photo header of a restaurant profile: it keeps one GraphQLRestaurant, taken from saved
 * state or the creation arguments, and draws its photos and a photo-count label. Each call to
 * fillView recomputes the label and the shadow behind it from the photo lists, then loads up to
 * five photos into five image views through Picasso. The first four views open the detail screen
 * for the photo at their position, and the fifth opens the full gallery. setRestaurant swaps the
 * restaurant and redraws at any time.
 */
package com.fentabex.redo.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.fentabex.redo.R
import com.fentabex.redo.activity.RestaurantGalleryActivity
import com.fentabex.redo.activity.RestaurantGalleryDetailActivity
import com.fentabex.redo.data.api.response.GraphQLRestaurant
import com.fentabex.redo.data.api.response.Photo
import com.fentabex.redo.extension.setVisible
import com.fentabex.redo.fragment.base.BaseFragment
import com.fentabex.redo.trackers.TrackingUtils
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.utils.bindViews
import com.fentabex.redo.ui.view.FontTextView
import com.squareup.picasso.Picasso
import javax.inject.Inject

class RestaurantProfileHeaderFragment : BaseFragment() {

    @Inject
    lateinit var picasso: Picasso

    @Inject
    lateinit var trackingUtils: TrackingUtils

    companion object {
        val RESTAURANT = "RESTAURANT"

        /**
         * The restaurant is stored as a Serializable under RESTAURANT, the same key that onCreate
         * and onSaveInstanceState use.
         */
        fun newInstance(restaurant: GraphQLRestaurant) =
            RestaurantProfileHeaderFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(RESTAURANT, restaurant)
                }
            }
    }

    private val photoCountTextView by bindView<FontTextView>(R.id.photo_count)
    private val shadow by bindView<View>(R.id.shadow_placeholder)
    /**
     * Five views in layout order; index i here matches index i in restaurant.photos.
     */
    private val imageViews by bindViews<ImageView>(R.id.main_image, R.id.image_2, R.id.image_3, R.id.image_4, R.id.image_5)
    private lateinit var restaurant: GraphQLRestaurant

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over arguments, so a restaurant passed later through setRestaurant
        // survives recreation. The non-null cast throws if neither bundle holds a restaurant.
        restaurant = (savedInstanceState ?: arguments)?.getSerializable(RESTAURANT) as GraphQLRestaurant
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_restaurant_profile_header, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        fillView()

        // Example: tapping image_3 (index 2) calls onClickImage(2), which opens photos[2].
        imageViews.take(4).forEachIndexed { index, imageView ->
            imageView.setOnClickListener {
                onClickImage(index)
            }
        }

        // The fifth view (image_5) opens the gallery instead of a single photo.
        imageViews.last().setOnClickListener {
            onRequestToOpenGallery()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the current restaurant, which may differ from the original argument after
        // setRestaurant.
        outState.putSerializable(RESTAURANT, restaurant)
    }

    fun setRestaurant(restaurant: GraphQLRestaurant) {
        this.restaurant = restaurant

        fillView()
    }

    private fun loadImages() {
        // Since there are five image views, i stays within 0..4. When there are fewer photos,
        // views past the photo count are left as they are.
        restaurant.photos.take(5).forEachIndexed { i, photo ->
            picasso.load(photo.url)
                .noFade()
                .placeholder(R.drawable.restaurant_profile_placeholder)
                .fit()
                .centerCrop()
                .into(imageViews[i])
        }
    }

    private fun fillView() {
        // Review photos are counted even though only restaurant photos are shown. Example: 3
        // photos and 2 review photos give 5, so the label reads "+ 5" plus the photos string and
        // is shown.
        val photoCount = restaurant.photos.size + restaurant.reviewPhotos.size

        // With zero photos, the label's visibility, text and shadow are left unchanged.
        if (photoCount > 0) {
            val visible = (photoCount > 4)
            photoCountTextView.setVisible(visible)
            shadow.setVisible(visible)
            photoCountTextView.text = "+ $photoCount ${getString(R.string.photos)}"
        }

        loadImages()
    }

    fun onClickImage(index: Int) {
        // getOrNull makes a tap on a tile with no matching photo do nothing.
        restaurant.photos.getOrNull(index)?.let {
            // Both photo lists are passed as ArrayLists together with the tapped photo's url, so
            // the detail screen can locate the starting photo among them.
            val intent = RestaurantGalleryDetailActivity.newIntent(activity!!,
                    restaurant.name!!,
                    restaurant.id,
                    ArrayList(restaurant.reviewPhotos),
                    ArrayList<Photo>(restaurant.photos),
                    it.url)
            activity?.startActivity(intent)
        }
    }

    private fun onRequestToOpenGallery() {
        val intent = RestaurantGalleryActivity.newIntent(activity!!, restaurant)
        activity?.startActivity(intent)
    }
}
