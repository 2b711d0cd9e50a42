/*
 * Shows a review step with three noise-level cards (low, medium, high) and a next button. One card
 * at most is highlighted at a time. Each card's click listener records its 1-based position and
 * the card itself in captured locals, then repaints every card from that shared state. The next
 * button always calls the listener's moveToNextStep, with a noise-level answer built from the
 * stored level or null when no card was tapped.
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

class ReviewNoiseLevelFragment : BaseInteractiveFragment<ReviewRatingFragment.Listener>() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_review_noise_level, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val next = view.findViewById<View>(R.id.next) as Button

        val darkColor = ContextCompat.getColor(view.context, R.color.greyish_brown)
        val lightColor = ContextCompat.getColor(view.context, R.color.white)

        // These are shared by the card listeners, the colour lambdas and the next button, and they
        // start empty each time the view is created.
        var selectedOption: View? = null
        var selectedLevel: Int? = null

        // Returns the card so the caller can attach its click handler, together with a lambda that
        // colours this card and its text by comparing it with the current selection.
        fun setUpOption(@IdRes resId: Int, @IdRes textRedId: Int): Pair<CardView, () -> Unit> {
            val card = view.findViewById<View>(resId) as CardView
            val text = view.findViewById<View>(textRedId) as TextView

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
            setUpOption(resId = R.id.option_low, textRedId = R.id.option_low_text),
            setUpOption(resId = R.id.option_medium, textRedId = R.id.option_medium_text),
            setUpOption(resId = R.id.option_high, textRedId = R.id.option_high_text))

        options.map { (card, _) -> card }.forEachIndexed { index, card ->
            card.setOnClickListener {
                // Tapping the high card (index 2) stores level 3, and tapping it again leaves the
                // state unchanged.
                selectedLevel = index + 1
                selectedOption = card

                options.forEach { (_, updateColor) ->
                    updateColor()
                }
            }
        }

        next.setOnClickListener {
            // Skipping the question still moves on, because the listener then receives a null
            // answer.
            listener.moveToNextStep(
                answer = if (selectedLevel != null) {
                    CreateReviewService.Answer.createNoiseLevelAnswer(selectedLevel!!)
                } else {
                    null
                })
        }
    }
}
