/*
 * Base for bottom-sheet filter dialogs that show a live count of matching results before the user
 * applies a filter. Each trigger from the presenter immediately marks the state as loading. One
 * repository search then runs 500 ms after the last trigger, and its total lands in the state.
 * render turns that state into the apply button's text and enabled flag. Applying dismisses the
 * sheet and passes the presenter's SearchModel to the host, which must implement Listener. After
 * layout, the button layout is offset so it sits at the bottom of the content area while the sheet
 * slides.
 */
package com.fentabex.redo.fragment.filter

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.CoordinatorLayout
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.FrameLayout
import com.fentabex.redo.R
import com.fentabex.redo.RedoApplication
import com.fentabex.redo.arch.Presented
import com.fentabex.redo.arch.PresentedBottomSheetDialogFragment
import com.fentabex.redo.data.model.SearchModel
import com.fentabex.redo.data.repository.SearchRestaurantsRepository
import com.fentabex.redo.trackers.TrackingUtils
import com.fentabex.redo.tracking.FilterModalClosePayload
import com.fentabex.redo.tracking.FilterModalNoResultsPayload
import com.fentabex.redo.ui.view.FontButton
import java.io.Serializable
import java.text.MessageFormat
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject

abstract class FilterFacetFragment<S : FilterFacetFragment.State, P : FilterFacetFragment.Presenter<S>> : PresentedBottomSheetDialogFragment<S, P>() {

    companion object {
        const val EVENT_FILTER_MODAL_CLOSE = "filter-modal-close"
        const val EVENT_FILTER_TOGGLE = "filter-toggle"
        const val EVENT_FILTER_MODAL_CLEAN = "filter-modal-clean"
        const val EVENT_FILTER_NO_RESULTS = "filter-modal-no-results"
    }

    @Inject
    lateinit var trackingUtils: TrackingUtils

    /**
     * Set in onAttach by casting the host context, so a host that does not implement Listener
     * throws ClassCastException there; cleared in onDetach.
     */
    var mListener: Listener? = null

    abstract val type: Type
    abstract val buttonLayout: View
    abstract val applyButton: FontButton
    abstract val closeView: View

    /**
     * Window y at which the button layout's top should sit so it ends at the content view's
     * bottom; computed in the posted block of setUpFloatingButton.
     */
    private var desiredButtonTop = 0f
    private var statusBarHeight = 0f

    interface Listener {
        fun onUserRequestedToApplyNewFilters(searchModel: SearchModel)
    }

    /**
     * value is the string sent in the tracking payloads.
     */
    enum class Type(val value: String) {
        ZONE("zone"), PRICE("priceCategory"), STYLE("suitableToGoWithTag"), CUISINE("cuisine"), AVAILABILITY("availability")
    }

    /**
     * totalRecords 0 stands both for "not searched yet" and "no results"; onViewAttached cannot
     * tell them apart.
     */
    open class State(open val params: SearchModel, open val totalRecords: Int = 0, open val loading: Boolean = false, open val error: Boolean = false) : Serializable

