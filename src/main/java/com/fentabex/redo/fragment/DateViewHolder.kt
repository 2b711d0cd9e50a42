/*
 * Binds one date option into a row cell that extends StepViewHolder. bind runs the base binding
 * first and then hides the subtitle and benefit line while options are loading. bindStepOption
 * fills the title, subtitle, status dot and best-benefit line from a non-null option. Available
 * dates show their first benefit, or a gray no-promotion label when they have none. Unavailable
 * dates get a gray dot and an empty benefit line.
 */
package com.fentabex.redo.fragment

import android.graphics.Color
import android.support.annotation.ColorInt
import android.support.v4.content.ContextCompat
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.fentabex.redo.R
import com.fentabex.redo.data.api.response.DateOption
import com.fentabex.redo.extension.getString
import com.fentabex.redo.extension.setVisible
import com.fentabex.redo.extension.toDayAndMonth
import com.fentabex.redo.extension.toDayOfTheWeek
import com.fentabex.redo.redodatelogic.DateUtils
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.utils.bindViews
import com.fentabex.redo.ui.view.SkeletonLayout

class DateViewHolder(parent: ViewGroup, listener: StepListener<DateOption>)
    : StepViewHolder<DateOption>(parent, listener, R.layout.cell_fra_proof_widget_date_cell) {

    /**
     * This override supplies the two skeleton views by id.
     */
    override val skeletonLayouts: List<SkeletonLayout> by bindViews(R.id.skeleton_status_image, R.id.skeleton_date_text)

    private val statusImage: ImageView by bindView(R.id.status_image)
    private val slotTextTitle: TextView by bindView(R.id.slot_text_title)
    private val slotTextSubtitle: TextView by bindView(R.id.slot_text_subtitle)
    private val benefitText: TextView by bindView(R.id.best_benefit_text)

    override fun bind(stepOption: DateOption?, isLoadingOptions: Boolean) {
        super.bind(stepOption, isLoadingOptions)

        // Both lines are hidden during loading and shown again once loading ends.
        slotTextSubtitle.setVisible(!isLoadingOptions)
        benefitText.setVisible(!isLoadingOptions)
    }

    override fun bindStepOption(boundStepOption: DateOption) {
        // A date that DateUtils reports as today gets the today label. Any other date gets its
        // weekday name.
        val dateName = with(boundStepOption) {
            when {
                DateUtils.isToday(date) -> itemView.context.getText(R.string.today)
                else -> date.toDayOfTheWeek()
            }
        }

        slotTextTitle.text = dateName
        slotTextSubtitle.text = boundStepOption.date.toDayAndMonth()

        with(boundStepOption) {
            if (available) {
                statusImage.setImageResource(R.drawable.green_dot)
                statusImage.contentDescription = "enable"

                // Only the first benefit is shown. An empty list gives the without_promotion text
                // in silver.
                when (val benefit = boundStepOption.benefits.firstOrNull()) {
                    null -> {
                        @ColorInt val color = ContextCompat.getColor(itemView.context, R.color.silver_dark)
                        benefitText.setTextColor(color)
                        benefitText.text = this@DateViewHolder.getString(R.string.without_promotion)
                    }
                    else -> {
                        // Menu benefits show a fixed menu label. Other benefits show the up_to
                        // text, a space, and the benefit title.
                        if (benefit.isMenu) {
                            benefitText.text = itemView.context.getText(R.string.menu_fixed)
                        } else {
                            benefitText.text =
                                    "${itemView.context.getText(R.string.up_to)} ${benefit.title}"
                        }
                        // Partner branding color when present, otherwise the app's main color
                        @ColorInt val color = benefit.partner?.brandingColors?.text
                            ?.let { Color.parseColor(it) }
                            ?: ContextCompat.getColor(itemView.context, R.color.redo_main)
                        // Color.parseColor takes forms such as #RRGGBB and throws on text it
                        // cannot parse.
                        benefitText.setTextColor(color)
                    }
                }
            } else {
                // An unavailable date sets the image, color and text here, so nothing from an
                // earlier binding of this view remains.
                statusImage.setImageResource(R.drawable.gray_dot)
                statusImage.contentDescription = "disable"
                benefitText.setTextColor(ContextCompat.getColor(itemView.context, R.color.silver_dark))
                benefitText.text = ""
            }
        }
    }
}
