/*
 * Fills a restaurant profile's price card: the headline price, an optional lunch/dinner split with
 * a validated count, and a collapsible list of accepted payment methods. bindToRestaurant reads
 * the currency from the injected preferences and rebuilds the payment rows through
 * populatePaymentMethods and createItems. It then picks a price layout from the pricing confidence
 * level, using currencify and the set*Price helpers. The collapsed flag is shared between binds
 * and the arrow's click listener.
 */
package com.fentabex.redo.ui.viewholders.profile

import android.annotation.SuppressLint
import android.graphics.Typeface.BOLD
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fentabex.redo.R
import com.fentabex.redo.RedoApplication
import com.fentabex.redo.data.api.response.GraphQLRestaurant
import com.fentabex.redo.data.api.response.RestaurantPaymentMethods
import com.fentabex.redo.extension.getString
import com.fentabex.redo.extension.inflateChild
import com.fentabex.redo.extension.isNullOrEmpty
import com.fentabex.redo.ui.DropDownAnim
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.utils.bindViews
import com.fentabex.redo.ui.view.SkeletonLayout
import com.fentabex.redo.utils.UserPreferences
import java.util.LinkedList
import javax.inject.Inject

class PriceViewHolder(parent: ViewGroup) : RestaurantProfileViewHolderWithSkeleton(parent, R.layout.price_view_holder) {

    override val skeletonLayouts by bindViews<SkeletonLayout>(R.id.price_skeleton)

    val lunchText by bindView<TextView>(R.id.lunch_price)
    val lunchImage by bindView<ImageView>(R.id.image_lunch)

    val dinnerText by bindView<TextView>(R.id.dinner_price)
    val dinnerImage by bindView<ImageView>(R.id.image_dinner)

    val validatedContent by bindView<View>(R.id.validated_content)
    val validatedText by bindView<TextView>(R.id.text_validated)

    val perPeopleText by bindView<TextView>(R.id.per_people)

    val dropdownInfo by bindView<LinearLayout>(R.id.dropdown_info)
    val cardsExtraInfo by bindView<LinearLayout>(R.id.cards_extra_info)

    val arrow by bindView<ImageView>(R.id.arrow)

    /**
     * Starts true, so the dropdown begins closed; the arrow listener flips it after each
     * animation, and binding never resets it.
     */
    var collapsed = true

    @Inject
    lateinit var userPreferences: UserPreferences

    lateinit var currency: String

    init {
        // Injection runs at construction so userPreferences is set before bindToRestaurant reads
        // it.
        RedoApplication.get(itemView.context).inject(this)
    }

    private fun animateScheduleView(animateIn: Boolean) {
        if (animateIn) {
            arrow.setImageResource(R.drawable.ic_arrow_up)
            DropDownAnim.expand(dropdownInfo)
        } else {
            arrow.setImageResource(R.drawable.ic_arrow_down)
            DropDownAnim.collapse(dropdownInfo)
        }
    }

    override fun bindToRestaurant(restaurant: GraphQLRestaurant) {

        // Must run before any currencify call, since currencify reads this lateinit field; a null
        // currency preference throws here.
        currency = userPreferences.currency!!

        val expectedMealPrice = restaurant.pricing?.expectedMealPrice
        val expectedLunchPrice = restaurant.pricing?.expectedLunchPrice
        val expectedDinnerPrice = restaurant.pricing?.expectedDinnerPrice
        val from = restaurant.priceRange?.from
        val to = restaurant.priceRange?.to
        populatePaymentMethods(restaurant.paymentMethods)

        // First tap: collapsed is true, so the dropdown expands and the arrow points up, then the
        // flag becomes false so the next tap collapses it.
        arrow.setOnClickListener {
            animateScheduleView(collapsed)
            collapsed = !collapsed
        }

        // Picks the price layout; null pricing, a null level or any other string matches no branch
        // and leaves the views unchanged.
        when (restaurant.pricing?.confidenceLevel) {
            "minimum" -> {
                // Precedence is full range, then meal price, then either bound alone; with
                // currency "$", from 10 and to 20 give "$10 - $20".
                if (from != null && to != null) {
                    setFromToPrice(from, to)
                } else if (expectedMealPrice != null) {
                    setMealPrice(expectedMealPrice.toInt())
                } else if (from != null) {
                    setFromPrice(from)
                } else if (to != null) {
                    setToPrice(to)
                } else {
                    hideMinimumPriceViews()
                }
            }
            "medium" -> {
                // A medium level must carry expectedMealPrice, or the !! throws.
                lunchText.text = currencify(expectedMealPrice!!.toInt())
                perPeopleText.text = getString(R.string.average_per_person)
            }
            "full" -> {
                // Requires pricing and both lunch and dinner prices to be non-null, or the !!
                // operators throw; only this branch reveals the dinner and validation views.
                val mealPriceAnswersCount = restaurant.pricing!!.mealPriceAnswersCount

                lunchImage.visibility = View.VISIBLE
                lunchText.text = currencify(expectedLunchPrice!!)

                dinnerImage.visibility = View.VISIBLE
                dinnerText.visibility = View.VISIBLE
                dinnerText.text = currencify(expectedDinnerPrice!!)
                validatedContent.visibility = View.VISIBLE
                validatedText.text = getString(R.string.validated, mealPriceAnswersCount)
            }
        }
    }

