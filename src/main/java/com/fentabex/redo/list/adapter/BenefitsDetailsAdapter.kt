/*
 * Renders a list of Benefit rows, each with a logo, title, subtitle, an end date or live
 * countdown, description, terms and an optional menu thumbnail. Clicks on a row's selector or menu
 * photo go to a wrapping Listener, which forwards them to the optional outer listener or does
 * nothing when there is none. In selection mode each row shows a radio selector, and a loyalty
 * benefit that LoyaltyUtils says cannot be used gets an overlay that blocks clicks. The end-time
 * text is built on bind and built again whenever a row is re-attached to the window.
 */
package com.fentabex.redo.list.adapter

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.fentabex.redo.R
import com.fentabex.redo.RedoApplication
import com.fentabex.redo.data.api.response.Benefit
import com.fentabex.redo.extension.brandingColor
import com.fentabex.redo.extension.getString
import com.fentabex.redo.extension.setVisible
import com.fentabex.redo.redodatelogic.DateUtils
import com.fentabex.redo.redodatelogic.TimeUtils
import com.fentabex.redo.ui.anim.HotDealCountDownAnimation
import com.fentabex.redo.ui.components.ExpandableTextView
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.view.FontTextView
import com.fentabex.redo.ui.viewholders.RedoViewHolder
import com.fentabex.redo.utils.LoyaltyUtils
import com.squareup.picasso.Picasso
import javax.inject.Inject

