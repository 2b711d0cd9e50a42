/*
 * Shows one restaurant's photo URLs in a swipeable full-screen pager with a page counter, and
 * reports how the gallery was used as a tracking event. onCreate reads the name, slug, selected
 * URL and both photo lists from the extras that newIntent writes. It then sets up the tracking
 * payload, either fresh or restored from saved state, and only after that builds the pager. The
 * lazy photos list is the single URL list shared by the adapter, the page counter and the position
 * lookup. Selected pages add their URL to viewPhotosIds, and leaving via the back key or back
 * button fills in the seen count, elapsed seconds and slug before sending the event.
 */
package com.fentabex.redo.activity

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import com.google.firebase.perf.metrics.AppStartTrace
import com.fentabex.redo.R
import com.fentabex.redo.data.api.response.Photo
import com.fentabex.redo.data.api.response.RestaurantReviewPhoto
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.view.ExtendedViewPager
import com.fentabex.redo.ui.view.FontTextView
import com.fentabex.redo.ui.view.TouchImageView
import com.fentabex.redo.utils.TrackingConstants
import com.fentabex.redo.widget.SingleActionStateView
import com.squareup.picasso.Picasso
import timber.log.Timber
import java.util.ArrayList
import java.util.Calendar
import javax.inject.Inject

class RestaurantGalleryDetailActivity : BaseActivity(), TouchImageView.TouchImageViewListener, SingleActionStateView.SingleActionStateListener {

    companion object {
        val RESTAURANT_SLUG = "RESTAURANT_SLUG"
        val RESTAURANT_NAME = "RESTAURANT_NAME"
        val USER_PHOTOS = "USER_PHOTOS"
        val RESTAURANT_PHOTOS = "RESTAURANT_PHOTOS"
        val PHOTO_URL = "PHOTO_URL"
        val VIEW_PHOTOS_IDS = "VIEW_PHOTOS_IDS"
        val PAYLOAD = "PAYLOAD"
        val START_TIME = "START_TIME"
        val ZOOM = "ZOOM"
        val LAND_SCAPE = "LAND_SCAPE"
        const val EVENT_PHOTO_GALLERY_VIEW = "photo-gallery-view"

        /**
         * The two lists go in as Serializable extras, and onCreate reads every key back with
         * getSerializable and a cast, so the keys and types here must match those reads.
         */
        fun newIntent(context: Context, restaurantName: String, restaurantSlug: String, userPhotos: ArrayList<RestaurantReviewPhoto>, restaurantPhotos: ArrayList<Photo>, photoUrl: String): Intent {
            val intent = Intent(context, RestaurantGalleryDetailActivity::class.java)
            intent.putExtra(RESTAURANT_NAME, restaurantName)
            intent.putExtra(RESTAURANT_SLUG, restaurantSlug)
            intent.putExtra(USER_PHOTOS, userPhotos)
            intent.putExtra(RESTAURANT_PHOTOS, restaurantPhotos)
            intent.putExtra(PHOTO_URL, photoUrl)
            return intent
        }
    }

    private val extendedViewPager by bindView<ExtendedViewPager>(R.id.extendedViewPager)
    private val restaurantName by bindView<FontTextView>(R.id.restaurantName)
    private val pageNumber by bindView<FontTextView>(R.id.pageNumber)
    private val backImage by bindView<ImageView>(R.id.back_button)

    @Inject lateinit var picasso: Picasso

    /**
     * Epoch milliseconds taken on first creation and restored on recreation, so elapsed time
     * covers the whole visit across rotations.
     */
    private var startTime: Long = 0
    private lateinit var restaurantTitle: String
    private lateinit var restaurantSlug: String
    private lateinit var reviewPhotos: ArrayList<RestaurantReviewPhoto>
    private lateinit var restaurantPhoto: ArrayList<Photo>
    private lateinit var photoUrl: String
    /**
     * Holds distinct photo URLs rather than ids, and its size becomes the seen quantity.
     */
    private val viewPhotosIds = ArrayList<String>()
    private lateinit var galleryUsePayload: TrackingConstants.GalleryUsePayload

