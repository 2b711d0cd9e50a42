/*
 * Shows a review step where the user picks a dish size from three cards (small, medium, big) and
 * then moves on with the next button. The choice lives in two local variables that the click
 * lambdas capture: a number and the card that was tapped. Tapping a card sets both, then runs
 * every card's colour-refresh lambda so that only the chosen card is drawn dark with light text.
 * The next button turns the number into a dish-size answer, or null if nothing was tapped, and
 * passes it to the listener's moveToNextStep.
 */
package com.fentabex.redo.fragment.review

import android.os.Bundle
import android.support.annotation.IdRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.fentabex.redo.R
import com.fentabex.redo.data.api.CreateReviewService
import com.fentabex.redo.fragment.base.BaseInteractiveFragment

class ReviewDishSizeFragment : BaseInteractiveFragment<ReviewRatingFragment.Listener>() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_review_dish_size, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val next = view.findViewById<View>(R.id.next) as Button

        val darkColor = ContextCompat.getColor(view.context, R.color.greyish_brown)
        val lightColor = ContextCompat.getColor(view.context, R.color.white)

        // These locals outlive this call through the listeners that capture them, and they start
        // again at null each time the view is created.
        var selectedSize: Int? = null
        var selectedOption: View? = null

        fun setUpOption(@IdRes resId: Int, @IdRes textRedId: Int): Pair<CardView, () -> Unit> {
            val card = view.findViewById<View>(resId) as CardView
            val text = view.findViewById<View>(textRedId) as TextView

            // Compares by reference with the card captured in this call, so running every option's
            // lambda after a tap repaints all three consistently.
            val updateColors = {
                if (selectedOption == card) {
                    card.setBackgroundColor(darkColor)
                    text.setTextColor(lightColor)
                } else {
                    card.setBackgroundColor(lightColor)
                    text.setTextColor(darkColor)
                }
            }

            return Pair(card, updateColors)
        }

        val options = listOf(
            setUpOption(resId = R.id.option_small, textRedId = R.id.option_small_text),
            setUpOption(resId = R.id.option_medium, textRedId = R.id.option_medium_text),
            setUpOption(resId = R.id.option_big, textRedId = R.id.option_big_text))

        options.map { (card, _) -> card }.forEachIndexed { index, card ->
            card.setOnClickListener {
                // Sizes count from 1 in list order, so tapping the medium card (index 1) stores 2.
                selectedSize = index + 1
                selectedOption = card

                options.forEach { (_, updateColor) ->
                    updateColor()
                }
            }
        }

        next.setOnClickListener {
            // The check and the !! read the same captured variable, so the assertion cannot fail.
            val answer =
                if (selectedSize != null) {
                    CreateReviewService.Answer.createDishSizeAnswer(selectedSize!!)
                } else {
                    null
                }

            listener.moveToNextStep(answer = answer)
        }
    }
}