    fun populatePaymentMethods(paymentMethods: RestaurantPaymentMethods?) {
        val items = createItems(paymentMethods)

        // Clearing first keeps a rebound, recycled holder from stacking duplicate rows.
        cardsExtraInfo.removeAllViews()
        items.forEach {
            val view = cardsExtraInfo.inflateChild(R.layout.item_payment_method) as TextView
            view.text = it
            cardsExtraInfo.addView(view)
        }
    }

    private fun createItems(paymentMethods: RestaurantPaymentMethods?): List<SpannableStringBuilder> {
        val list = LinkedList<SpannableStringBuilder>()

        val cards = LinkedList<String>()
        // Cash is listed unconditionally; credit and debit are added only when their brand lists
        // are non-null and non-empty.
        cards.add(getString(R.string.payment_method_cash))
        if (!paymentMethods?.creditCards.isNullOrEmpty()) {
            cards.add(getString(R.string.payment_method_credit))

        }
        if (!paymentMethods?.debitCards.isNullOrEmpty()) {
            cards.add(getString(R.string.payment_method_debit))
        }
        with(getString(R.string.payment_methods) + " ") {
            val builder = SpannableStringBuilder(this + cards.joinToString(", "))
            // Inside with, length is that of the label plus its space, so only the label is bold,
            // not the joined methods.
            builder.setSpan(StyleSpan(BOLD), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            list.add(builder)
        }

        val brands = HashMap<String, LinkedList<String>>()
        // Records, for each card brand, the card types it is accepted as
        val add: (String) -> (String) -> Unit = { whatToAdd ->
            {
                if (!brands.keys.contains(it)) brands[it] = LinkedList()
                brands[it]!!.add(whatToAdd)
            }
        }
        paymentMethods?.creditCards?.apply {
            forEach(add(getString(R.string.payment_method_credit)))
        }
        paymentMethods?.debitCards?.apply {
            forEach(add(getString(R.string.payment_method_debit)))
        }

        // Example: credit cards [A, B] and debit cards [A] yield "A - " with the credit and debit
        // labels, and "B - " with credit only; HashMap leaves the brand order unspecified.
        for (brand in brands.keys) {
            with(brand + " - ") {
                val builder = SpannableStringBuilder(this + brands[brand]!!.joinToString(", "))
                builder.setSpan(StyleSpan(BOLD), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                list.add(builder)
            }
        }

        return list
    }

    /**
     * Plain concatenation with no separator or digit grouping: currency "€" and 12 give "€12".
     */
    fun currencify(price: Int) = "$currency$price"

    fun setMealPrice(mealPrice: Int) {
        lunchText.text = getString(R.string.to, currencify(mealPrice))
    }

    fun hideMinimumPriceViews() {
        lunchText.visibility = View.GONE
        perPeopleText.visibility = View.GONE
    }

    @SuppressLint("SetTextI18n")
    fun setFromToPrice(from: Int, to: Int) {
        lunchText.text = "${currencify(from)} - ${currencify(to)}"
    }

    fun setFromPrice(from: Int) {
        lunchText.text = getString(R.string.from, currencify(from))
    }

    fun setToPrice(to: Int) {
        lunchText.text = getString(R.string.to, currencify(to))
    }
}
