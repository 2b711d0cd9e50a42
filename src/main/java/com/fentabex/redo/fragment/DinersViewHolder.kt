/*
 * Shows one party-size choice in a booking step list: a status dot for whether the size is
 * available and a formatted diner count. The base StepViewHolder receives the parent, listener and
 * row layout, and bindStepOption fills the row's views for each PartySizeOption.
 */
package com.fentabex.redo.fragment

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.fentabex.redo.R
import com.fentabex.redo.data.api.response.PartySizeOption
import com.fentabex.redo.extension.getString
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.utils.bindViews
import com.fentabex.redo.ui.view.SkeletonLayout
import java.text.MessageFormat

class DinersViewHolder(parent: ViewGroup, listener: StepListener<in PartySizeOption>) :
        StepViewHolder<PartySizeOption>(parent, listener, R.layout.cell_fra_proof_widget_diner_cell) {

    /**
     * Gives the base class the two skeleton placeholders that cover the image and text of this
     * row.
     */
    override val skeletonLayouts by bindViews<SkeletonLayout>(R.id.skeleton_status_image, R.id.skeleton_diners_text)

    val statusImage by bindView<ImageView>(R.id.status_image)
    val dinersText by bindView<TextView>(R.id.diners_text)

    override fun bindStepOption(boundStepOption: PartySizeOption) {
        // Available sizes get the green dot and all others the gray dot, with a matching content
        // description for screen readers.
        statusImage.setImageResource(if (boundStepOption.available) R.drawable.green_dot else R.drawable.gray_dot)
        statusImage.contentDescription = if (boundStepOption.available) "enable" else "disable"
        // MessageFormat fills the placeholders of the booking_diners pattern with the option's
        // value.
        dinersText.text = MessageFormat.format(getString(R.string.booking_diners), boundStepOption.value)
    }
}