    // Falls back to the restaurant photos when the selected photo is not one of the review photos
    private val photos: List<String> by lazy {
        // Being lazy, this must not be read before onCreate assigns reviewPhotos, restaurantPhoto
        // and photoUrl, or the lateinit access throws.
        var photos = reviewPhotos.map { it.url }
        // For example, review URLs [a, b] with selected URL c give the restaurant URL list;
        // selected URL b keeps [a, b].
        if (reviewPhotos.isEmpty() || !photos.contains(photoUrl)) {
            photos = restaurantPhoto.map { it.url }
        }
        photos
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppStartTrace.setLauncherActivityOnCreateTime(RestaurantGalleryDetailActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_restaurant_profile_gallery)

        // A missing extra yields null, and casting null to the non-null String type throws, so
        // callers must supply every key.
        restaurantTitle = intent.extras?.getSerializable(RESTAURANT_NAME) as String
        restaurantSlug = intent.extras?.getSerializable(RESTAURANT_SLUG) as String
        photoUrl = intent.extras?.getSerializable(PHOTO_URL) as String
        reviewPhotos = intent.extras?.getSerializable(USER_PHOTOS) as ArrayList<RestaurantReviewPhoto>
        restaurantPhoto = intent.extras?.getSerializable(RESTAURANT_PHOTOS) as ArrayList<Photo>

        // Tracking must be set up first because initializeGallery writes the total count into
        // galleryUsePayload.
        initializeTrackerAttributes(savedInstanceState)
        initializeGallery()

        backImage.setOnClickListener {
            backButtonClick()
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(PAYLOAD, galleryUsePayload)
        outState.putLong(START_TIME, startTime)
        outState.putStringArrayList(VIEW_PHOTOS_IDS, viewPhotosIds)
        // Landscape and zoom are saved as separate booleans and reapplied to the restored payload
        // in initializeTrackerAttributes.
        outState.putBoolean(LAND_SCAPE, galleryUsePayload.isLandscape())
        outState.putBoolean(ZOOM, galleryUsePayload.isZoom())
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The event is sent, then the superclass handles the back key as usual.
            trackAndExit()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun zoomingPhoto() {
        // Called through the TouchImageView listener; once set, the flag stays true for the rest
        // of the visit.
        galleryUsePayload.setZoom(true)
    }

    /**
     * Closes the screen without sending the gallery event.
     */
    override fun onAction() {
        finish()
    }

    private fun backButtonClick() {
        trackAndExit()
        finish()
    }

    private fun trackAndExit() {
        galleryUsePayload.setPhotosSeenQty(viewPhotosIds.size)
        val finishTime = Calendar.getInstance()
        // Total time is tracked in seconds
        galleryUsePayload.setTotalTime((finishTime.timeInMillis - startTime) / 1000)
        galleryUsePayload.setRestaurant(restaurantSlug)
        trackingUtils.sendEvent(EVENT_PHOTO_GALLERY_VIEW, galleryUsePayload)
    }

    private fun initializeTrackerAttributes(bundle: Bundle?) {
        if (bundle != null) {
            galleryUsePayload = bundle.getSerializable(PAYLOAD) as TrackingConstants.GalleryUsePayload
            startTime = bundle.getLong(START_TIME)
            val prevViewedPhotoIds = bundle.getStringArrayList(VIEW_PHOTOS_IDS)
            viewPhotosIds.addAll(prevViewedPhotoIds)
            galleryUsePayload.setLandscape(bundle.getBoolean(LAND_SCAPE))
            galleryUsePayload.setZoom(bundle.getBoolean(ZOOM))
        } else {
            // A new visit starts from zero counts and false flags with the current slug.
            galleryUsePayload = TrackingConstants.GalleryUsePayload(0, 0, 0, false, false, restaurantSlug)
            val time = Calendar.getInstance()
            startTime = time.timeInMillis
            // Only in the empty-list case is the selected URL counted as seen here.
            if (photos.isEmpty()) {
                viewPhotosIds.add(photoUrl)
            }
        }
        // Checked on every creation, so rotating into landscape sets the flag; nothing here sets
        // it back to false.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            galleryUsePayload.setLandscape(true)
        }
    }

    private fun initializeGallery() {
        loadImages(extendedViewPager)
        restaurantName.text = restaurantTitle
        // photoPosition is -1 when the selected URL is not in photos, which shows "0 / n".
        loadPageNumber(photoPosition())
        galleryUsePayload.setPhotosTotalQty(photos.size)
    }

    private fun loadImages(extendedViewPager: ExtendedViewPager) {
        extendedViewPager.setAdapter(TouchImageAdapter(photos))
        // The start page is set before the listener is added, so it does not pass through
        // addViewedPhoto.
        extendedViewPager.setCurrentItem(photoPosition())
        extendedViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Indexes the same list that was handed to the adapter, so positions line up.
                addViewedPhoto(photos[position])
                loadPageNumber(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    private fun addViewedPhoto(photoUrl: String) {
        if (!viewPhotosIds.contains(photoUrl)) {
            viewPhotosIds.add(photoUrl)
        }
    }

    private fun loadPageNumber(pageNumberValue: Int) {
        // Shows the zero-based position as one-based, e.g. position 2 of 5 photos reads "3 / 5".
        pageNumber.text = String.format("%d / %d", pageNumberValue + 1, photos.size)
    }

    private fun photoPosition()= photos.indexOf(photoUrl)

    override fun onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime(RestaurantGalleryDetailActivity::class.java.name)
        super.onResume()
    }

    override fun onStart() {
        AppStartTrace.setLauncherActivityOnStartTime(RestaurantGalleryDetailActivity::class.java.name)
        super.onStart()
    }

    /**
     * Creates one TouchImageView per page with the activity as its listener, and removes it from
     * the container when the pager destroys that page.
     */
    private inner class TouchImageAdapter(val photos: List<String>) : PagerAdapter() {

        override fun getCount(): Int = photos.size

        override fun instantiateItem(container: ViewGroup, position: Int): View {
            val touchImageView = TouchImageView(container.context, this@RestaurantGalleryDetailActivity)
            // The view is capped at 720 by 1280, the same size Picasso resizes to, and centerCrop
            // fills that box.
            touchImageView.setMaxHeight(1280)
            touchImageView.setMaxWidth(720)
            val url = photos[position]
            // Only exceptions thrown while setting up the request are caught; the view is still
            // added, so the page shows without an image.
            try {
                picasso.load(url)
                        .resize(720, 1280)
                        .centerCrop()
                        .noFade()
                        .into(touchImageView)
            } catch (e: Exception) {
                Timber.w(e, "Unable to load photo")
            }

            container.addView(touchImageView, MATCH_PARENT, MATCH_PARENT)
            return touchImageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // Identity comparison works because instantiateItem returns the view itself as the
            // page key.
            return view === `object`
        }


    }
}
