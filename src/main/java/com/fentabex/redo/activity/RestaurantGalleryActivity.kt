/*
 * Shows a restaurant's photos in a three-column grid under two tabs, one for the restaurant's own
 * photos and one for users' review photos. Both lists start from the restaurant passed in the
 * intent. The first time the users tab is selected, review photos are fetched from the repository
 * on the io scheduler and handled on the main thread, with a progress bar in place of the grid
 * meanwhile. Tapping a photo opens the detail screen with both lists and the tapped index.
 * Tracking events are sent on open and on each tab selection, and the subscription is cancelled in
 * onDestroy.
 */
package com.fentabex.redo.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import com.google.firebase.perf.metrics.AppStartTrace
import com.fentabex.redo.R
import com.fentabex.redo.data.api.response.GraphQLRestaurant
import com.fentabex.redo.data.api.response.Photo
import com.fentabex.redo.data.api.response.RestaurantReviewPhoto
import com.fentabex.redo.data.repository.RestaurantReviewPhotosRepository
import com.fentabex.redo.list.adapter.HorizontalRestaurantPhotosAdapter
import com.fentabex.redo.tracking.RestaurantReviewPhotoOpenPayload
import com.fentabex.redo.tracking.RestaurantReviewPhotoSelectTabPayload
import com.fentabex.redo.ui.utils.bindView
import javax.inject.Inject
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class RestaurantGalleryActivity : BaseActivity() {

    lateinit var restaurant: GraphQLRestaurant
    /**
     * Starts as the intent restaurant's reviewPhotos and is replaced by the fetched list on
     * success.
     */
    lateinit var userPhotos: List<RestaurantReviewPhoto>
    lateinit var restaurantPhotos: List<Photo>
    lateinit var adapter: HorizontalRestaurantPhotosAdapter
    var loadingUserPhotos = false
    /**
     * Set on both success and error, so once a fetch has ended, selecting the users tab never
     * fetches again.
     */
    var fetchedUserPhotos = false
    private var userPhotosSubscription: Subscription? = null

    @Inject lateinit var restaurantReviewPhotosRepository: RestaurantReviewPhotosRepository
    private val tabLayout: TabLayout by bindView(R.id.tabs)
    private val recycler: RecyclerView by bindView(R.id.recycler)
    private val loading: ProgressBar by bindView(R.id.loading)
    private val toolbar: Toolbar by bindView(R.id.toolbar)
    companion object {
        const val RESTAURANT_OPTION = "restaurant-photos"
        const val USER_OPTION = "user-photos"
        const val EVENT_RESTAURANT_PROFILE_REVIEW_PHOTO_OPEN = "restaurant-profile-reviews-photo-open"
        const val EVENT_RESTAURANT_PROFILE_REVIEW_PHOTO_SELECT = "restaurant-profile-reviews-photo-select"

        const val RESTAURANT = "RESTAURANT"
        fun newIntent(context: Context, restaurant: GraphQLRestaurant): Intent {
            val intent = Intent(context, RestaurantGalleryActivity::class.java)
            intent.putExtra(RESTAURANT, restaurant)
            return intent
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {

        AppStartTrace.setLauncherActivityOnCreateTime(RestaurantGalleryActivity::class.java.name)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_restaurant_gallery)
        val bundle = intent.extras
        // The intent must carry a serialized GraphQLRestaurant under RESTAURANT, as newIntent
        // does, or this line throws.
        restaurant = bundle!!.getSerializable(RESTAURANT) as GraphQLRestaurant
        restaurantPhotos = restaurant.photos
        userPhotos = restaurant.reviewPhotos
        setUpActionBar()

        // The first tab added to the empty TabLayout becomes selected before any listener exists,
        // so no select event runs before the adapter is set; the call at the end of onCreate fills
        // the grid instead.
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.restaurant)))
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Position 0 is the restaurant tab and any other position is the users tab.
                if (tabLayout.selectedTabPosition == 0) {
                    trackingUtils.sendEvent(EVENT_RESTAURANT_PROFILE_REVIEW_PHOTO_SELECT, RestaurantReviewPhotoSelectTabPayload(restaurant.id, RESTAURANT_OPTION))
                    showRestaurantPhotos()
                } else {
                    trackingUtils.sendEvent(EVENT_RESTAURANT_PROFILE_REVIEW_PHOTO_SELECT, RestaurantReviewPhotoSelectTabPayload(restaurant.id, USER_OPTION))
                    // While a fetch is running or after one has ended, no new fetch starts;
                    // showUsersPhotos then shows whatever userPhotos holds, at first the intent's
                    // list.
                    if (!fetchedUserPhotos && !loadingUserPhotos)
                        fetchUserPhotos()
                    showUsersPhotos()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
        })

        // The click gives the adapter's index, which is passed with ArrayList copies of both
        // lists; restaurant.name must be non-null here.
        adapter = HorizontalRestaurantPhotosAdapter { photoIndex ->
            startActivity(RestaurantGalleryDetailActivity.newIntent(this@RestaurantGalleryActivity, restaurant.name!!, restaurant.id, ArrayList(userPhotos), ArrayList(restaurantPhotos), photoIndex))
        }
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.users)))
        recycler.adapter = adapter
        val layoutManager = GridLayoutManager(this, 3)
        recycler.layoutManager = layoutManager
        showRestaurantPhotos()
        trackingUtils.sendEvent(EVENT_RESTAURANT_PROFILE_REVIEW_PHOTO_OPEN, RestaurantReviewPhotoOpenPayload(restaurant.id))
    }

    private fun fetchUserPhotos() {
        userPhotosSubscription = restaurantReviewPhotosRepository.getRequest(restaurant.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // Runs on subscription, before any result, so the grid is hidden while the
                    // request is in flight.
                    loadingUserPhotos = true
                    loading.visibility = View.VISIBLE
                    recycler.visibility = View.GONE
                }
                .subscribe({ restaurantReviewPhoto ->
                    loadingUserPhotos = false
                    fetchedUserPhotos = true
                    userPhotos = restaurantReviewPhoto
                    loading.visibility = View.GONE
                    recycler.visibility = View.VISIBLE
                    // The grid changes only if the users tab is still selected, since the user may
                    // have switched back to the restaurant tab during the load.
                    if (tabLayout.selectedTabPosition != 0)
                        showUsersPhotos()
                }, {
                    // On error, userPhotos keeps its earlier value and the grid is shown again
                    // with whatever it held.
                    loadingUserPhotos = false
                    fetchedUserPhotos = true
                    loading.visibility = View.GONE
                    recycler.visibility = View.VISIBLE
                    it.printStackTrace()
                })
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar's up arrow is handled as back, and the item is still passed to super.
        if (item!!.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setUpActionBar() {
        setSupportActionBar(toolbar)
        var title = baseContext.getString(R.string.photos)
        // capitalize upper-cases only the first character, so a string "photos" becomes "Photos"
        // and the title reads "Photos - " plus the restaurant name.
        title = title.capitalize()
        supportActionBar?.title = title + " - " + restaurant.name
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

    }

    private fun showRestaurantPhotos() {
        // The adapter takes only the URLs, and notifyDataSetChanged is needed because the whole
        // list is replaced.
        adapter.photos = restaurantPhotos.map {
            it.url
        }
        adapter.notifyDataSetChanged()
    }

    private fun showUsersPhotos() {
        adapter.photos = userPhotos.map{
            it.url
        }
        adapter.notifyDataSetChanged()
    }

    override fun onStart() {
        AppStartTrace.setLauncherActivityOnStartTime(RestaurantGalleryActivity::class.java.name)
        super.onStart()
    }

    override fun onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime(RestaurantGalleryActivity::class.java.name)
        super.onResume()
    }

    override fun onDestroy() {
        // Null if the users tab was never selected; unsubscribing stops the callbacks from
        // touching views after the activity is destroyed.
        userPhotosSubscription?.unsubscribe()
        super.onDestroy()
    }

}
