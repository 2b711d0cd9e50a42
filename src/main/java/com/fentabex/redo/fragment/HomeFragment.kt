/*
 * Shows the home screen as one RecyclerView fed by HomeAdapter, with its data held by a
 * HomePresenter built from a default State when the fragment is created. Each render pushes the
 * presenter's homeData and the loading and error flags into the adapter and redraws the list. Once
 * loading ends, it also looks for an on-screen coupons bundle to hand to a show case listener.
 * Adapter callbacks for restaurants, collections, partnerships, coupons, loyalty and the love
 * seeker prompt mostly send a tracking event, build an Intent or dialog, and pass it as an action
 * to the host listener. Region changes and retry taps both ask the presenter to fetch the data
 * again.
 */
package com.fentabex.redo.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fentabex.redo.R
import com.fentabex.redo.RedoApplication
import com.fentabex.redo.activity.CollectionActivity
import com.fentabex.redo.activity.ListOfCollectionsActivity
import com.fentabex.redo.activity.LoyaltyActivity
import com.fentabex.redo.activity.ProfileActivity
import com.fentabex.redo.activity.SearchCouponsActivity
import com.fentabex.redo.arch.PresentedFragment
import com.fentabex.redo.controller.event.OnSelectedRegion
import com.fentabex.redo.data.api.response.Benefit
import com.fentabex.redo.data.api.response.Collection
import com.fentabex.redo.data.api.response.CollectionList
import com.fentabex.redo.data.api.response.Coupons
import com.fentabex.redo.data.api.response.GraphQLRestaurant
import com.fentabex.redo.data.api.response.PartnershipList
import com.fentabex.redo.list.action.DefaultLaunchActivityAction
import com.fentabex.redo.list.action.LoveSeekerAction
import com.fentabex.redo.list.action.ShowDialogAction
import com.fentabex.redo.list.action.TrackingAction
import com.fentabex.redo.list.adapter.HomeAdapter
import com.fentabex.redo.list.adapter.PartnershipListAdapter
import com.fentabex.redo.list.adapter.RestaurantsCollectionAdapter
import com.fentabex.redo.trackers.TrackingContext
import com.fentabex.redo.trackers.TrackingUtils
import com.fentabex.redo.tracking.HomeEntrySelectPayload
import com.fentabex.redo.tracking.TrackingEvent
import com.fentabex.redo.ui.view.LoveSeekerView
import com.fentabex.redo.ui.viewholders.CollectionListViewHolder
import com.fentabex.redo.ui.viewholders.CollectionViewHolder
import com.fentabex.redo.ui.viewholders.CouponsViewHolder
import com.fentabex.redo.ui.viewholders.LoyaltyViewHolder
import com.fentabex.redo.utils.DeviceUtils
import com.fentabex.redo.utils.LoveSeeker
import com.squareup.otto.Subscribe
import java.io.Serializable
import javax.inject.Inject
import kotlin.jvm.JvmStatic
import rx.functions.Action1

class HomeFragment : PresentedFragment<HomeFragment.State, HomePresenter, BaseActionListFragment.ActionListFragmentListener>(), LoveSeekerDialogFragment.LoveSeekerDialogFragmentListener, HomeAdapter.Listener {

