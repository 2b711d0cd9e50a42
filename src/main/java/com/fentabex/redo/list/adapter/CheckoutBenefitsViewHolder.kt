/*
 * Renders one checkout benefit row, or a "without promotion" placeholder row when the benefit is
 * null. Tapping anywhere on the row calls the Listener's onClickSlot, which receives no argument.
 */
package com.fentabex.redo.list.adapter

import android.support.v4.content.ContextCompat
import android.view.ViewGroup
import com.fentabex.redo.R
import com.fentabex.redo.data.api.response.Benefit
import com.fentabex.redo.extension.brandingColor
import com.fentabex.redo.extension.setVisible
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.view.FontTextView
import com.fentabex.redo.ui.viewholders.RedoViewHolder

/**
 * Open, with an overridable layoutId, so a subclass can reuse bind with another layout; that
 * layout must still contain benefit_title and benefit_subtitle.
 */
open class CheckoutBenefitsViewHolder(parent: ViewGroup,
                                      layoutId: Int = R.layout.item_checkout_benefit) : RedoViewHolder(parent, layoutId) {

    private val benefitTitle: FontTextView by bindView(R.id.benefit_title)
    private val benefitSubtitle: FontTextView by bindView(R.id.benefit_subtitle)

    interface Listener {
        fun onClickSlot()
    }

    /**
     * The click listener is set again on every bind, so the row reports to the listener passed
     * most recently. A non-null benefit colours its title with the benefit's branding colour. Null
     * shows the placeholder text in silver_dark and hides the subtitle.
     */
    fun bind(benefit: Benefit?, listener: Listener) {
        itemView.setOnClickListener { listener.onClickSlot() }

        if (benefit != null) {
            benefitTitle.text = benefit.title
            benefitTitle.setTextColor(benefit.brandingColor(itemView.context))
            benefitSubtitle.text = benefit.subtitle
        } else {
            benefitTitle.text = itemView.context.getText(R.string.without_promotion)
            benefitTitle.setTextColor(ContextCompat.getColor(itemView.context, R.color.silver_dark))
            benefitSubtitle.setVisible(false)
        }
    }

}
