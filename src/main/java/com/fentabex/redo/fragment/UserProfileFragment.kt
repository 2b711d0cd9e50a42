/*
 * Shows the user's profile screen: a header with name, email, phone, region, loyalty points and
 * avatar, plus a list of pending reviews and reservations drawn by UserProfileAdapter. In onCreate
 * a State is read from the saved bundle or the arguments and handed to a presenter from the
 * injected factory; the presenter's render calls then refresh the adapter and the header. Clicks
 * in the list go through adapterListener to tracking, new activities, the host Listener, or the
 * cancel repository, whose completion makes the presenter fetch again. Views are bound in
 * onCreateView and wired in onViewCreated, and the adapter, made in onCreate, is attached there.
 */
package com.fentabex.redo.fragment

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import com.fentabex.redo.R
import com.fentabex.redo.RedoApplication
import com.fentabex.redo.activity.LoyaltyActivity
import com.fentabex.redo.activity.ProfileActivity
import com.fentabex.redo.activity.ThanksActivity
import com.fentabex.redo.arch.PresentedFragment
import com.fentabex.redo.controller.event.OnSelectedRegion
import com.fentabex.redo.data.api.response.GraphQLReservation
import com.fentabex.redo.data.api.response.GraphQLRestaurant
import com.fentabex.redo.data.api.response.PendingReview
import com.fentabex.redo.data.api.response.UserProfile
import com.fentabex.redo.data.model.Attributable
import com.fentabex.redo.data.repository.CancelReservationRepository
import com.fentabex.redo.extension.setVisible
import com.fentabex.redo.fragment.base.Titleable
import com.fentabex.redo.list.adapter.UserProfileAdapter
import com.fentabex.redo.rx.EndlessObserver
import com.fentabex.redo.tracking.TrackingEvent
import com.fentabex.redo.trackers.TrackingUtils
import com.fentabex.redo.ui.view.FontButton
import com.fentabex.redo.ui.view.FontTextView
import com.fentabex.redo.utils.ReservationsUtils
import com.fentabex.redo.utils.RoundedTransformation
import com.fentabex.redo.utils.UserPreferences
import com.squareup.otto.Subscribe
import com.squareup.picasso.Picasso
import java.io.Serializable
import javax.inject.Inject
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import timber.log.Timber