class BenefitsDetailsAdapter(
    val selectBenefitMode: Boolean = false,
    val listener: Listener? = null
) : RecyclerView.Adapter<BenefitsDetailsAdapter.BenefitViewHolder>() {

    /**
     * Assigning a new list does not notify the adapter, so a notify call is needed before the
     * RecyclerView shows the change.
     */
    var benefits: List<Benefit> = emptyList()

    override fun onBindViewHolder(holder: BenefitViewHolder, position: Int) = holder.bind(benefits[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BenefitViewHolder(parent, selectBenefitMode, object : Listener {
            // The elvis to Unit turns an absent outer listener into a no-op.
            override fun onSelectedBenefit(benefit: Benefit) = listener?.onSelectedBenefit(benefit) ?: Unit

            override fun onMenuClicked(benefit: Benefit) = listener?.onMenuClicked(benefit) ?: Unit
        })

    /**
     * A row scrolled back into view gets its end-time text rebuilt, so a hot-deal countdown starts
     * again for the benefit it holds.
     */
    override fun onViewAttachedToWindow(holder: BenefitViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.updateEndsOnTextIfNeeded()
    }

    override fun getItemCount(): Int {
        return benefits.size
    }

    class BenefitViewHolder(
        parent: ViewGroup,
        val selectBenefitMode: Boolean,
        val listener: Listener
    ) : RedoViewHolder(parent, R.layout.item_restaurant_benefit) {

        init {
            // Injection runs at construction, so loyaltyUtils, picasso and timeUtils are set
            // before the first bind uses them.
            RedoApplication.get(itemView.context).inject(this)
        }

        /**
         * Stays null until the first bind; the click handlers and updateEndsOnTextIfNeeded skip
         * the null case.
         */
        var benefit: Benefit? = null

        val image: ImageView by bindView(R.id.benefit_image)
        val title: TextView by bindView(R.id.benefit_title)
        val subtitle: TextView by bindView(R.id.benefit_subtitle)
        val endsOn: FontTextView by bindView(R.id.benefit_ends_on)
        val description: ExpandableTextView by bindView(R.id.benefit_description)
        val terms: ExpandableTextView by bindView(R.id.terms_and_conditions)
        val benefitSelector: RadioButton by bindView(R.id.benefit_selector)
        val disabledOverlay: View by bindView(R.id.disabled_overlay)
        val menuPhoto: ImageView by bindView(R.id.menu_photo)

        @Inject
        lateinit var loyaltyUtils: LoyaltyUtils
        @Inject
        lateinit var picasso: Picasso
        @Inject
        lateinit var timeUtils: TimeUtils

        init {
            // The handlers read benefit at click time, so a recycled holder reports the benefit it
            // currently shows.
            benefitSelector.setOnClickListener { benefit?.let { listener.onSelectedBenefit(it) } }
            menuPhoto.setOnClickListener { benefit?.let { listener.onMenuClicked(it) } }
        }

        @SuppressLint("SetTextI18n")
        fun bind(benefit: Benefit) {
            this.benefit = benefit
            // The overlay appears only when all three hold, for example a loyalty benefit in
            // selection mode that canBeUsed rejects.
            val needsDisabledOverlay = selectBenefitMode
                    && benefit.isLoyalty
                    && !loyaltyUtils.canBeUsed(benefit)
            disabledOverlay.setVisible(needsDisabledOverlay)
            // An empty listener makes the overlay swallow clicks meant for the item below
            if (needsDisabledOverlay) disabledOverlay.setOnClickListener { } else disabledOverlay.setOnClickListener(
                null
            )

            val context = itemView.context

            title.setTextColor(benefit.brandingColor(context))

            // The no-benefit entry has no partner, so it shows a fixed drawable instead of a logo.
            if (!benefit.isNoBenefit) picasso.load(benefit.partner?.logo?.url)
                .into(image)
            else image.setImageResource(R.drawable.benefit_common)

            // Holders are reused, so the check state is cleared on every bind rather than carried
            // over from the previous row.
            benefitSelector.isChecked = false
            benefitSelector.setVisible(selectBenefitMode)

            title.setTypeface(title.typeface, Typeface.BOLD)
            title.text = if (benefit.isNoBenefit) getString(R.string.without_promotion) else benefit.title

            subtitle.text = benefit.subtitle
            subtitle.visibility = if (benefit.subtitle?.isNotBlank() == true) View.VISIBLE else View.GONE

            // Stops any countdown left from the benefit this holder showed before.
            endsOn.clearAnimation()
            updateEndsOnText()
            description.setVisible(benefit.description?.isNotBlank() == true)
            description.text = benefit.description

            // Only the first thumbnail is shown; a null or empty list hides the photo.
            val thumbnail = benefit.menu?.thumbnails?.takeIf { it.isNotEmpty() }?.get(0)
            if (thumbnail != null) {
                menuPhoto.setVisible(true)
                picasso.load(thumbnail.url)
                    .placeholder(R.drawable.placeholder_listing_restaurant)
                    .into(menuPhoto)
            } else menuPhoto.setVisible(false)

            // Terms go one per line; an empty terms list joins to an empty string, which hides the
            // view.
            val termsSummary: String =
                if (benefit.isNoBenefit) getString(R.string.no_promotion_summary)
                else benefit.terms.joinToString("\n")

            terms.visibility = if (termsSummary.isNotBlank()) View.VISIBLE else View.GONE
            terms.text = termsSummary
        }

        fun updateEndsOnTextIfNeeded() {
            // Rows that have not been bound yet are skipped, because updateEndsOnText dereferences
            // benefit with !!.
            benefit?.run { updateEndsOnText() }
        }

        @SuppressLint("SetTextI18n")
        fun updateEndsOnText() {
            // A hot deal needs a non-null lastAvailableSlotDate; the animation keeps passing the
            // remaining interval to the callback, which rewrites the label.
            if (benefit!!.isHotDeal) {
                val remainingTimeAnimation = HotDealCountDownAnimation(
                    benefit!!.lastAvailableSlotDate!!,
                    { timeInterval: Long ->
                        endsOn.text = "${getString(R.string.ends_in)} ${DateUtils.formatTimeInterval(timeInterval)}"
                    }
                )
                endsOn.startAnimation(remainingTimeAnimation)
                endsOn.visibility = View.VISIBLE
            } else {
                // Other benefits get a fixed ends-on label, and a null endsOn hides the view.
                val endsOnText =
                    if (benefit!!.endsOn == null) null
                    else getString(R.string.ends_on, benefit!!.endsOn!!)
                endsOn.visibility = if (endsOnText?.isNotBlank() == true) View.VISIBLE else View.GONE
                endsOn.text = endsOnText
            }
        }
    }

    interface Listener {
        fun onSelectedBenefit(benefit: Benefit)
        fun onMenuClicked(benefit: Benefit)
    }
}