    companion object {
        /**
         * Base attribution tag; restaurant clicks append a dash and the bundle title or "coupons"
         * to it before opening the profile.
         */
        const val ATTRIBUTABLE = "home"
        const val ATTRIBUTABLE_SEARCH_FACETS = "search-facets"
        const val ATTRIBUTABLE_WITH_RESERVATION = "with-reservation"
        const val ATTRIBUTABLE_WITH_DISCOUNT = "with-discount"
        const val ATTRIBUTABLE_NEARBY = "nearby"
        const val SEARCH_ICON_CLICKED = "search-icon"
        const val EVENT_HOME_VIEW_ACTION = "home-data-receive"
        /**
         * Event name sent by the collection and partnership click handlers together with a
         * HomeEntrySelectPayload.
         */
        const val EVENT_HOME_ENTRY_SELECT = "new-home-entry-select"
        const val EVENT_HOME_DATA_RECEIVE = "new-home-data-receive"
        const val EVENT_TAP_HOME_ELEMENT = "home-entry-select"


        @JvmStatic
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    @Inject
    lateinit var presenterFactory : HomePresenter.Factory

    @Inject lateinit var deviceUtils : DeviceUtils

    @Inject lateinit var trackingUtils: TrackingUtils

    /**
     * Stays null until getCouponBundlesView is called; while it is null,
     * notifyShowCaseListenerIfPossible does nothing.
     */
    private var showCaseListener : Action1<View>? = null

    private lateinit var adapter : HomeAdapter

    private lateinit var recyclerView: RecyclerView

    /**
     * Becomes true once the coupons view has been handed over, after which later renders no longer
     * search for it.
     */
    private var notified = false

    /**
     * Both flags default to false; render copies them onto the adapter, where they decide whether
     * loading or error content is shown.
     */
    data class State(val loading : Boolean = false, val error : Boolean = false) : Serializable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpState()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_new_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        RedoApplication.get(context).inject(this)
        recyclerView = view.findViewById(R.id.content_recycler) as RecyclerView
        // The adapter starts with whatever homeData the presenter holds now; each render replaces
        // it with the current value.
        adapter = HomeAdapter(presenter.homeData, this)
        recyclerView.adapter = adapter
    }

    /**
     * Must only be called after onViewCreated, because the check it triggers reads the lateinit
     * recyclerView; if the coupons bundle is not on screen yet, the next render that finishes
     * loading tries again.
     */
    fun getCouponBundlesView(listener : Action1<View>) {
        this.showCaseListener = listener
        notifyShowCaseListenerIfPossible()
    }

    // Hands the fully visible coupons bundle view to the show case listener, only once.
    fun notifyShowCaseListenerIfPossible() {
        if(notified) return
        if (showCaseListener != null) {
            // The cast requires the list to use a LinearLayoutManager; any other layout manager
            // would throw here.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val first = layoutManager.findFirstCompletelyVisibleItemPosition()
            val last = layoutManager.findLastCompletelyVisibleItemPosition()
            // The range is inclusive, so with positions 0 to 3 fully visible, the holders at 0, 1,
            // 2 and 3 are all checked for a CouponsViewHolder.
            first.rangeTo(last).forEach {
                val holder = recyclerView.findViewHolderForAdapterPosition(it)
                if(holder is CouponsViewHolder) {
                    showCaseListener?.call(holder.itemView)
                    notified = true
                }
            }
        }
    }

    /**
     * Builds the presenter from a State that is neither loading nor in error; it has to run before
     * render or the click handlers touch presenter.
     */
    private fun setUpState() {
        val state = State()
        presenter = presenterFactory.create(state)
    }

    private fun openRestaurant(restaurant: GraphQLRestaurant, attributable : String) {
        // The !! throws if the fragment is no longer attached to a context; the tracking context
        // carries no payload, only the restaurant view holder class.
        val intent = ProfileActivity.newIntent(context!!,restaurant, attributable)
        val trackingContext = TrackingContext(null, RestaurantsCollectionAdapter.RestaurantViewHolder::class.java)
        listener.onAction(DefaultLaunchActivityAction(intent, 0, null), trackingContext)
    }

    /**
     * Otto event handler: choosing another region makes the presenter fetch the home data again.
     */
    @Subscribe fun onSelectedRegion(onSelectedRegion: OnSelectedRegion) {
        presenter.fetchData()
    }

