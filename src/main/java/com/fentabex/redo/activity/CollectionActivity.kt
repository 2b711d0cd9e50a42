/*
 * Shows one restaurant collection and loads more search results, one page at a time, as the user
 * scrolls to the end of the list. The activity builds a Presenter from a serializable State, taken
 * from the launch intent or recovered on restart, and render draws that State into the header and
 * the RecyclerView. A scroll listener calls Presenter.onLoadMore when the last row shows.
 * onLoadMore picks a location-based or list-based search for the next page, runs it off the main
 * thread, and replaces the State with a copy that has the results appended. The Adapter adds a
 * trailing loading row while hasMore is true.
 */
package com.fentabex.redo.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.firebase.perf.metrics.AppStartTrace
import com.fentabex.redo.R
import com.fentabex.redo.arch.Presented
import com.fentabex.redo.arch.PresentedActivity
import com.fentabex.redo.data.api.response.Benefit
import com.fentabex.redo.data.api.response.Collection
import com.fentabex.redo.data.api.response.GraphQLRestaurant
import com.fentabex.redo.data.repository.NearbyRestaurantsDiscountsRepository
import com.fentabex.redo.data.repository.SearchRestaurantsRepository
import com.fentabex.redo.extension.setVisible
import com.fentabex.redo.tracking.OpenRestaurantsListPayload
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.viewholders.SearchListingViewHolder
import com.fentabex.redo.utils.DeviceUtils
import com.fentabex.redo.utils.location.LocationUtils
import com.squareup.picasso.Picasso
import java.io.Serializable
import javax.inject.Inject
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import timber.log.Timber

class CollectionActivity: PresentedActivity<CollectionActivity.State, CollectionActivity.Presenter>() {

    companion object {

        /**
         * Used both as the perPage of every request and as the divisor that turns the loaded count
         * into the next page number.
         */
        const val PAGE_SIZE = 5

        const val OPEN_RESTAURANT_LIST = "open-restaurants-list"

        /**
         * Starts with no fetched restaurants, and with hasMore true and loading false by default,
         * so the first onLoadMore asks for page 1.
         */
        fun newIntent(context: Context, collection: Collection) : Intent {

            val intent = Intent(context, CollectionActivity::class.java)

            intent.putExtra(
                    PresentedActivity.STATE,
                    State(collection, listOf())
            )

            return intent

        }

    }

    /**
     * Immutable snapshot of the screen; every change is made with copy. It is Serializable so it
     * can travel as an intent extra.
     */
    data class State(
            val collection: Collection,
            val restaurants: List<GraphQLRestaurant>,
            val hasMore: Boolean = true,
            val loading: Boolean = false

    ) : Serializable {

        // Collection restaurants first, then the fetched ones that are not already part of the collection
        val restaurantsForAdapter = collection.restaurants + restaurants.filter {
            notInCollectionRestaurants(it)
        }

        /**
         * Derived from how many restaurants were fetched, not from a stored counter: 0 gives page
         * 1, 5 gives page 2 and 10 gives page 3.
         */
        val nextPage = (restaurants.size / PAGE_SIZE) + 1

        /**
         * Matches by id, so a fetched restaurant equal in id to one of the collection's own is
         * shown only once, in the collection part.
         */
        private fun notInCollectionRestaurants(restaurant: GraphQLRestaurant) : Boolean {
            return !collection.restaurants.map { it.id }.contains(restaurant.id)
        }

    }

    class Presenter(
            state: State,
            private val searchRestaurantsRepository: SearchRestaurantsRepository     ,
            private val nearbyRestaurantsDiscountsRepository: NearbyRestaurantsDiscountsRepository,
            private val locationUtils: LocationUtils
    ) : com.fentabex.redo.arch.Presenter<State>(state) {

        /**
         * Draws the current state as soon as a view attaches, so a recreated activity shows the
         * restaurants it had already loaded.
         */
        override fun onViewAttached(presented: Presented<State, out com.fentabex.redo.arch.Presenter<State>>) {
            super.onViewAttached(presented)

            presented.render(state)

        }

        fun onLoadMore() {

            // The scroll listener can fire this many times while the end is visible. The guard
            // drops calls while a request is running or after the last page.
            if (!state.hasMore || state.loading) return

            fetchRestaurants()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { state = state.copy(loading = true) }
                    .subscribe(
                            {

                                // Appends the page, takes hasMore from the response's isLast flag
                                // and clears loading in one copy.
                                response ->

                                state = (
                                        state.copy(
                                                restaurants = state.restaurants + response.restaurants,
                                                hasMore = !response.isLast,
                                                loading = false
                                        )
                                )

                            },
                            {
                                // restaurants is left unchanged, so nextPage stays the same and
                                // the next scroll to the end retries the same page.
                                throwable ->

                                Timber.e(throwable, "Error fetching restaurants")

                                state = (
                                        state.copy(
                                                loading = false
                                        )
                                )

                            }
                    )

        }

        private fun fetchRestaurants() : Observable<SearchRestaurantsRepository.Response> {
            // Collections flagged as nearby are searched around the device's location; all others
            // are searched by the collection's slug.
            return if (state.collection.isNearbyRestaurants) {
                fetchByLocation()
            } else {
                fetchBySlug()
            }
        }

        private fun fetchByLocation() : Observable<SearchRestaurantsRepository.Response> {

            // Takes the base search parameters built from the best known location, then overrides
            // only the page and the page size.
            val request = nearbyRestaurantsDiscountsRepository.createSearchParams(
                    locationUtils.getBestLocation()
            )

            return searchRestaurantsRepository.getRequest(
                    request.copy(page = state.nextPage, perPage = PAGE_SIZE)
            )

        }

        private fun fetchBySlug() : Observable<SearchRestaurantsRepository.Response> {

            // Asks for every Benefit.Category value, so results are not narrowed to any one
            // benefit.
            val request = SearchRestaurantsRepository.Request(

                    page = state.nextPage,
                    perPage = PAGE_SIZE,
                    list = state.collection.slug,
                    benefitCategories = Benefit.Category.values().map { it.value }

            )

            return searchRestaurantsRepository.getRequest(request)

        }

    }