class UserProfileFragment :
    PresentedFragment<UserProfileFragment.State, UserProfilePresenter, UserProfileFragment.Listener>(),
    Titleable {

  /**
   * Injected fields are filled by the inject call in onCreate, so they cannot be read before that
   * call.
   */
  @Inject lateinit var trackingUtils: TrackingUtils
  @Inject lateinit var picasso: Picasso

  /**
   * Created in setUpState during onCreate, before onViewCreated attaches it to the RecyclerView.
   */
  private lateinit var adapter: UserProfileAdapter
  /**
   * These view fields are assigned in onCreateView; reading one before then throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var username: FontTextView
  private lateinit var avatarImage: ImageView
  private lateinit var email: FontTextView
  private lateinit var phone: FontTextView
  private lateinit var regionLayout: LinearLayout
  private lateinit var toolbar: Toolbar
  private lateinit var region: FontTextView
  private lateinit var userLoyaltyPoints: FontTextView
  private lateinit var loginButton: FontButton
  private lateinit var recyclerView: RecyclerView
  private lateinit var loyaltyLoggedBanner: ConstraintLayout
  private lateinit var progressBar: ProgressBar

  @Inject lateinit var reservationsUtils: ReservationsUtils
  @Inject lateinit var presenterFactory: UserProfilePresenter.Factory
  @Inject lateinit var cancelReservationRepository: CancelReservationRepository

  /**
   * Holds only the latest cancel request; starting another cancel overwrites this reference.
   * onDestroy unsubscribes it.
   */
  private var cancelSubscription: Subscription? = null

  private val adapterListener = object : UserProfileAdapter.Listener {

    override fun onClickReview(pendingReview: PendingReview) {
      // The removal event is posted before the review intent is built, so it goes out even if
      // building the intent fails, while userPreferences.removeReservation runs only after the
      // intent is built.
      trackingUtils.sendEvent(EVENT_REDIRECT_TO_REVIEW_FROM_LIST, pendingReview.restaurant)
      bus.register(this)
      bus.post(UserPreferences.RemoveReservationEvent(pendingReview.reservation.slug))
      bus.unregister(this)
      // Any exception from building or starting the intent is logged and swallowed, and the user
      // sees nothing.
      try {
        val intent = reservationsUtils.buildReviewIntent(pendingReview)
        userPreferences.removeReservation(pendingReview.reservation.slug)
        context?.startActivity(intent)
      } catch (e: Exception) {
        Timber.w(e, "Error redirecting to review.")
      }
    }

    override fun onClickProfile(restaurant: GraphQLRestaurant) {
      trackingUtils.sendEvent(TrackingEvent.RestaurantProfileView(restaurant, Attributable.USER_PROFILE))
      // activity?. skips the launch when detached, but context!! is evaluated first and throws in
      // that case.
      activity?.startActivity(ProfileActivity.newIntent(context!!, restaurant, Attributable.USER_PROFILE.value))
    }

    override fun onClickShare(reservation: GraphQLReservation) {
      trackingUtils.sendEvent(TrackingEvent.ReservationQuickActions("share"))
      activity?.startActivity(reservationsUtils.buildShareIntent(reservation))
    }

    override fun onClickAddToCalendar(reservation: GraphQLReservation) {
      trackingUtils.sendEvent(TrackingEvent.ReservationQuickActions("add-to-calendar"))
      activity?.startActivity(reservationsUtils.buildAddToCalendarIntent(reservation))
    }

    override fun onClickSeeOnMap(reservation: GraphQLReservation) {
      trackingUtils.sendEvent(TrackingEvent.ReservationQuickActions("go-to-map"))
      activity?.let {
        // The restaurant location becomes a quoted map search around 0,0; for a location X the URI
        // is geo:0,0?q="X". A null restaurant throws here.
        val uri = Uri.parse(String.format("geo:0,0?q=\"%s\"", reservation.restaurant!!.location))
        it.startActivity(Intent(Intent.ACTION_VIEW, uri))
      }
    }

    override fun onClickCancelReservation(reservation: GraphQLReservation) {
      // The dialog cannot be dismissed by the user; it stays up until onNext or onError dismisses
      // it.
      val dialog = ProgressDialog(context).apply {
        setMessage(this@UserProfileFragment.context!!.getString(R.string.canceling_reserve))
        setCancelable(false)
        show()
      }

      // The request runs on the io scheduler, and its callbacks run on the main thread because
      // they touch the dialog and show a Toast.
      cancelSubscription = cancelReservationRepository.getRequest(reservation)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(object : EndlessObserver<CancelReservationRepository.Response>() {
            override fun onNext(response: CancelReservationRepository.Response) {
              trackingUtils.sendEvent(TrackingEvent.ReservationQuickActions("cancel-reservation"))
              trackingUtils.sendEvent(TrackingEvent.CancelReservation(reservation, Attributable.USER_PROFILE))
              bus.register(this)
              bus.post(UserPreferences.RemoveReservationEvent(reservation.slug))
              bus.unregister(this)
              dialog.dismiss()
            }

            // Refetches the profile so the list shows the reservation's new state. In RxJava this
            // is not called after onError.
            override fun onCompleted() {
              presenter.fetchData()
            }

            // On failure only the dialog and a Toast are shown and nothing is refetched.
            override fun onError(e: Throwable) {
              dialog.dismiss()
              Toast.makeText(
                  context,
                  context!!.getString(R.string.can_not_cancel_reservation),
                  Toast.LENGTH_LONG
              ).show()
            }
          })
    }

    override fun onClickSeeReservation(reservation: GraphQLReservation) {
      activity?.startActivity(ThanksActivity.newIntent(context, null, reservation))
    }

    override fun onClickReserve() {
      listener.openHomeFragment()
    }

    override fun onClickRetry() {
      presenter.fetchData()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Injection must come before setUpState, which uses presenterFactory.
    RedoApplication.get(context).inject(this)
    setUpState(savedInstanceState)
  }

  override fun onDestroy() {
    // Stops a pending cancel so its callbacks do not reach the dialog or the presenter after
    // destruction.
    cancelSubscription?.unsubscribe()
    super.onDestroy()
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    val view: View = inflater.inflate(R.layout.fragment_user_profile, container, false)
    username = view.findViewById(R.id.username)
    avatarImage = view.findViewById(R.id.user_avatar)
    email = view.findViewById(R.id.email)
    phone = view.findViewById(R.id.phone)
    regionLayout = view.findViewById(R.id.region)
    region = view.findViewById(R.id.region_text)
    userLoyaltyPoints = view.findViewById(R.id.points)
    loginButton = view.findViewById(R.id.login)
    recyclerView = view.findViewById(R.id.recycler_view)
    loyaltyLoggedBanner = view.findViewById(R.id.logged_loyalty)
    progressBar = view.findViewById(R.id.determinateBar)
    toolbar = view.findViewById(R.id.toolbar)
    // The menu is inflated only if the user is logged in when the view is created; logging in
    // later does not add it until the view is created again.
    setUpToolbarMenu(toolbar)
    return view
  }

  private fun setUpToolbarMenu(toolbar: Toolbar) {
    if (userPreferences.isLoggedIn) {
      toolbar.inflateMenu(R.menu.user_profile_fragment)
      toolbar.setOnMenuItemClickListener {
        when (it.itemId) {
          R.id.logout -> onLogoutClicked()
          R.id.notifications -> onCommunicationChannelsClicked()
        }
        // Returns true for every item, so ids not matched above are also treated as handled.
        true
      }
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setUpViews()
    // Throws if no current region is stored.
    region.text = userPreferences.currentRegion!!.name
    loginButton.setOnClickListener {
      listener.launchLoginActivity("user-profile")
    }
    regionLayout.setOnClickListener {
      listener.openRegionSelector()
    }
    loyaltyLoggedBanner.setOnClickListener {
      launchLoyaltyActivity()
    }
    // The bar is scaled to the region's top prize; with prizes of 100 and 250 the max is 250, so
    // 120 points fills 48%.
    progressBar.max = highestPrizeInCurrentRegion()
  }

  /**
   * maxByOrNull returns null on an empty list, so a region with no prizes, or a null prize list,
   * gives a max of 0.
   */
  private fun highestPrizeInCurrentRegion() =
      userPreferences.currentRegion!!.prizes?.maxByOrNull { it.points }?.points ?: 0

  /**
   * Otto delivers this only while the fragment is registered on the bus. The label comes from the
   * event, but the bar max and renderViewForLoggedUser read userPreferences.currentRegion, and the
   * latter resets the label from preferences.
   */
  @Subscribe
  fun onSelectedRegion(onSelectedRegion: OnSelectedRegion) {
    region.text = onSelectedRegion.regionWithCountry.region.name
    progressBar.max = highestPrizeInCurrentRegion()
    renderViewForLoggedUser()
  }

  private fun setUpViews() {
    recyclerView.adapter = adapter
  }

  private fun setUpState(savedInstanceState: Bundle?) {
    // The saved bundle wins over the arguments; if neither holds a State under STATE, the cast to
    // the non-null State throws.
    val state = (savedInstanceState ?: arguments)
        ?.getSerializable(STATE) as State
    // loggedIn is always replaced by the preference value, so a restored or default State never
    // keeps an outdated login flag.
    presenter = presenterFactory.create(state.copy(loggedIn = userPreferences.isLoggedIn))
    // The adapter starts from the presenter's copy of the state; loading comes from the original,
    // which the copy leaves unchanged.
    adapter = UserProfileAdapter(presenter.state.me, adapterListener)
    adapter.loading = state.loading
  }

  override fun getTitle(): SpannableString {
    return SpannableString(getString(R.string.my_profile))
  }

  /**
   * All adapter fields are set before one notifyDataSetChanged, which redraws the whole list.
   */
  override fun render(state: State) {
    adapter.error = state.error
    adapter.me = state.me
    adapter.loading = state.loading
    adapter.notifyDataSetChanged()
    // With no avatar URL the placeholder is set directly; when logged out, renderViewForLoggedUser
    // sets the placeholder again.
    state.me.user?.avatar?.let { avatarUrl ->
      picasso.load(avatarUrl)
          .placeholder(R.drawable.sidebar_avatar_placeholder)
          .transform(roundedTransformation())
          .into(avatarImage)
    } ?: avatarImage.setImageResource(R.drawable.sidebar_avatar_placeholder)
    renderViewForLoggedUser()
  }

  private fun roundedTransformation(): RoundedTransformation {
    // The dimension is rounded up to whole pixels, so 47.25 becomes 48.
    val photoSize = Math.ceil(context!!.resources.getDimension(R.dimen.review_photo_image).toDouble()).toInt()
    return RoundedTransformation(photoSize, 0)
  }

  @SuppressLint("SetTextI18n")
  private fun renderViewForLoggedUser() {
    // Header fields come from userPreferences, not from the State passed to render.
    region.text = userPreferences.currentRegion!!.name
    if (userPreferences.isLoggedIn) {
      val customer = userPreferences.storedCustomer
      username.text = "${customer.firstName} ${customer.lastName}"
      email.text = customer.email
      phone.text = customer.phone
      loginButton.setVisible(false)
      username.setVisible(true)
      email.setVisible(true)
      // The phone row is hidden when the phone is null or empty.
      phone.setVisible(!customer.phone.isNullOrEmpty())
      loyaltyLoggedBanner.setVisible(userPreferences.currentRegion!!.isLoyaltyEnabled)
      userLoyaltyPoints.setText(
          StringBuilder().append(customer.points).append(" ").append(context!!.getString(R.string.points_short)).toString()
      )
      // ProgressBar clamps progress to its max, so points above the top prize show a full bar, and
      // with a max of 0 the bar stays empty.
      progressBar.setProgress(customer.points)
      toolbar.visibility = View.VISIBLE
    } else {
      loginButton.setVisible(true)
      username.setVisible(false)
      email.setVisible(false)
      phone.setVisible(false)
      loyaltyLoggedBanner.setVisible(false)
      avatarImage.setImageResource(R.drawable.sidebar_avatar_placeholder)
      // INVISIBLE keeps the toolbar's space in the layout, unlike GONE.
      toolbar.visibility = View.INVISIBLE
    }
  }

  private fun onLogoutClicked() {
    trackingUtils.sendEvent(EVENT_ACCOUNTS_LOGOUT)
    presenter.logout()
  }

  private fun launchLoyaltyActivity() {
    activity?.startActivity(Intent(activity, LoyaltyActivity::class.java))
  }

  private fun onCommunicationChannelsClicked() {
    listener.openCommunicationChannels()
  }

  /**
   * Returns false; the toolbar on this screen is the one bound from the fragment's own layout.
   */
  override fun shouldShowToolbar() = false

  /**
   * Serializable so it can be stored in a Bundle. loggedIn has no default, so every construction
   * must supply it, as newInstance does.
   */
  data class State(val me: UserProfile = UserProfile(),
                   val loading: Boolean = false,
                   val loaded: Boolean = false,
                   val error: Boolean = false,
                   val loggedIn: Boolean
  ) : Serializable

  /**
   * Implemented by the host; the fragment calls it for login, region selection, communication
   * channels and the home screen.
   */
  interface Listener {
    fun openCommunicationChannels()

    fun launchLoginActivity(from: String)

    fun openHomeFragment()

    fun openRegionSelector()
  }

  companion object {
    const val EVENT_REDIRECT_TO_REVIEW_FROM_LIST = "redirect-to-review-from-list"
    const val EVENT_ACCOUNTS_LOGOUT = "accounts-logout"

    /**
     * Starts with loggedIn false and default data; setUpState replaces the flag with the stored
     * login status.
     */
    fun newInstance(): UserProfileFragment {
      val instance = UserProfileFragment()
      val arguments = Bundle()
      arguments.putSerializable(STATE, State(loggedIn = false))
      instance.arguments = arguments
      return instance
    }
  }
}