    abstract class Presenter<S : State>(state: S,
                                        val searchRepository: SearchRestaurantsRepository,
                                        val trackingUtils: TrackingUtils) : com.fentabex.redo.arch.Presenter<S>(state) {

        abstract fun newSearchModel(): SearchModel

        val searcher: PublishSubject<Boolean> = PublishSubject.create()

        private val searchSubscription: Subscription

        /**
         * doOnNext runs before debounce so every trigger shows loading at once, while debounce
         * collapses bursts, e.g. triggers at 0, 200 and 400 ms give one doSearch about 900 ms.
         */
        init {
            searchSubscription = searcher.doOnNext { setState(loading = true, error = false) }
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .subscribe { doSearch() }
        }

        override fun onViewAttached(presented: Presented<S, *>) {
            super.onViewAttached(presented)

            // A nonzero count, such as one restored into the state, is rendered as is instead of
            // searching again.
            if (state.totalRecords == 0) {
                triggerSearch()
            } else {
                view?.render(state)
            }
        }

        fun doSearch() {
            // newSearchModel is built when the debounce fires, so the request reflects the
            // selections current at that moment; results are handled on the main thread.
            searchRepository.getRequest(newSearchModel().toSearchParams(), false)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        val totalRecords = it.totalRecords
                        // error is omitted, so it keeps the false value the trigger set.
                        setState(totalRecords, loading = false)
                    }, {
                        // totalRecords is kept, so render shows the unknown-results text if an
                        // earlier count was nonzero, else the no-results text.
                        setState(loading = false, error = true)
                    })

        }

        fun triggerSearch() {
            searcher.onNext(true)
        }

        fun release() {
            searchSubscription.unsubscribe()
        }

        // Omitted arguments keep the current state's values.
        abstract fun setState(totalRecords: Int = state.totalRecords, loading: Boolean = state.loading, error: Boolean = state.error)
    }

    abstract fun setUpState(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection happens before setUpState, so trackingUtils is set by the time the view is
        // created.
        RedoApplication.get(context).inject(this)
        setUpState(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        closeView.setOnClickListener {
            trackClose()
            dismiss()
        }
        applyButton.setOnClickListener {
            dismiss()
            mListener?.onUserRequestedToApplyNewFilters(presenter.newSearchModel())
        }
        setUpFloatingButton(view)
    }

    override fun render(state: S) {
        val button: FontButton = applyButton
        // Enabled only when not loading and the count is nonzero; e.g. (12, false, true) shows the
        // unknown-results text enabled, and (0, false, false) shows no results disabled.
        if (!state.loading && state.totalRecords != 0) {
            button.isEnabled = true
            button.setTextColor(ContextCompat.getColor(button.context, R.color.white))
            button.text = if (state.error) {
                button.context.getString(R.string.filter_unknown_results)
            } else {
                // MessageFormat fills the count into the placeholder of filter_show_results.
                MessageFormat.format(button.context.getString(R.string.filter_show_results), state.totalRecords)
            }
        } else {
            button.isEnabled = false
            button.setTextColor(ContextCompat.getColor(button.context, R.color.brownish_grey))

            if (state.loading) {
                button.text = button.context.getString(R.string.filter_loading)
            } else {
                button.text = button.context.getString(R.string.filter_no_results)
                // Sent on every render that reaches this branch, not once per dialog.
                trackingUtils.sendEvent(EVENT_FILTER_NO_RESULTS, FilterModalNoResultsPayload(type.value))
            }
        }
    }

    private fun setUpFloatingButton(view: View) {
        // Posted so the heights and window positions read below are measured after layout.
        view.post {
            val activity: FragmentActivity = activity!!
            val root = activity.window.findViewById<View>(android.R.id.content)
            val rootHeight = root.height
            val rect = Rect()
            activity.window.decorView.getWindowVisibleDisplayFrame(rect)
            statusBarHeight = rect.top.toFloat()
            // E.g. a root height of 1800 and a button height of 150 give 1650.
            desiredButtonTop = rootHeight.toFloat() - buttonLayout.height.toFloat()
            val location = IntArray(2)
            view.getLocationInWindow(location)
            val actualTop = location[1]
            attachCallback(view, actualTop)
        }
    }

    private fun attachCallback(view: View, actualTop: Int) {
        // Resolved through the parent FrameLayout's CoordinatorLayout params; any mismatch in that
        // chain gives null, and the safe calls below do nothing.
        val behavior = ((view.parent as? FrameLayout)?.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? BottomSheetBehavior<*>
        behavior?.isHideable = false

        // Only when the sheet's top is above the desired line does the button need pulling down,
        // e.g. desired 1650, actualTop 900, status bar 60 gives y = 810.
        if (desiredButtonTop > actualTop) {
            buttonLayout.y = desiredButtonTop - actualTop + statusBarHeight
            behavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // Keeps the button at the same screen line as the sheet's top moves.
                    buttonLayout.y = desiredButtonTop - bottomSheet.top
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // isHideable is false, so this dismiss only runs if the sheet still reaches
                    // the hidden state.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) dismiss()
                }
            })

        } else {
            behavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // No need for sliding, since the view didn't move.
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) dismiss()
                }
            })
        }
    }

    private fun trackClose() {
        trackingUtils.sendEvent(EVENT_FILTER_MODAL_CLOSE, FilterModalClosePayload(type.value))
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        mListener = context as Listener
    }

    override fun onDestroy() {
        // Stops the debounced search subscription before the fragment is torn down.
        presenter.release()
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }
}