    /**
     * The repositories come from injection, but the State is only known in onCreate, so the
     * factory joins the two there.
     */
    class PresenterFactory @Inject constructor(

            private val searchRestaurantsRepository: SearchRestaurantsRepository,
            private val nearbyRestaurantsDiscountsRepository: NearbyRestaurantsDiscountsRepository,
            private val locationUtils: LocationUtils

    ) {

        fun createPresenter(state: State): Presenter {
            return Presenter(
                    state,
                    searchRestaurantsRepository,
                    nearbyRestaurantsDiscountsRepository,
                    locationUtils
            )
        }
    }


    val recycler by bindView<RecyclerView>(R.id.recycler)

    val toolbar: Toolbar by bindView(R.id.toolbar)
    val title: TextView by bindView(R.id.title_text)
    val description: TextView by bindView(R.id.description_text)
    val headerImage: ImageView by bindView(R.id.header_image)

    @Inject
    lateinit var deviceUtils: DeviceUtils
    @Inject lateinit var presenterFactory: PresenterFactory

    @Inject lateinit var picasso: Picasso

    /**
     * Assigned in onCreate; render reads it inside a posted block, so it must be set before that
     * block runs.
     */
    lateinit var adapter : Adapter

    override fun onCreate(savedInstanceState: Bundle?) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.fentabex.redo.activity.CollectionActivity")
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_collection)

        setUpActionBar()

        val state = recoverState(savedInstanceState)

        trackingUtils.sendEvent(OPEN_RESTAURANT_LIST, OpenRestaurantsListPayload(state.collection.title))

        val presenter = presenterFactory.createPresenter(state)
        this.presenter = presenter

        // Opens the tapped restaurant's profile and passes a label built from the collection
        // title.
        adapter = Adapter { restaurant ->
            val intent = ProfileActivity.newIntent(this, restaurant, "bundle-${state.collection.title}")
            startActivity(intent)
        }

        // Request the next page once the last loaded restaurant becomes visible
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                // Throws if the list is not laid out by a LinearLayoutManager, since the last
                // visible position cannot be read otherwise.
                val lastVisiblePosition = (recyclerView?.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: throw NullPointerException()

                // This compares against the adapter list, which holds the collection's own
                // restaurants followed by the fetched ones. With an empty list the bound is -1, so
                // any scroll event asks for page 1.
                if (lastVisiblePosition >= this@CollectionActivity.presenter!!.state.restaurantsForAdapter.size - 1) {
                    this@CollectionActivity.presenter!!.onLoadMore()
                }

            }

        })

        recycler.adapter = adapter



    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar's up arrow behaves the same as the back button.
        if (item?.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setUpActionBar() {
        // Gives the toolbar a 4 dp elevation, converted to pixels for this device.
        ViewCompat.setElevation(toolbar, deviceUtils.dpToPx(4).toFloat())
        setSupportActionBar(toolbar)
        supportActionBar?.setTitle(R.string.discover)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun render(state: State) {

        supportActionBar?.title = state.collection.title
        title.text = state.collection.title
        description.text = state.collection.description
        // Hides the description view when the collection has none, rather than showing an empty
        // line.
        description.setVisible(state.collection.description != null)

        picasso.load(state.collection.photo?.url)
                .into(headerImage)

        // Posting delays the adapter update until the RecyclerView's current pass ends. This
        // matters because loading is started from inside onScrolled, and RecyclerView does not
        // allow its adapter to be changed during a scroll or layout pass.
        recycler.post {
            adapter.restaurants = state.restaurantsForAdapter
            adapter.hasMore = state.hasMore
            adapter.notifyDataSetChanged()
        }

    }

    class Adapter(val listener: (GraphQLRestaurant) -> Unit) : RecyclerView.Adapter<SearchListingViewHolder>() {

        var restaurants: List<GraphQLRestaurant> = listOf()
        var hasMore: Boolean = true

        // One extra trailing item acts as the loading row while more pages are available
        override fun getItemCount() = restaurants.size + (if (hasMore) 1 else 0)

        override fun onBindViewHolder(holder: SearchListingViewHolder, position: Int) {

            // The index one past the last restaurant exists only when hasMore is true. It is bound
            // with null as the loading row and gets no click listener.
            if (position == restaurants.size) {
                holder.bind(null, false)
            } else {
                holder.bind(restaurants[position], false)
                // A tap passes the restaurant at this position to the listener given by the
                // activity.
                holder.setListener {
                    listener(restaurants[position])
                }
            }

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchListingViewHolder {
            return SearchListingViewHolder(parent)
        }

    }

    override fun onResume() {
        // Records the resume time of this screen in the app start trace, in the same way as
        // onCreate and onStart.
        AppStartTrace.setLauncherActivityOnResumeTime("com.fentabex.redo.activity.CollectionActivity")
        super.onResume()
    }

    override fun onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.fentabex.redo.activity.CollectionActivity")
        super.onStart()
    }


}
