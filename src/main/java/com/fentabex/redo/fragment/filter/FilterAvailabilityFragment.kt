/*
 * Runs a restaurant availability filter in which the user picks one of the next 30 days and one of
 * four meal time ranges. newInstance stores a State in the arguments, setUpState recovers it and
 * the Factory builds a Presenter. The Presenter's init restores any availability filter already
 * applied. Taps on date rows and meal containers reach the Presenter, which copies the state with
 * the new choice and calls triggerSearch. render then repaints the four range icons and the two
 * date rows that changed. newSearchModel turns the current choice into an AvailabilityFilter built
 * from the current country's meal times.
 */
package com.fentabex.redo.fragment.filter

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.fentabex.redo.R
import com.fentabex.redo.arch.PresentedBottomSheetDialogFragment
import com.fentabex.redo.data.config.ConfigManager
import com.fentabex.redo.data.config.CountryMealTimes
import com.fentabex.redo.data.config.MealTimes
import com.fentabex.redo.data.model.SearchModel
import com.fentabex.redo.data.repository.SearchRestaurantsRepository
import com.fentabex.redo.extension.onlyDateString
import com.fentabex.redo.list.adapter.AvailabilityDateAdapter
import com.fentabex.redo.redodatelogic.DateUtils
import com.fentabex.redo.trackers.TrackingUtils
import com.fentabex.redo.tracking.TrackingEvent
import com.fentabex.redo.ui.view.FontButton
import com.fentabex.redo.utils.DeviceUtils
import com.fentabex.redo.utils.UserPreferences
import java.util.Date
import javax.inject.Inject