    override fun render(state: State) {
        super.render(state)
        adapter.homeData = presenter.homeData
        adapter.error = state.error
        adapter.loading = state.loading
        adapter.notifyDataSetChanged()
        if(!state.loading) {
            // Posted to the RecyclerView so the search runs after the pending layout pass, when
            // the completely visible positions reflect the new items.
            recyclerView.post(object : Runnable {
                override fun run() {
                    notifyShowCaseListenerIfPossible()
                }

            })
        }
    }

    override fun onRestaurantClicked(restaurant: GraphQLRestaurant, bundle: Collection) {
        // indexOf gives the bundle's position among the home bundles, or -1 if it is not there.
        val index = presenter.homeData.bundles.indexOf(bundle)
        // For a restaurant that is second in the fourth bundle, the payload holds the bundle
        // title, "collection", 3, 1 and the restaurant id.
        trackingUtils.sendEvent(EVENT_HOME_ENTRY_SELECT, HomeEntrySelectPayload(bundle.title,"collection", index, bundle.restaurants.indexOf(restaurant), restaurant.id))
        // A bundle titled "Top picks" gives the attribution "home-Top picks".
        val attributable  = ATTRIBUTABLE + "-" + bundle.title
        openRestaurant(restaurant, attributable)
    }

    override fun onCollectionClicked(collection: Collection, bundle: CollectionList) {
        val index = presenter.homeData.bundles.indexOf(bundle)
        trackingUtils.sendEvent(EVENT_HOME_ENTRY_SELECT, HomeEntrySelectPayload(bundle.title,"list_of_collections", index, bundle.collections.indexOf(collection), collection.title))
        val intent = CollectionActivity.newIntent(context!!, collection)
        val trackingContext = TrackingContext(null, CollectionViewHolder::class.java)
        listener.onAction(DefaultLaunchActivityAction(intent, 0, null), trackingContext)
    }

    override fun onCollectionClicked(collection: Collection, bundle: PartnershipList) {
        val index = presenter.homeData.bundles.indexOf(bundle)
        // Tracked as "list_of_partnerships" with the collection's position inside the
        // partnerships, but it opens the same CollectionActivity as a normal collection.
        trackingUtils.sendEvent(EVENT_HOME_ENTRY_SELECT, HomeEntrySelectPayload(bundle.title,"list_of_partnerships", index, bundle.partnerships.indexOf(collection), collection.title))
        val intent = CollectionActivity.newIntent(context!!, collection)
        val trackingContext = TrackingContext(null, PartnershipListAdapter.CollectionViewHolder::class.java)
        listener.onAction(DefaultLaunchActivityAction(intent, 0, null), trackingContext)
    }

    override fun onViewAllClicked(bundle: PartnershipList) {
        val index = presenter.homeData.bundles.indexOf(bundle)
        // The item position and item value are null because "view all" targets the whole bundle
        // rather than one entry.
        trackingUtils.sendEvent(EVENT_HOME_ENTRY_SELECT, HomeEntrySelectPayload(bundle.title,"list_of_partnerships", index, null, null))
        val intent = ListOfCollectionsActivity.newIntent(context!!, bundle)
        val trackingContext = TrackingContext(null, CollectionListViewHolder::class.java)
        listener.onAction(DefaultLaunchActivityAction(intent, 0, null), trackingContext)
    }

    override fun onLoyaltyViewClicked() {
        // Unlike the other handlers, this sends no tracking event and builds the Intent from the
        // hosting activity rather than through a newIntent helper.
        val intent = Intent(activity, LoyaltyActivity::class.java)
        val trackingContext = TrackingContext(null, LoyaltyViewHolder::class.java)
        listener.onAction(DefaultLaunchActivityAction(intent, 0, null), trackingContext)
    }

    override fun onViewAllClicked(collection: Collection) {
        val index = presenter.homeData.bundles.indexOf(collection)
        trackingUtils.sendEvent(EVENT_HOME_ENTRY_SELECT, HomeEntrySelectPayload(collection.title,"collection", index, null, null))
        val intent = CollectionActivity.newIntent(context!!, collection)
        val trackingContext = TrackingContext(null, CollectionViewHolder::class.java)
        listener.onAction(DefaultLaunchActivityAction(intent, 0, null), trackingContext)
    }

