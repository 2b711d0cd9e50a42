/*
 * Shows a list of dates as cards in a RecyclerView, each with weekday, day-of-month and month
 * labels, and highlights the one equal to selectedDate. The adapter creates a ViewHolder per row
 * and passes it the shared click callback. onBindViewHolder hands each holder its date and whether
 * that date is selected. A tap reports the row's bound date to the callback, but the adapter never
 * changes selectedDate itself, so the highlight moves only when selectedDate is reassigned and
 * rows are rebound.
 */
package com.fentabex.redo.list.adapter

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fentabex.redo.R
import com.fentabex.redo.extension.monthDay
import com.fentabex.redo.extension.shortMonth
import com.fentabex.redo.extension.shortWeekday
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.viewholders.RedoViewHolder
import java.util.Date

/**
 * Adapter & ViewHolder implementation to show a date options list.
 */
class AvailabilityDateAdapter(val options: List<Date>,
                              var selectedDate: Date,
                              val listener: (Date) -> Unit) : RecyclerView.Adapter<AvailabilityDateAdapter.ViewHolder>() {

  override fun onCreateViewHolder(parent: ViewGroup, position: Int) = ViewHolder(parent, listener)

  override fun getItemCount() = options.size

  override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
    val date = options[position]
    // Date equality compares exact milliseconds, so a selectedDate with a different time of day
    // than the option is not highlighted.
    viewHolder.bind(date, date == selectedDate)
  }

  class ViewHolder(parent: ViewGroup,
                   val listener: (Date) -> Unit) : RedoViewHolder(parent, R.layout.item_date_filter) {

    val weekday by bindView<TextView>(R.id.weekday)
    val monthDay by bindView<TextView>(R.id.monthday)
    val month by bindView<TextView>(R.id.month)
    val container by bindView<View>(R.id.container)

    /**
     * Null until the first bind, so a click before binding is ignored.
     */
    private var date: Date? = null
    /**
     * Colours and drawables are resolved once per holder and reused on every rebind.
     */
    private val selectedTextColor = ContextCompat.getColor(itemView.context, R.color.white)
    private val normalTextColor = ContextCompat.getColor(itemView.context, R.color.brownish_grey)
    private val selectedBackground = ContextCompat.getDrawable(itemView.context, R.drawable.redo_card_selected)
    private val normalBackground = ContextCompat.getDrawable(itemView.context, R.drawable.redo_card)

    init {
      itemView.setOnClickListener {
        date?.let {
          listener(it)
        }
      }
    }

    fun bind(date: Date, selected: Boolean) {
      this.date = date

      weekday.text = date.shortWeekday().uppercase()
      monthDay.text = date.monthDay()
      month.text = date.shortMonth().uppercase()

      // Both branches set every styled view, because recycled holders keep the previous row's
      // styling.
      if (selected) {
        container.background = selectedBackground
        weekday.setTextColor(selectedTextColor)
        monthDay.setTextColor(selectedTextColor)
        month.setTextColor(selectedTextColor)
      } else {
        container.background = normalBackground
        weekday.setTextColor(normalTextColor)
        monthDay.setTextColor(normalTextColor)
        month.setTextColor(normalTextColor)
      }

    }
  }
}
