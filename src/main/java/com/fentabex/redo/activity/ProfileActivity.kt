/*
 * Shows one restaurant's profile screen, started either from an intent carrying a serialized State
 * or from a deep link that is parsed into a minimal restaurant. onCreate reads the attribution
 * extras, builds the presenter from that State, and then builds the list adapter and header
 * fragment; everything else reads the current restaurant through presenter.state. The presenter
 * passes each new State to render, which refreshes the adapter, header, toolbar title, booking and
 * coupon buttons and options menu. The first loaded State also opens a requested benefit and
 * records the visit. User actions from the list, toolbar and fragments open fragments or
 * activities and send tracking events.
 */
package com.fentabex.redo.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.CollapsingToolbarLayout
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.google.firebase.perf.metrics.AppStartTrace
import com.fentabex.redo.R
import com.fentabex.redo.arch.PresentedActivity
import com.fentabex.redo.data.LastVisitedManager
import com.fentabex.redo.data.api.response.AutocompleteResult
import com.fentabex.redo.data.api.response.Benefit
import com.fentabex.redo.data.api.response.Country
import com.fentabex.redo.data.api.response.Coupon
import com.fentabex.redo.data.api.response.GraphQLRestaurant
import com.fentabex.redo.data.api.response.Region
import com.fentabex.redo.data.api.response.RestaurantSlots
import com.fentabex.redo.data.repository.ReportContentErrorRepository
import com.fentabex.redo.deeplinking.DeepLinkingUtils
import com.fentabex.redo.extension.onlyDateString
import com.fentabex.redo.extension.setVisible
import com.fentabex.redo.fragment.BenefitDetailsFragment
import com.fentabex.redo.fragment.CouponPresentationFragment
import com.fentabex.redo.fragment.DescriptionFragment
import com.fentabex.redo.fragment.FeaturesFragment
import com.fentabex.redo.fragment.ReportProfileErrorDialog
import com.fentabex.redo.fragment.RestaurantProfileHeaderFragment
import com.fentabex.redo.fragment.ReviewsFragment
import com.fentabex.redo.list.action.FollowRestaurantAction
import com.fentabex.redo.list.action.RestaurantActionSource
import com.fentabex.redo.list.adapter.RestaurantProfileAdapter
import com.fentabex.redo.redodatelogic.TimeUtils
import com.fentabex.redo.tracking.BookButtonSelectedPayload
import com.fentabex.redo.tracking.FixedPrizeMenuPhotoOpenPayload
import com.fentabex.redo.tracking.RestaurantProfileBenefitsOpenPayload
import com.fentabex.redo.tracking.RestaurantProfileCallSelected
import com.fentabex.redo.tracking.RestaurantProfileErrorReported
import com.fentabex.redo.tracking.RestaurantProfileOpenPayload
import com.fentabex.redo.tracking.RestaurantProfileReceivedDetails
import com.fentabex.redo.tracking.RestaurantProfileReviewsOpenPayload
import com.fentabex.redo.tracking.RestaurantProfileShare
import com.fentabex.redo.tracking.TrackingEvent
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.viewholders.profile.BenefitsViewHolder
import com.fentabex.redo.utils.DeviceUtils
import com.fentabex.redo.utils.FollowRestaurantUtils
import com.fentabex.redo.utils.MarketingCampaignsUtils
import com.fentabex.redo.utils.ShowCaseUtils

import java.io.Serializable

import javax.inject.Inject

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import timber.log.Timber