class FilterAvailabilityFragment : FilterFacetFragment<FilterAvailabilityFragment.State,
        FilterAvailabilityFragment.Presenter>() {

    /**
     * allDates holds 30 entries from DateUtils.addDays(Date(), 0..29), so each one keeps the time
     * of day at which the State was built. selectedDate defaults to the first entry, today, and
     * the range defaults to Night. Every change goes through copy, which leaves the other fields
     * as they are.
     */
    data class State(
            val allDates: List<Date> = (0 until 30).map { DateUtils.addDays(Date(), it) },
            val selectedDate: Date = allDates[0],
            val selectedTimeRange: TimeRange = TimeRange.Night,
            override val params: SearchModel,
            override val totalRecords: Int = 0,
            override val loading: Boolean = false,
            override val error: Boolean = false) : FilterFacetFragment.State(params, totalRecords, loading, error)

    class Presenter(searchRepository: SearchRestaurantsRepository,
                    state: State,
                    trackingUtils: TrackingUtils,
                    val userPreferences: UserPreferences,
                    val configManager: ConfigManager) : FilterFacetFragment.Presenter<State>(state,
            searchRepository, trackingUtils) {

        // Meal times are looked up once per presenter for the current country; the !! makes
        // construction throw if no country is set.
        private val mealTimes=MealTimes.getCountryMealTimes(userPreferences.currentCountry!!)

        init {
            // Restore the date and time range from an already applied availability filter
            val newState = state.params.availability?.let {
                // The date is matched by onlyDateString, so time of day is ignored. The range is
                // matched by comparing timeFrom strings in enum order, and the first hit wins: a
                // stored timeFrom equal to noon.first selects Noon. A saved date outside the
                // 30-day window, or an unmatched time, keeps the default.
                state.copy(
                        selectedDate = state.allDates.firstOrNull { d -> it.date == d.onlyDateString() } ?: state.selectedDate,
                        selectedTimeRange = TimeRange.values().firstOrNull { range -> range.timeFrom(mealTimes) == it.timeFrom } ?: state.selectedTimeRange,
                        loading = false)
            } ?: state.copy(loading = false)
            this.state = newState
        }

        override fun newSearchModel(): SearchModel {
            // The filter's start and end times come from the selected range's pair in the country
            // meal times. searchType is forced to AVAILABILITY, and all other params are carried
            // over by copy.
            val filter = SearchRestaurantsRepository.AvailabilityFilter(state.selectedDate.onlyDateString(), state
                    .selectedTimeRange.timeFrom(mealTimes), state
                    .selectedTimeRange.timeTo(mealTimes))
            return state.params.copy(searchType = SearchModel.SearchType.AVAILABILITY, availability = filter)
        }

        // Mirrors the base class's search status into this State so render sees the count, loading
        // and error flags.
        override fun setState(totalRecords: Int, loading: Boolean, error: Boolean) {
            state = state.copy(totalRecords = totalRecords, loading = loading, error = error)
        }

        fun onDateClicked(date: Date) {
            // The event carries the date's position in allDates; the third day gives index 2, and
            // indexOf gives -1 for a date not in the list. Tracking is sent before the state
            // change and the search.
            val trackingEvent = TrackingEvent.AvailabilityFilterSelectDate(date.onlyDateString(), state.allDates
                    .indexOf(date))
            trackingUtils.sendEvent(trackingEvent)
            state = state.copy(selectedDate = date)
            triggerSearch()
        }

        // Same order as onDateClicked: track first, then store the range and search again with the
        // new meal window.
        fun onMealClicked(timeRange: TimeRange) {
            trackingUtils.sendEvent(TrackingEvent.AvailabilityFilterSelectTimeRange(timeRange))
            state = state.copy(selectedTimeRange = timeRange)
            triggerSearch()
        }

    }

    /**
     * The injected dependencies are fixed, while the State comes from the saved bundle, so create
     * takes it at runtime.
     */
    class Factory @Inject constructor(val searchRepository: SearchRestaurantsRepository,
                                      val trackingUtils: TrackingUtils,
                                      val userPreferences: UserPreferences,
                                      val configManager: ConfigManager) {
        fun create(state: State): Presenter = Presenter(searchRepository, state, trackingUtils, userPreferences, configManager)

    }

    /**
     * Each constant ties together its container, circle and image from Views, its start and end
     * times (first and second of the country pair) and its two icons. Declaration order matters,
     * because restoration picks the first range with a matching timeFrom.
     */
    enum class TimeRange {
        Morning {
            override fun imageView(views: Views): ImageView = views.morningImage
            override fun containerView(views: Views): View = views.morningContainer
            override fun circleView(views: Views): View = views.morningCircle
            override fun timeFrom(mealTimes: CountryMealTimes): String = mealTimes.morning.first
            override fun timeTo(mealTimes: CountryMealTimes): String = mealTimes.morning.second
            override fun enabledImageRes(): Int = R.drawable.icon_filter_morning_enabled
            override fun normalImageRes(): Int = R.drawable.icon_filter_morning
        },
        Noon {
            override fun imageView(views: Views): ImageView = views.noonImage
            override fun containerView(views: Views): View = views.noonContainer
            override fun circleView(views: Views): View = views.noonCircle
            override fun timeFrom(mealTimes: CountryMealTimes): String = mealTimes.noon.first
            override fun timeTo(mealTimes: CountryMealTimes): String = mealTimes.noon.second
            override fun enabledImageRes(): Int = R.drawable.icon_filter_noon_enabled
            override fun normalImageRes(): Int = R.drawable.icon_filter_noon
        },
        Afternoon {
            override fun imageView(views: Views): ImageView = views.afternoonImage
            override fun containerView(views: Views): View = views.afternoonContainer
            override fun circleView(views: Views): View = views.afternoonCircle
            override fun timeFrom(mealTimes: CountryMealTimes): String = mealTimes.afternoon.first
            override fun timeTo(mealTimes: CountryMealTimes): String = mealTimes.afternoon.second
            override fun enabledImageRes(): Int = R.drawable.icon_filter_afternoon_enabled
            override fun normalImageRes(): Int = R.drawable.icon_filter_afternoon
        },
        Night {
            override fun imageView(views: Views): ImageView = views.nightImage
            override fun containerView(views: Views): View = views.nightContainer
            override fun circleView(views: Views): View = views.nightCircle
            override fun timeFrom(mealTimes: CountryMealTimes): String = mealTimes.night.first
            override fun timeTo(mealTimes: CountryMealTimes): String = mealTimes.night.second
            override fun enabledImageRes(): Int = R.drawable.icon_filter_night_enabled
            override fun normalImageRes(): Int = R.drawable.icon_filter_night
        };

        abstract fun imageView(views: Views): ImageView
        abstract fun containerView(views: Views): View
        abstract fun circleView(views: Views): View
        abstract fun timeFrom(mealTimes: CountryMealTimes): String
        abstract fun timeTo(mealTimes: CountryMealTimes): String

        abstract fun enabledImageRes(): Int
        abstract fun normalImageRes(): Int

        fun selectedBackground(context: Context): Drawable? =
                ContextCompat.getDrawable(context, R.drawable.white_circle_selected)

        fun normalBackground(context: Context): Drawable? =
                ContextCompat.getDrawable(context, R.drawable.white_circle)

        /**
         * Called for every range on each render with selected true for just one, so only the
         * chosen range shows the selected circle and enabled icon.
         */
        fun render(context: Context, views: Views, selected: Boolean) {
            if (selected) {
                circleView(views).background = selectedBackground(context)
                imageView(views).setImageDrawable(ContextCompat.getDrawable(context, enabledImageRes()))
            } else {
                circleView(views).background = normalBackground(context)
                imageView(views).setImageDrawable(ContextCompat.getDrawable(context, normalImageRes()))
            }
        }
    }

    /**
     * Every lookup uses !!, so building Views throws if the layout lacks any of these ids. The
     * breakfast, lunch, snack and dinner ids back the morning, noon, afternoon and night fields.
     */
    class Views(view: View) {
        val allRecyclerView = view.findViewById<RecyclerView>(R.id.all_recycler_view)!!
        val button = view.findViewById<FontButton>(R.id.button)!!
        val buttonLayout = view.findViewById<FrameLayout>(R.id.button_layout)!!
        val close = view.findViewById<ImageView>(R.id.close)!!

        val morningContainer = view.findViewById<View>(R.id.breakfast_filter_container)!!
        val noonContainer = view.findViewById<View>(R.id.lunch_filter_container)!!
        val afternoonContainer = view.findViewById<View>(R.id.snack_filter_container)!!
        val nightContainer = view.findViewById<View>(R.id.dinner_filter_container)!!

        val morningCircle = view.findViewById<View>(R.id.breakfast_filter_circle)!!
        val noonCircle = view.findViewById<View>(R.id.lunch_filter_circle)!!
        val afternoonCircle = view.findViewById<View>(R.id.snack_filter_circle)!!
        val nightCircle = view.findViewById<View>(R.id.dinner_filter_circle)!!

        val morningImage = view.findViewById<ImageView>(R.id.breakfast_filter_image)!!
        val noonImage = view.findViewById<ImageView>(R.id.lunch_filter_image)!!
        val afternoonImage = view.findViewById<ImageView>(R.id.snack_filter_image)!!
        val nightImage = view.findViewById<ImageView>(R.id.dinner_filter_image)!!
    }

    /**
     * Assigned in onViewCreated; render reads it, so a render before that point throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: AvailabilityDateAdapter

    /**
     * Null until onViewCreated. The !! reads here and in the getters below depend on that call
     * having run.
     */
    private var views: Views? = null

    @Inject
    lateinit var factory: Factory

    @Inject
    lateinit var deviceUtils: DeviceUtils

    override val type = Type.AVAILABILITY

    /**
     * The presenter is built from the recovered state, so factory must already be injected when
     * this runs.
     */
    override fun setUpState(savedInstanceState: Bundle?) {
        val state = recoverState(savedInstanceState)
        presenter = factory.create(state)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_filter_availability, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Views is assigned before super.onViewCreated because the buttonLayout, applyButton and
        // closeView overrides dereference views with !! and would throw if read earlier.
        this.views = Views(view)
        super.onViewCreated(view, savedInstanceState)
        // The adapter only receives the initial list and selection; later date changes reach it
        // through render.
        adapter = AvailabilityDateAdapter(presenter.state.allDates, presenter.state.selectedDate, { date ->
            presenter.onDateClicked(date)
        })
        views!!.allRecyclerView.adapter = adapter
        TimeRange.values().forEach { timeRange ->
            timeRange.containerView(views!!).setOnClickListener { _ -> presenter.onMealClicked(timeRange) }
        }
        // Scrolls only when the restored date is not today. indexOf finds it because init picks
        // selectedDate from allDates itself, so the Date values are equal.
        if (presenter.state.selectedDate != presenter.state.allDates[0]) {
            views!!.allRecyclerView.scrollToPosition(presenter.state.allDates.indexOf(presenter.state.selectedDate))
        }
    }

    override fun render(state: State) {
        super.render(state)
        TimeRange.values().forEach {
            it.render(context!!, views!!, state.selectedTimeRange == it)
        }
        // Only the old and new positions are rebound. Moving from index 0 to 4 notifies rows 0 and
        // 4 instead of the whole list, and nothing happens when the date is unchanged.
        val selectedDate = adapter.selectedDate
        if (selectedDate != state.selectedDate ) {
            adapter.selectedDate=state.selectedDate
            adapter.notifyItemChanged(adapter.options.indexOf(selectedDate))
            adapter.notifyItemChanged(adapter.options.indexOf(state.selectedDate))
        }
    }

    /**
     * These getters throw if read before onViewCreated has set views.
     */
    override val buttonLayout: View get() = views!!.buttonLayout
    override val applyButton: FontButton get() = views!!.button
    override val closeView: View get() = views!!.close


    companion object {
        /**
         * A null model is replaced with a default SearchModel(). The State is serialized under the
         * STATE key with all other fields at their defaults, so the 30 days are counted from the
         * moment newInstance runs.
         */
        fun newInstance(searchModel: SearchModel?): FilterAvailabilityFragment {
            val fragment = FilterAvailabilityFragment()
            val bundle = Bundle()
            bundle.putSerializable(PresentedBottomSheetDialogFragment.STATE, State(params = searchModel?: SearchModel()))
            fragment.arguments = bundle
            return fragment
        }
    }
}
