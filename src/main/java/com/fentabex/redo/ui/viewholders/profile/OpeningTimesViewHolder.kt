/*
 * Shows a restaurant's current opening status with an expandable schedule below it.
 * bindToRestaurant first runs configureCell, which picks the labels, status icon and visibility
 * from the status string. It then runs setOpeningTimes, which fills the schedule rows and wires
 * the tap that expands or collapses them. The expanded flag is the only state kept between taps,
 * and it decides which animation the next tap runs.
 */
package com.fentabex.redo.ui.viewholders.profile

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fentabex.redo.R
import com.fentabex.redo.RedoApplication
import com.fentabex.redo.data.api.response.GraphQLRestaurant
import com.fentabex.redo.data.api.response.OpeningDay
import com.fentabex.redo.extension.inflateChild
import com.fentabex.redo.ui.DropDownAnim
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.utils.bindViews
import com.fentabex.redo.ui.view.SkeletonLayout

class OpeningTimesViewHolder(parent: ViewGroup) : RestaurantProfileViewHolderWithSkeleton(parent, R.layout.opening_times_view_holder) {
    companion object {
        /**
         * Event name sent along with the restaurant id each time the status row is tapped.
         */
        const val EVENT_RESTAURANT_PROFILE_OPENING_TIMES_INTERACTION = "restaurant-profile-opening-times-interaction"
    }

    init {
        RedoApplication.get(parent.context).inject(this)
    }

    override val skeletonLayouts: List<SkeletonLayout> by bindViews(R.id.status_skeleton)
    val statusContainer: View by bindView(R.id.status_container)
    val arrow: ImageView by bindView(R.id.arrow)
    val statusImage: ImageView by bindView(R.id.status_image)
    val currentStatus: TextView by bindView(R.id.current_status)
    val nextStatus: TextView by bindView(R.id.next_status)
    val scheduleView: LinearLayout by bindView(R.id.schedule)
    var expanded = false

    override fun bindToRestaurant(restaurant: GraphQLRestaurant) {
        configureCell(restaurant)
        setOpeningTimes(restaurant)
    }

    private fun configureCell(restaurant: GraphQLRestaurant) {
        // permanently_closed shows only the current label with the closed icon, and now_open adds
        // the next label and the open icon. unknown or a missing status hides the whole item. Any
        // other value shows both labels but sets no icon resource, so the image keeps whatever it
        // already had.
        when (restaurant.openingTimes?.currentStatus?.status) {
            "permanently_closed" -> {
                showCurrentLabel(restaurant.openingTimes!!.currentStatus!!.currentStatusLabel)
                setClosedStatus()
            }
            "now_open" -> {
                showCurrentLabel(restaurant.openingTimes!!.currentStatus!!.currentStatusLabel)
                showNextLabel(restaurant.openingTimes!!.currentStatus!!.nextStatusLabel)
                statusImage.setImageResource(R.drawable.status_open)
            }
            "unknown" -> hideCell()
            null -> hideCell()
            else -> {
                showCurrentLabel(restaurant.openingTimes!!.currentStatus!!.currentStatusLabel)
                showNextLabel(restaurant.openingTimes!!.currentStatus!!.nextStatusLabel)
            }
        }
        // Runs after every branch, including the ones that hid the item.
        statusImage.visibility = View.VISIBLE
    }

    private fun setOpeningTimes(restaurant: GraphQLRestaurant) {
        val scheduleOpeningTimes = restaurant.openingTimes?.schedule
        // A null or empty schedule changes nothing here, so the arrow and click listener stay as
        // they were. Because this runs after configureCell, a non-empty schedule shows the arrow
        // and sets a listener even for a permanently closed status.
        if (scheduleOpeningTimes?.isNotEmpty() == true) {
            populateScheduleView(scheduleOpeningTimes)
            arrow.visibility = View.VISIBLE
            statusContainer.setOnClickListener {
                trackingUtils.sendEvent(EVENT_RESTAURANT_PROFILE_OPENING_TIMES_INTERACTION, restaurant.id)
                // Animates toward the opposite of the stored state and then flips it. Starting
                // from false, the first tap expands the schedule with the up arrow and sets
                // expanded to true, and the second tap collapses it.
                animateScheduleView(!expanded)
                expanded = !expanded
            }
        }
    }

    private fun hideCell() {
        itemView.visibility = View.GONE
    }

    private fun showCurrentLabel(currentStatusLabel: String?) {
        currentStatus.setTypeface(null, Typeface.BOLD)
        currentStatus.text = "$currentStatusLabel."
        currentStatus.visibility = View.VISIBLE
    }

    private fun showNextLabel(nextStatusLabel: String?) {
        nextStatus.text = nextStatusLabel
        nextStatus.visibility = View.VISIBLE
    }

    private fun setClosedStatus() {
        arrow.visibility = View.GONE
        statusImage.setImageResource(R.drawable.status_down_close)
        // Passing null removes the tap handler, so the status row no longer toggles the schedule.
        statusContainer.setOnClickListener(null)
    }

    private fun populateScheduleView(scheduleOpeningTimes: List<OpeningDay>) {
        // Clears the rows from an earlier bind so that rebinding does not append a second copy of
        // the schedule.
        scheduleView.removeAllViews()
        scheduleOpeningTimes.forEach { day ->
            val view = scheduleView.inflateChild(R.layout.item_schedule)
            val dayName = view.findViewById<TextView>(R.id.day_name)
            val shiftsLabel = view.findViewById<TextView>(R.id.shifts_label)
            dayName.text = day.dayName
            shiftsLabel.text = day.shiftsLabel
            // Only the day flagged as the current date is set to bold; the other rows keep the
            // inflated layout's typeface.
            if (day.isCurrentDate) {
                dayName.setTypeface(null, Typeface.BOLD)
                shiftsLabel.setTypeface(null, Typeface.BOLD)
            }
            scheduleView.addView(view)
        }
    }

    private fun animateScheduleView(animateIn: Boolean) {
        if (animateIn) {
            arrow.setImageResource(R.drawable.ic_arrow_up)
            DropDownAnim.expand(scheduleView)
        } else {
            arrow.setImageResource(R.drawable.ic_arrow_down)
            DropDownAnim.collapse(scheduleView)
        }
    }
}