class ProfileActivity : PresentedActivity<ProfileActivity.State, ProfilePresenter>(),
        BenefitDetailsFragment.Listener, CouponPresentationFragment.Listener, ReportProfileErrorDialog.Listener {

    /**
     * Created in setUpState from the starting restaurant, then given each newer restaurant by
     * render.
     */
    private lateinit var headerFragment: RestaurantProfileHeaderFragment
    /**
     * Set after the first loaded State has been handled, so the work in onRestaurantLoaded runs
     * once per activity instance. It is a plain field and is not saved, so a recreated activity
     * starts again with false.
     */
    private var receivedRestaurantDetails: Boolean = false
    @Inject lateinit var followRestaurantUtils: FollowRestaurantUtils
    @Inject lateinit var presenterFactory: ProfilePresenter.Factory
    @Inject lateinit var lastVisitedManager: LastVisitedManager
    @Inject lateinit var deepLinkingUtils: DeepLinkingUtils
    @Inject lateinit var marketingCampaignsUtils: MarketingCampaignsUtils
    @Inject lateinit var showCaseUtils: ShowCaseUtils
    @Inject lateinit var deviceUtils: DeviceUtils
    @Inject lateinit var reportContentErrorRepository: ReportContentErrorRepository
    /**
     * Attribution string taken from the ATTRIBUTABLE extra, or from the deep link when that extra
     * is absent; tracking and booking calls send "" when it is null.
     */
    private var attributable: String? = null
    /**
     * Only set by getAppLinkData; it is passed to BookingActivity.
     */
    private var attributableCampaign: String? = null
    /**
     * Read in onCreate before setUpState, because getAppLinkData uses it as the fallback campaign.
     */
    private var branchFeature: String? = null
    /**
     * Becomes true once the coupon tooltip has been shown; the scroll listener then returns early.
     */
    var showCased = false
    val recyclerView: RecyclerView by bindView(R.id.recycler_view)
    val container: View by bindView(R.id.container)
    /**
     * Its click action is replaced on each render by updateBookingButton.
     */
    val reservationButton: View by bindView(R.id.book_table)
    val bookText: TextView by bindView(R.id.kafkaTextView)
    val createCouponButton: View by bindView(R.id.create_coupon_button)
    val collapsingToolbar: CollapsingToolbarLayout by bindView(R.id.collapsing_toolbar)
    val toolbar: Toolbar by bindView(R.id.toolbar)
    private lateinit var adapter: RestaurantProfileAdapter
    /**
     * Epoch millis at the end of onCreate; onDestroy reports whole seconds since then.
     */
    var startTime: Long = 0

    /**
     * Started for a result so that handleRedeemResult can react when redeeming succeeds.
     */
    override fun onRedeemCoupon(benefit: Benefit) {
        val intent = CouponRedeemActivity.newIntent(this, restaurant, benefit, attributable)
        startActivityForResult(intent, RequestCode.REDEEM_COUPON.value)
    }

    /**
     * Sends the restaurant id and benefit id before opening the gallery for that benefit.
     */
    override fun onMenuClicked(benefit: Benefit) {
        trackingUtils.sendEvent("booking-fixed-prize-menu-photo-open", FixedPrizeMenuPhotoOpenPayload(presenter.state.restaurant.id, benefit.id))
        startActivity(MenuGalleryActivity.newInstance(this, benefit))
    }

    /**
     * Serializable so it can travel in an Intent or Bundle under PresentedActivity.STATE.
     * benefitToOpen is a benefit id to open once the full restaurant has loaded; a deep link sets
     * it from its promotion id.
     */
    data class State(
            val restaurant: GraphQLRestaurant,
            val loading: Boolean = false,
            val loaded: Boolean = false,
            val error: Boolean = false,
            val benefitToOpen: Int? = null
    ) : Serializable

    /**
     * Order matters here: the extras must be read before setUpState, because getAppLinkData uses
     * branchFeature. setUpState must run before setUpViews, which attaches the adapter it creates.
     * trackProfileOpen needs the presenter to exist, since restaurant reads presenter.state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The launcher trace time is recorded before super.onCreate, as in onStart and onResume.
        AppStartTrace.setLauncherActivityOnCreateTime(this.javaClass.name)
        super.onCreate(savedInstanceState)
        intent.extras?.let {
            attributable = it.getString(ATTRIBUTABLE)
            branchFeature = it.getString(BRANCH_FEATURE)
        }
        setContentView(R.layout.activity_profile)
        setUpState(savedInstanceState)
        setUpViews()
        trackProfileOpen(restaurant)
        startTime = TimeUtils().epochInMillis()
    }

    override fun onDestroy() {
        // Integer division drops the fraction: 65,400 ms gives 65.
        val elapsedTime = (timeUtils.epochInMillis() - startTime) / 1000
        trackingUtils.sendEvent(EVENT_RESTAURANT_PROFILE_SCREEN_TIME, elapsedTime.toString())
        super.onDestroy()
    }

    /**
     * Runs again after every invalidateOptionsMenu call (from render and after a favorite toggle),
     * so the icon and title follow the current favorited flag.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_profile_activity, menu)
        menu?.findItem(R.id.action_favorite)?.run {
            if (restaurant.favorited) {
                setIcon(R.drawable.action_saved_white)
                setTitle(R.string.remove_from_favorites)
            } else {
                setIcon(R.drawable.action_save_white)
                setTitle(R.string.add_to_favorites)
            }
        }
        return true
    }

    /**
     * Handled items return true. Unknown ids go to the superclass and return its answer.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.action_share -> shareRestaurantProfile("toolbar")
            R.id.action_favorite -> saveRestaurant()
            R.id.action_call -> callRestaurant("toolbar")
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    private fun trackProfileOpen(restaurant: GraphQLRestaurant) {
        trackingUtils.sendEvent(EVENT_RESTAURANT_PROFILE_OPEN,
                RestaurantProfileOpenPayload(restaurant.internalId, restaurant.id, attributable ?: ""))
    }

    /**
     * Missing name, address or url are replaced by "" before being formatted into the share text;
     * from tells tracking whether the toolbar or the quick actions were used.
     */
    private fun shareRestaurantProfile(from: String) {
        trackingUtils.sendEvent(EVENT_RESTAURANT_PROFILE_SHARE_RESTAURANT, RestaurantProfileShare(restaurant.id, from))
        deviceUtils.shareText(this, String.format(getString(R.string.share_restaurant_body), restaurant.name
                ?: "", restaurant.address
                ?: "", restaurant.url ?: ""))
    }

    /**
     * callPhone reports failure by returning false, for example for an unusable number, and the
     * user then sees a snackbar.
     */
    private fun callRestaurant(from: String) {
        trackingUtils.sendEvent(EVENT_RESTAURANT_CALL_SELECTED, RestaurantProfileCallSelected(restaurant.id, from))
        val success = deviceUtils.callPhone(this, restaurant.phone)
        if (!success) Snackbar.make(container, R.string.invalid_phone, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * The anonymous source lets the follow flow read the id and name. After a toggle it asks the
     * presenter to refresh the favorite status and rebuilds the menu. getRestaurantName requires a
     * non-null name.
     */
    private fun saveRestaurant() {
        val action = FollowRestaurantAction(object : RestaurantActionSource {
            override fun toggleFollowIcon() {
                presenter.refreshFavStatus()
                invalidateOptionsMenu()
            }
            override fun getRestaurantId() = restaurant.id
            override fun getRestaurantName() = restaurant.name!!
        })

        followRestaurantUtils.handleFollow(this, action, "new-restaurant-profile")
    }

    private fun openDescription() {
        trackingUtils.sendEvent(EVENT_RESTAURANT_PROFILE_DESCRIPTION_OPEN, restaurant.id)
        // Requires both name and description to be non-null; a null throws here.
        restaurant.run { loadFragment(DescriptionFragment.newInstance(name!!, description!!)) }
    }

    /**
     * A saved instance state takes priority over the launch extras. When neither holds a State,
     * the intent is tried as a deep link, and if that also yields nothing the activity throws. The
     * presenter must be created before the adapter, because restaurant reads presenter.state.
     */
    private fun setUpState(savedInstanceState: Bundle?) {
        val bundle = savedInstanceState ?: intent.extras
        val state = bundle?.getSerializable(PresentedActivity.STATE) as? State ?: getAppLinkData()
        state ?: throw NullPointerException("State cannot be null")
        presenter = presenterFactory.create(state)
        adapter = RestaurantProfileAdapter(listener, restaurant)
        adapter.loading = state.loading
        headerFragment = RestaurantProfileHeaderFragment.newInstance(state.restaurant)
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.header_fragment_container, headerFragment)
                .commit()
    }

    /**
     * Only ACTION_VIEW intents or actions starting with "com.facebook" are treated as links;
     * anything else returns null. The result is a State with a minimal restaurant (only its id, a
     * 0 internal id, country, region and empty slots), which the presenter is expected to fill in.
     */
    private fun getAppLinkData(): State? {
        val action = intent.action
        if (action == null || (action != Intent.ACTION_VIEW && !action.startsWith("com.facebook"))) {
            return null
        }

        val data = intent.data

        try {
            val entryPoint = deepLinkingUtils.parseRestaurantAndChangeCountryIfNeeded(data)
            val restaurantId = entryPoint.restaurantId
            // The campaign from the link wins; otherwise the Branch feature extra is used.
            attributableCampaign = entryPoint.campaign ?: branchFeature
            // An explicit ATTRIBUTABLE extra overrides the attribution parsed from the link.
            attributable = intent.getStringExtra(ATTRIBUTABLE) ?: entryPoint.attributable
            val campaignRegion = entryPoint.regionWithCountry
            data?.let { trackAppLink(it, restaurantId) }
            val restaurant = GraphQLRestaurant(restaurantId, 0, country = Country(campaignRegion.country),
                    region = Region(campaignRegion.region), availability = RestaurantSlots(null))

            // A link that names a number of diners also opens the booking flow at once, on top of
            // this profile, with that party size and date.
            if (entryPoint.diners != 0) {
                startActivity(BookingActivity.newIntent(this, restaurant, entryPoint.diners, entryPoint.dateFilter.date.onlyDateString(), attributable
                        ?: "", attributableCampaign))
            }
            return State(restaurant, benefitToOpen = entryPoint.promotionId)
        } catch (e: Exception) {
            // Any parse failure is logged and gives null, which makes setUpState throw.
            Timber.w(e, "Couldn't parse the entry point %s", data!!.toString())
            return null
        }
    }

    /**
     * The campaign payload may be null, for example for a link without campaign data, and then no
     * event is sent.
     */
    private fun trackAppLink(data: Uri, restaurantSlug: String) {
        marketingCampaignsUtils.applinksPayload(data, restaurantSlug)?.let { payload ->
            trackingUtils.sendEvent(EVENT_APP_LINK_ENTRY_PROFILE, payload)
        }
    }

    private fun openReviews() {
        trackingUtils.sendEvent(EVENT_RESTAURANT_PROFILE_REVIEWS_OPEN,
                RestaurantProfileReviewsOpenPayload(restaurant.id, restaurant.reviews.count))
        loadFragment(ReviewsFragment.newInstance(restaurant))
    }

    /**
     * Full-screen fragments are added over the profile rather than replacing it. The back stack
     * entry lets Back remove them again.
     */
    private fun loadFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_bottom, 0)
                .add(R.id.full_size_content_container, fragment)
                .addToBackStack(null).commit()
    }

    private fun openFeaturesDetails() {
        trackingUtils.sendEvent(EVENT_RESTAURANT_PROFILE_SERVICES_OPEN, restaurant.id)
        // Features with a null value are dropped before display; features itself must be non-null.
        val nonNullFeatures = restaurant.features!!.filter { it.value != null }
        loadFragment(FeaturesFragment.newInstance(nonNullFeatures))
    }

    private fun openMenuGallery() {
        trackingUtils.sendEvent(EVENT_RESTAURANT_PROFILE_OPEN_MENU, restaurant.id)
        startActivity(MenuGalleryActivity.newInstance(this, restaurant.menu))
    }

    /**
     * Initialized during construction, so it already exists when setUpState hands it to the
     * adapter in onCreate. Every callback reads restaurant at click time, so it sees the newest
     * presenter state.
     */
    val listener: RestaurantProfileAdapter.Listener = object : RestaurantProfileAdapter.Listener {

        override fun onCreateReviewClicked() {
            trackingUtils.sendEvent("review-flow-open", ReviewActivity.ReviewFlowOpenPayload("restaurant-visit"))
            startActivity(ReviewActivity.newInstance(this@ProfileActivity, restaurant.internalId, restaurant.name ?: ""))
        }

        override fun onReportErrorClicked() {
            trackingUtils.sendEvent(EVENT_RESTAURANT_PROFILE_OPEN_REPORT_CONTENT)
            ReportProfileErrorDialog.newInstance().show(supportFragmentManager, "REPORT_ERROR")
        }

        override fun onViewMoreDescriptionClicked() = openDescription()

        override fun onRetryClicked() = presenter.fetchData()

        override fun onCallClicked() = callRestaurant("quick-actions")

        override fun onShareClicked() = shareRestaurantProfile("quick-actions")

        override fun onSaveClicked() = saveRestaurant()

        override fun onMapClicked() {
            // Builds a geo URI that searches for the quoted location text instead of using
            // coordinates. For example, location "Main St 1" gives geo:0,0?q="Main St 1".
            val locationUri = String.format("geo:0,0?q=\"%s\"", restaurant.location)
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(locationUri))
            // When no installed app can handle the map intent, the user gets a snackbar instead.
            if (!deviceUtils.launchIntentIfDeviceCanHandleIt(intent, this@ProfileActivity)) {
                Snackbar.make(container, "Can't handle intent and open map", Snackbar.LENGTH_SHORT).show()
            }
        }

        override fun onBenefitClicked(benefit: Benefit) = openBenefitDetail(benefit)

        override fun onViewMoreReviewsClicked() = openReviews()

        override fun onFeatureClicked() = openFeaturesDetails()

        override fun onMenuClicked() = openMenuGallery()
    }

    /**
     * Coupons open as a full-screen fragment on the back stack. Any other benefit opens as a
     * dialog tagged BENEFIT_TAG.
     */
    private fun openBenefitDetail(benefit: Benefit) {
        if (benefit.isCoupon) {
            trackingUtils.sendEvent(TrackingEvent.ProfileCampaignOpen(presenter.state.restaurant.id, benefit))
            loadFragment(CouponPresentationFragment.newInstance(restaurant, benefit))
        } else {
            trackingUtils.sendEvent(EVENT_RESTAURANT_PROFILE_BENEFITS_OPEN, RestaurantProfileBenefitsOpenPayload(restaurant.id, benefit.id))
            val frag = BenefitDetailsFragment.newInstance(benefit)
            frag.show(supportFragmentManager, BENEFIT_TAG)
        }
    }

    private fun setUpViews() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        recyclerView.adapter = adapter

        // The tooltip scroll listener is only added when the preference asks for coupon tooltips.
        if (userPreferences.shouldShowCouponTooltips()) {
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (showCased) return
                    // Assumes the list uses a LinearLayoutManager; any other manager would fail
                    // this cast.
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val firstScrolledIndex = layoutManager.findFirstCompletelyVisibleItemPosition()
                    // Walks the fully visible positions and takes the first one bound to a
                    // BenefitsViewHolder. Positions without a bound holder give null, and
                    // filterIsInstance drops those. The tooltip waits until that holder has
                    // finished loading.
                    val lastScrolledIndex = layoutManager.findLastCompletelyVisibleItemPosition()
                    (firstScrolledIndex..lastScrolledIndex)
                            .map { recyclerView.findViewHolderForAdapterPosition(it) }.filterIsInstance<BenefitsViewHolder>()
                            .firstOrNull()
                            ?.let { holder ->
                                if (!holder.loading) {
                                    handleCouponShowcase(holder)
                                }
                            }
                }
            })
        }
        // The actual action is set by updateBookingButton
        reservationButton.setOnClickListener { }
        // Opens the first coupon among the benefits; when there is no coupon, a tap does nothing.
        createCouponButton.setOnClickListener { restaurant.benefits.firstOrNull { it.isCoupon }?.let { openBenefitDetail(it) } }
    }

    /**
     * Called by the book button set up in updateBookingButton; null attribution is sent as "".
     */
    override fun book() = startActivity(BookingActivity.newIntent(this, restaurant, attributable ?: "", attributableCampaign))

    /**
     * Every result goes to both the follow flow, under the same source name as saveRestaurant, and
     * the coupon redeem handler; each one checks the request code itself.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        followRestaurantUtils.onActivityResult("new-restaurant-profile", requestCode, resultCode, data)
        handleRedeemResult(requestCode, resultCode, data)
    }

    /**
     * Always read from the presenter, so it reflects the latest State but must not be read before
     * setUpState has created the presenter.
     */
    private val restaurant: GraphQLRestaurant
        get() = presenter.state.restaurant

    /**
     * After a successful redeem the profile closes and the coupon detail screen opens. A
     * successful result must carry a Coupon under "COUPON"; data is dereferenced without a check.
     */
    private fun handleRedeemResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == RequestCode.REDEEM_COUPON.value && resultCode == RESULT_OK) {
            finish()
            val coupon = data!!.getSerializableExtra("COUPON") as Coupon
            startActivity(CouponDetailActivity.newIntent(this, coupon))
        }
    }

    /**
     * An error State only hides the book button and switches the adapter to its error view. The
     * header, title and menu keep their previous values.
     */
    override fun render(state: State) {
        if (state.error) {
            reservationButton.setVisible(false)
            adapter.error = true
            adapter.notifyDataSetChanged()
        } else {
            // The work in onRestaurantLoaded runs only for the first loaded State; its own flag
            // skips later ones.
            if (state.loaded) {
                onRestaurantLoaded(state)
            }

            adapter.error = false
            adapter.restaurant = state.restaurant
            adapter.loading = state.loading

            headerFragment.setRestaurant(state.restaurant)
            collapsingToolbar.title = state.restaurant.name
            adapter.notifyDataSetChanged()
            updateBookingButton(state)
            // The create-coupon button is only shown once loading ends and the restaurant is
            // coupons-only.
            createCouponButton.setVisible(!state.loading && state.restaurant.isCouponsOnly)
            invalidateOptionsMenu()
        }
    }

    /**
     * While loading the button is hidden. An inactive restaurant gets a visible "call restaurant"
     * button. An active one shows the button only if it takes reservations, and a tap tracks the
     * selection and books.
     */
    private fun updateBookingButton(state: State) {
        if (!state.loading) {
            if (!state.restaurant.isActive) {
                reservationButton.setVisible(true)
                bookText.setText(R.string.call_restaurant)
                reservationButton.setOnClickListener { this@ProfileActivity.callRestaurant("book-button") }
            } else {
                reservationButton.setVisible(state.restaurant.takesReservations)
                reservationButton.setOnClickListener {
                    trackingUtils.sendEvent(EVENT_RESTAURANT_PROFILE_BOOK_BUTTON_SELECT,
                            BookButtonSelectedPayload(restaurant.id, !restaurant.benefits.isEmpty(), attributable ?: ""))
                    this@ProfileActivity.book()
                }
                bookText.setText(R.string.book_button_title)
            }
        } else {
            reservationButton.setVisible(false)
        }
    }

    /**
     * Opens the benefit a deep link asked for, if the loaded restaurant has a benefit with that
     * id. It also saves the restaurant as last visited and sends the received-details event, all
     * at most once.
     */
    private fun onRestaurantLoaded(state: State) {
        if (!receivedRestaurantDetails) {
            state.benefitToOpen?.let { benefitId ->
                state.restaurant.benefits.firstOrNull { it.id == benefitId }?.let {
                    openBenefitDetail(it)
                }
            }
            lastVisitedManager.saveLastVisitedRestaurant(state.restaurant)
            trackRestaurantReceivedDetails(state.restaurant)
            receivedRestaurantDetails = true
        }
    }

    /**
     * The tooltip is only shown when at least one benefit is a coupon. Otherwise showCased stays
     * false and the scroll listener checks again on the next scroll.
     */
    private fun handleCouponShowcase(benefitsViewHolder: BenefitsViewHolder) {
        if (!showCased) {
            if (restaurant.benefits.any { it.isCoupon }) {
                trackingUtils.sendEvent(TrackingEvent.CouponTooltipProfileShown())
                showCaseUtils.showCaseCouponCard(this, benefitsViewHolder.itemView)
                showCased = true
            }
        }

    }

    /**
     * The report request runs on the IO scheduler and its outcome is shown on the main thread,
     * with a thank-you toast on success and a generic error toast on failure.
     */
    override fun onErrorReported(selectedError: String, reason: String) {
        trackingUtils.sendEvent(EVENT_RESTAURANT_PROFILE_ERROR_REPORTED, RestaurantProfileErrorReported(restaurant.id, selectedError))
        reportContentErrorRepository.getRequest(restaurant.internalId, selectedError, reason)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ Toast.makeText(this@ProfileActivity, R.string.report_modal_thanks, Toast.LENGTH_SHORT).show() },
                        { Toast.makeText(this@ProfileActivity, R.string.generic_error, Toast.LENGTH_SHORT).show() })
    }

    private fun trackRestaurantReceivedDetails(restaurant: GraphQLRestaurant) {
        val details = RestaurantProfileReceivedDetails(restaurant, attributable ?: "")
        trackingUtils.sendEvent(EVENT_RESTAURANT_PROFILE_RECEIVE_DETAILS, details)
    }

    override fun onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime(this.javaClass.name)
        super.onResume()
    }

    override fun onStart() {
        AppStartTrace.setLauncherActivityOnStartTime(this.javaClass.name)
        super.onStart()
    }

    companion object {
        const val BRANCH_FEATURE = "BRANCH_FEATURE"
        const val EVENT_RESTAURANT_PROFILE_OPEN = "restaurant-profile-view"
        const val EVENT_RESTAURANT_PROFILE_SHARE_RESTAURANT = "share-restaurant"
        const val EVENT_RESTAURANT_CALL_SELECTED = "restaurant-profile-call-selected"
        const val EVENT_RESTAURANT_PROFILE_DESCRIPTION_OPEN = "restaurant-profile-description-open"
        const val EVENT_RESTAURANT_PROFILE_SERVICES_OPEN = "restaurant-profile-services-open"
        const val EVENT_RESTAURANT_PROFILE_BENEFITS_OPEN = "restaurant-profile-benefits-open"
        const val EVENT_FIXED_PRIZE_MENU_OPEN = "restaurant-profile-fixed-prize-menu-photo-open"
        const val EVENT_RESTAURANT_PROFILE_REVIEWS_OPEN = "restaurant-profile-reviews-open"
        const val EVENT_RESTAURANT_PROFILE_BOOK_BUTTON_SELECT = "restaurant-profile-book-button-select"
        const val EVENT_APP_LINK_ENTRY_PROFILE = "app-link-entry-restaurant-profile"
        const val EVENT_RESTAURANT_PROFILE_RECEIVE_DETAILS = "restaurant-profile-receive-details"
        const val EVENT_RESTAURANT_PROFILE_SCREEN_TIME = "restaurant-profile-screen-time"
        const val BENEFIT_TAG = "BENEFIT_DETAILS_FRAGMENT"
        const val EVENT_RESTAURANT_PROFILE_OPEN_MENU = "restaurant-profile-open-menu"
        const val EVENT_RESTAURANT_PROFILE_ERROR_REPORTED = "restaurant-profile-report-error"
        const val EVENT_RESTAURANT_PROFILE_OPEN_REPORT_CONTENT = "restaurant-profile-open-report-content"
        const val ATTRIBUTABLE = "ATTRIBUTABLE"

        /**
         * Builds a launch intent whose State holds only the restaurant, with every flag at its
         * default, so the presenter starts from that partial data.
         */
        fun newIntent(context: Context, restaurant: GraphQLRestaurant, attributable: String) =
                Intent(context, ProfileActivity::class.java).apply {
                    putExtra(PresentedActivity.STATE, State(restaurant))
                    putExtra(ATTRIBUTABLE, attributable)
                }

        /**
         * Converts an autocomplete result into a restaurant and delegates to the other newIntent.
         */
        @JvmStatic fun newIntent(context: Context, autocompleteResult: AutocompleteResult, attributable: String) =
                newIntent(context, GraphQLRestaurant(autocompleteResult), attributable)
    }
}
