/*
 * Shows a restaurant's reviews in a paged list under a toolbar titled with the restaurant name.
 * The fragment builds a ReviewsPresenter from a serializable State, taken from saved state or
 * arguments, and asks it for data when the view is created and again whenever the user scrolls
 * down to the end. The presenter sends back States through render, which compares them with what
 * the adapter holds. It then notifies the adapter only of the trailing loading row and the newly
 * appended reviews.
 */
package com.fentabex.redo.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fentabex.redo.R
import com.fentabex.redo.RedoApplication
import com.fentabex.redo.arch.PresentedFragment
import com.fentabex.redo.data.api.response.GraphQLRestaurant
import com.fentabex.redo.data.api.response.RestaurantReviews
import com.fentabex.redo.list.adapter.ReviewsLoadingAdapter
import com.fentabex.redo.ui.utils.bindView
import java.io.Serializable
import javax.inject.Inject

class ReviewsFragment : PresentedFragment<ReviewsFragment.State, ReviewsPresenter, ReviewsFragment.Listener>() {
    @Inject
    lateinit var presenterFactory: ReviewsPresenter.Factory

    companion object {
        private const val HEADER_TITLE = "TITLE"

        fun newInstance(restaurant: GraphQLRestaurant) =
            ReviewsFragment().apply {
                arguments = Bundle().apply {
                    // STATE is not declared here, so it comes from the base class; setUpState
                    // reads the State back under the same key.
                    putSerializable(STATE, State(restaurant.id, restaurant.reviews))
                    putString(HEADER_TITLE, restaurant.name!!)
                }
            }
    }

    /**
     * Serializable so it can travel in a Bundle; a fresh State starts with loading and error both
     * false.
     */
    data class State(val restaurantId: String,
                     val reviews: RestaurantReviews,
                     val loading: Boolean = false,
                     val error: Boolean = false) : Serializable

    interface Listener

    private val recyclerView by bindView<RecyclerView>(R.id.recycler_view)
    private val adapter = ReviewsLoadingAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RedoApplication.get(context).inject(this)

        setUpState(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_reviews, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<Toolbar>(R.id.toolbar).apply {
            // Prefers a title from saved state and otherwise falls back to the argument set in
            // newInstance.
            title = savedInstanceState?.getCharSequence(HEADER_TITLE) ?: arguments?.getCharSequence(HEADER_TITLE)
            setNavigationIcon(R.drawable.close_card)
            setNavigationOnClickListener {
                activity?.onBackPressed()
            }
        }

        this.recyclerView.apply {
            adapter = this@ReviewsFragment.adapter
            // Nested scrolling is turned off, so the list scrolls on its own rather than through a
            // parent.
            isNestedScrollingEnabled = false
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(rv, dx, dy)
                    // Only downward scrolls can trigger paging.
                    if (dy > 0) {
                        val visibleItemCount = this@apply.layoutManager!!.childCount
                        val totalItemCount = this@apply.layoutManager!!.itemCount
                        // This cast requires the list to use a LinearLayoutManager.
                        val pastVisiblesItems = (this@apply.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

                        // Example: 5 visible rows, first visible at 15, 20 items in total gives 20
                        // >= 20, so the next page is requested. This can fire on every scroll
                        // event while the end stays in view.
                        if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                            presenter.fetchData()
                        }
                    }
                }
            })
        }

        // Initial load, made once the list and its scroll listener are in place.
        presenter.fetchData()
    }

    private fun setUpState(savedInstanceState: Bundle?) {
        // The non-null cast throws if neither bundle holds a State.
        val state = (savedInstanceState ?: arguments)?.getSerializable(STATE) as State
        val presenter = presenterFactory.create(state)
        this.presenter = presenter
    }

    override fun render(state: State) {
        // The adapter's previous reviews and loading flag are read before they are overwritten, so
        // the change between the old and new State can be worked out.
        val reviews = this.adapter.reviews
        val prevItemCount = reviews?.let { it.size } ?: 0
        val delta = state.reviews.list.count() - prevItemCount
        val wasLoading = adapter.loading
        this.adapter.reviews = state.reviews.list
        this.adapter.loading = state.loading

        // The loading row sits just after the old reviews, at index prevItemCount. Example: 10
        // reviews while loading, then a State with 15 reviews and loading false removes row 10 and
        // then inserts rows 10 to 14.
        if (wasLoading && !state.loading) {
            adapter.notifyItemRemoved(prevItemCount)
        }

        if (!wasLoading && state.loading) {
            adapter.notifyItemInserted(prevItemCount)
        }

        // Only growth is notified; when delta is zero or negative, no range change is reported
        // here.
        if (delta > 0) {
            adapter.notifyItemRangeInserted(prevItemCount, delta)
        }
    }
}
