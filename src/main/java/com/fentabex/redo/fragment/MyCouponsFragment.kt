/*
 * Shows the user's granted coupons in a list, with a progress bar while loading and an empty view
 * that offers a way back to home. The fragment builds a Presenter from a serialized State taken
 * from saved instance state or from its arguments, and draws each State it is given in render. The
 * Presenter fetches coupons on an IO thread and receives the results on the main thread. It
 * records progress only by replacing its immutable State with copies. Taps on list rows are
 * tracked and then open the coupon details, a maps app or a share sheet.
 */
package com.fentabex.redo.fragment

import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.fentabex.redo.R
import com.fentabex.redo.RedoApplication
import com.fentabex.redo.activity.CouponDetailActivity
import com.fentabex.redo.arch.Presented
import com.fentabex.redo.arch.PresentedFragment
import com.fentabex.redo.data.api.response.Coupon
import com.fentabex.redo.data.model.Attributable
import com.fentabex.redo.data.repository.MyCouponsRepository
import com.fentabex.redo.extension.setVisible
import com.fentabex.redo.trackers.TrackingUtils
import com.fentabex.redo.tracking.TrackingEvent
import com.fentabex.redo.utils.DeviceUtils
import com.fentabex.redo.utils.shareGrantedCouponText
import java.io.Serializable
import javax.inject.Inject
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MyCouponsFragment
    : PresentedFragment<MyCouponsFragment.State, MyCouponsFragment.Presenter, MyCouponsFragment.Listener>() {

  // Filled by the injection in onCreate, so none of these may be read before it runs.
  @Inject lateinit var trackingUtils: TrackingUtils
  @Inject lateinit var presenterFactory: Factory
  @Inject lateinit var deviceUtils: DeviceUtils

  private lateinit var recyclerView: RecyclerView
  private lateinit var content: RelativeLayout
  private lateinit var emptyContent: View
  private lateinit var loading: ProgressBar

  // Built when the fragment is constructed, but its callbacks read the injected fields and
  // context, so they only work once the fragment is attached and injected.
  private val adapter: GrantedCouponsAdapter = GrantedCouponsAdapter(object : GrantedCouponsAdapter.Listener {
    override fun onSeeCouponClicked(coupon: Coupon) {
      trackingUtils.sendEvent(TrackingEvent.MyCouponsOpenSelect(coupon.restaurant.id,coupon.benefit))
      startActivity(CouponDetailActivity.newIntent(context!!, coupon))
    }

    override fun onSeeDirectionsClicked(coupon: Coupon) {
      trackingUtils.sendEvent(TrackingEvent.MyCouponsDirectionsSelect(coupon.restaurant.id, coupon.benefit))
      // Falls back to a Snackbar when no maps handler is found; it is anchored on content, so the
      // view must already exist.
      if (!deviceUtils.launchMapsIfDeviceCanHandleIt(coupon.restaurant.location!!, context!!)) {
        Snackbar.make(content, "Can't handle intent and open map", Snackbar.LENGTH_SHORT).show()
      }
    }

    override fun onShareCouponClicked(coupon: Coupon) {
      trackingUtils.sendEvent(TrackingEvent.ShareCoupon(coupon.restaurant.id, Attributable.MY_COUPONS))
      // The share text carries both an app deep link and a web URL for the same restaurant id; for
      // example, restaurant 42 ends in /restaurante/42 in each.
      deviceUtils.launchShare(
          context!!,
          deviceUtils.shareGrantedCouponText(context!!, coupon,
              "fentabex://${userPreferences.currentRegion!!.code}/restaurante/${coupon.restaurant.id}",
              "${userPreferences.getFentabexRegionURL()}/restaurante/${coupon.restaurant.id}"),
          context!!.getString(R.string.granted_coupon_subject))
    }
  })

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Injection must come before setUpState, which uses presenterFactory.
    RedoApplication.get(context).inject(this)
    setUpState(savedInstanceState)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_my_coupons, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    recyclerView = view.findViewById<RecyclerView>(R.id.recycler)
    content = view.findViewById<RelativeLayout>(R.id.content)
    loading = view.findViewById<ProgressBar>(R.id.loading)
    emptyContent = view.findViewById<View>(R.id.empty_content)

    view.findViewById<View>(R.id.find_coupons)
        .setOnClickListener({ listener.openHomeFragment() })

    recyclerView.adapter = adapter
    trackingUtils.sendEvent(TrackingEvent.MyCouponsOpen())
  }

  private fun setUpState(savedInstanceState: Bundle?) {
    // Saved state wins over the creation arguments, so a recreated fragment resumes with its last
    // State; one of the two bundles must hold a State under STATE, or the cast fails.
    val args = savedInstanceState ?: arguments
    presenter = presenterFactory.create(args?.getSerializable(STATE) as State)
  }

  override fun getActionBarTitle(): String {
    return getString(R.string.my_coupons_title)
  }

  override fun render(state: State) {
    val hasResults = !state.coupons.isEmpty()

    // Example: loading false with no coupons hides the spinner and the list and shows the empty
    // view, while loading true hides both of the others whatever the coupons are.
    loading.setVisible(state.loading)
    recyclerView.setVisible(!state.loading && hasResults)
    emptyContent.setVisible(!state.loading && !hasResults)

    // The adapter is left untouched while loading, so any previous rows stay shown in it until the
    // new list arrives.
    if (!state.loading) {
      adapter.coupons = state.coupons
      adapter.notifyDataSetChanged()
    }
  }

  interface Listener {
    fun openHomeFragment()
  }



  class Presenter(
      private val myCouponsRepository: MyCouponsRepository,
      state: State)
    : com.fentabex.redo.arch.Presenter<State>(state) {

    init {
      // A State saved in the middle of a request may carry loading = true; clearing it avoids a
      // stuck spinner, and because fetched is still false, the next attach fetches again.
      this.state = this.state.copy(loading = false)
    }

    override fun onViewAttached(presented: Presented<State, out com.fentabex.redo.arch.Presenter<State>>) {
      super.onViewAttached(presented)
      // Once a request has completed, later attaches only redraw the current State.
      if (shouldFetchData())
        fetchData()
      else
        updateViewIfPresent()
    }

    private fun shouldFetchData() = !state.fetched

    private fun fetchData() {
      myCouponsRepository.getRequest("")
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .doOnSubscribe { state = state.copy(loading = true, error = false) }
          .subscribe({ coupons -> state = state.copy(coupons = coupons, loading = false, fetched = true) },
              { state = state.copy(loading = false, error = true) },
              { state = state.copy(loading = false, fetched = true) })
    }
  }



  // Serializable so that it can be stored in a Bundle; fetched marks a finished request, and
  // loading drives the spinner.
  data class State(
      val coupons: List<Coupon> = listOf(),
      val loading: Boolean = false,
      val fetched: Boolean = false,
      val error: Boolean = false
  ): Serializable

  // Lets the injector supply the repository, while the State comes from the fragment at runtime.
  class Factory @Inject constructor(
      val myCouponsRepository: MyCouponsRepository
  ) {
    fun create(state: State): Presenter = Presenter(myCouponsRepository, state)
  }


  
  companion object {
    private val HEADER_TITLE = "TITLE"

    @JvmStatic
    fun newInstance(): MyCouponsFragment {
      val fragment = MyCouponsFragment()
      val args = Bundle()
      // A fresh State with fetched false makes the first attach load the coupons.
      args.putSerializable(STATE, State())
      args.putString(HEADER_TITLE, "")

      fragment.arguments = args
      return fragment
    }
  }
}