    override fun onViewAllClicked(collectionList: CollectionList) {
        val index = presenter.homeData.bundles.indexOf(collectionList)
        trackingUtils.sendEvent(EVENT_HOME_ENTRY_SELECT, HomeEntrySelectPayload(collectionList.title,"list_of_collections", index, null, null))
        val intent = ListOfCollectionsActivity.newIntent(context!!, collectionList)
        val trackingContext = TrackingContext(null, CollectionListViewHolder::class.java)
        listener.onAction(DefaultLaunchActivityAction(intent, 0, null), trackingContext)
    }

    override fun onRestaurantClicked(restaurant: GraphQLRestaurant, coupon: Benefit, bundle: Coupons) {
        // Coupon bundles use their own TrackingEvent types instead of HomeEntrySelectPayload, and
        // the profile is attributed as "home-coupons".
        trackingUtils.sendEvent(TrackingEvent.CouponsHomeBundleOpen(restaurant.id, coupon))
        openRestaurant(restaurant, ATTRIBUTABLE + "-coupons")
    }

    override fun onViewAllClicked(coupons: Coupons) {
        trackingUtils.sendEvent(TrackingEvent.CouponsHomeBundleSeeAll())
        // The search screen receives the bundle's restaurantsWithCoupons list.
        val intent = SearchCouponsActivity.newIntent(context!!, coupons.restaurantsWithCoupons)
        val trackingContext = TrackingContext(null, CouponsViewHolder::class.java)
        listener.onAction(DefaultLaunchActivityAction(intent, 0, null), trackingContext)
    }

    override fun onDismissLoveSeeker() {
        presenter.hideLoveSeeker()
    }

    override fun onRateOnPlayStore() {
        val rateIntent = LoveSeeker.getRateIntentIfPossible(context, deviceUtils)
        // This is the only launch action here that passes the fragment's view; the tracking
        // context marks the love seeker send.
        listener.onAction(DefaultLaunchActivityAction(rateIntent, 0, view), TrackingContext(LoveSeeker.LoveSeekerSend.SEND, LoveSeeker::class.java))
    }

    override fun onSelectedPositive(answer: LoveSeekerView.LoveSeekerAnswer) {
        listener.onAction(TrackingAction(), TrackingContext(answer, LoveSeekerView::class.java))
    }

    /**
     * The home screen never asks its host for a toolbar.
     */
    override fun shouldShowToolbar(): Boolean {
        return false
    }
    override fun showDialog(answer: LoveSeekerView.LoveSeekerAnswer) {
        // The fragment registers itself as the dialog's listener, so onCancel and onSend come back
        // here.
        val dialog = LoveSeekerDialogFragment.newInstance(answer)
        dialog.setListener(this)
        listener.onAction(ShowDialogAction(dialog), TrackingContext(answer.name, LoveSeekerView::class.java))
    }
    override fun onCancel(loveSeekerDialogFragment: LoveSeekerDialogFragment?) {
        // Cancelling the dialog hides the love seeker in the same way as dismissing it.
        onDismissLoveSeeker()
    }

    override fun onSend(loveSeekerDialogFragment: LoveSeekerDialogFragment?, negativeReasons: MutableList<LoveSeekerDialogFragment.NegativeReason>?, answer: LoveSeekerView.LoveSeekerAnswer?, text: String?) {
        // The hub sends the feedback to LoveSeeker.
        listener.onAction(LoveSeekerAction(text, answer, negativeReasons), TrackingContext(LoveSeeker.LoveSeekerSend.SEND, LoveSeekerDialogFragment::class.java))
    }

    /**
     * Retrying after an error starts the same fetch as a region change.
     */
    override fun onRetryClicked() {
        presenter.fetchData()
    }
}
