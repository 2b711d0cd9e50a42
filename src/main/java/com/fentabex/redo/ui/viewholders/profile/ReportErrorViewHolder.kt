/*
 * Shows a tappable report-an-error cell with one skeleton while loading. Its title is an emoji
 * built from a fixed code point, then a space, then the report_title string.
 */
package com.fentabex.redo.ui.viewholders.profile

import android.view.ViewGroup
import android.widget.TextView

import com.fentabex.redo.R
import com.fentabex.redo.data.api.response.GraphQLRestaurant
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.utils.bindViews
import com.fentabex.redo.ui.view.SkeletonLayout
import com.fentabex.redo.utils.StringUtils

class ReportErrorViewHolder(parent: ViewGroup, val listener: Listener) : RestaurantProfileViewHolderWithSkeleton(
        parent,
        R.layout.cell_report_error) {

    interface Listener {
        fun onReportErrorClicked()
    }

    private val titleTextView: TextView by bindView(R.id.title)
    override val skeletonLayouts: List<SkeletonLayout> by bindViews(R.id.skeleton)

    init {

        // This tap does not check the loading flag, so it is forwarded even while the skeleton is
        // showing.
        itemView.setOnClickListener { listener.onReportErrorClicked() }
    }

    /**
     * The restaurant is not read, so the title is rebuilt the same way on every non-loading bind.
     */
    override fun bindToRestaurant(restaurant: GraphQLRestaurant) {
        val emoji = StringUtils.emoji(0x1F575)
        val text = itemView.context.getString(R.string.report_title)

        titleTextView.text = "$emoji $text"
    }
}
