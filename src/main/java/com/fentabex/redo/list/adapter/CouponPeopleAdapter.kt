/*
 * Shows party-size options as number badges and reports the tapped size to a Listener. The adapter
 * holds the sizes and the current selection. Each bind passes a size and whether it equals the
 * selection. The view holder styles itself and stores the size so its click handler can report it.
 */
package com.fentabex.redo.list.adapter

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.fentabex.redo.R
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.view.FontTextView
import com.fentabex.redo.ui.viewholders.RedoViewHolder

class CouponPeopleAdapter(val listener: Listener) : RecyclerView.Adapter<CouponPeopleAdapter.ViewHolder>() {

    var people: List<Int> = emptyList()
    /**
     * Null means nothing is chosen yet. Setting it does not notify the adapter, so rows keep their
     * old style until they are rebound.
     */
    var selected: Int? = null

    override fun getItemCount(): Int {
        return people.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val person = people[position]
        // Compares by value: with people [2, 4, 6] and selected 4, only the middle row is
        // highlighted.
        holder.bind(person, selected != null && selected!! == person)

        // Without a selection, the first option is outlined
        if (position == 0 && selected == null) {
            // Must run after bind, because bind has just cleared the background to 0 for an
            // unselected row.
            holder.selectedLayout.setBackgroundResource(R.drawable.circle_black_stroke)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(listener, parent)
    }

    class ViewHolder(listener: Listener, parent: ViewGroup) : RedoViewHolder(parent, R.layout.item_coupon_redeem_people) {

        /**
         * Set on each bind, so the click handler created once in init reports the size the row
         * currently shows.
         */
        private var selectedPeople: Int? = null

        val selectedLayout: View by bindView(R.id.selected_layout)

        private val people: FontTextView by bindView(R.id.people)

        init {
            itemView.setOnClickListener {
                listener.onPeopleSelected(selectedPeople!!)
            }
        }

        fun bind(partySize: Int, selected: Boolean) {

            selectedPeople = partySize

            people.text = partySize.toString()

            selectedLayout.setBackgroundResource(if (selected) R.drawable.circle_tealish else 0)
            people.setTextColor(ContextCompat.getColor(itemView.context, if (selected) R.color.white else R.color.greyish_brown))
        }
    }

    interface Listener {
        fun onPeopleSelected(people: Int)
    }
}
