/*
 * Shows the user's recently visited restaurants under a title. The state comes from saved instance
 * state or from the arguments set by `newInstance`, and the presenter is created from that state
 * in `onCreate`. Every `onResume` asks the presenter to fetch again, and `render` fills the
 * adapter. Tapping an item opens `ProfileActivity` for that restaurant in the current country and
 * region.
 */
package com.fentabex.redo.fragment

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fentabex.redo.R
import com.fentabex.redo.activity.ProfileActivity
import com.fentabex.redo.arch.PresentedFragment
import com.fentabex.redo.data.api.response.GraphQLRestaurant
import com.fentabex.redo.data.api.response.LastVisitedRestaurant
import com.fentabex.redo.extension.setVisible
import com.fentabex.redo.list.adapter.LastVisitedAdapter
import com.fentabex.redo.ui.view.FontTextView
import java.io.Serializable
import javax.inject.Inject

class LastVisitedFragment() : PresentedFragment<LastVisitedFragment.State, LastVisitedPresenter, LastVisitedFragment.Listener>() {

  interface Listener

  lateinit var title: FontTextView
  lateinit var recyclerView: RecyclerView
  private lateinit var adapter: LastVisitedAdapter

  companion object {
    /**
     * Passed to `ProfileActivity` to tag where the visit came from.
     */
    const val ATTRIBUTABLE: String = "last-visited"

    fun newInstance(): LastVisitedFragment {
      val fragment = LastVisitedFragment()
      val args = Bundle()
      // Only this argument Bundle lets `setUpState` work when there is no saved state.
      args.putSerializable(STATE, LastVisitedFragment.State(loading = true))
      fragment.arguments = args
      return fragment
    }
  }

  override fun shouldShowToolbar(): Boolean = false

  @Inject lateinit var presenterFactory: LastVisitedPresenter.Factory

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The presenter must exist before `onResume` calls `fetchLastVisited`.
    setUpState(savedInstanceState)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val view = inflater.inflate(R.layout.fragment_last_visited, container, false)
    return view
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    title = view.findViewById(R.id.last_search_title)
    recyclerView = view.findViewById(R.id.recycler)
    adapter = LastVisitedAdapter {
      // Both `!!` checks throw if no current country or region is set when an item is tapped.
      val country = userPreferences.currentCountry!!
      val region = userPreferences.currentRegion!!
      val graph = GraphQLRestaurant(it, country, region)
      activity?.startActivity(ProfileActivity.newIntent(context!!, graph, ATTRIBUTABLE) )
    }
    recyclerView.adapter = adapter
  }

  override fun onResume() {
    super.onResume()
    presenter.fetchLastVisited()
  }

  private fun setUpState(savedInstanceState: Bundle?) {
    // Saved state wins over arguments; the fragment needs its arguments, as set by `newInstance`,
    // on a fresh start.
    val args: Bundle = savedInstanceState ?: arguments!!
    val state = args.getSerializable(STATE) as State
    // Loading is forced on even for a restored state, since a fetch follows on resume.
    presenter = presenterFactory.create(state.copy(loading = true))
  }

  override fun render(state: LastVisitedFragment.State) {
    // An empty list leaves the adapter's previous rows in place and only hides the title.
    if (!state.lastVisitedRestaurant.isEmpty()) {
      adapter.setLastVisitedRestaurants(state.lastVisitedRestaurant)
    }
    title.setVisible(!state.lastVisitedRestaurant.isEmpty())
  }

  /**
   * Serializable, so it can be put in a Bundle under `STATE`.
   */
  data class State(
      val lastVisitedRestaurant: List<LastVisitedRestaurant> = emptyList(),
      val loading: Boolean = false,
      val error: Boolean = false
  ) : Serializable
}
