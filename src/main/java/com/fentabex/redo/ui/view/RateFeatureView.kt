/*
 * Lets the user rate a feature by tapping one of four face cards. The layout is inflated into this
 * view, and the title can come from an XML attribute. Each card gets a function that sets its
 * selected or unselected look. A tap stores the card's number and repaints all four cards.
 */
package com.fentabex.redo.ui.view

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.fentabex.redo.R

class RateFeatureView : FrameLayout {

    /**
     * Holds 1 to 4 after a card is tapped (the first card gives 1, the fourth gives 4) and stays
     * null until then; tapping the same card again stores the same value.
     */
    var selectedValue: Int? = null

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // Inflation must come first, because every findViewById below looks up children of the
        // layout just inflated into this view.
        View.inflate(context, R.layout.rate_feature_view, this)

        // Without attributes the title keeps the text from the layout.

        if (attrs != null) getContext().obtainStyledAttributes(attrs, R.styleable.RateFeatureViewView, 0, 0).apply {
            try {
                (findViewById<View>(R.id.title) as TextView).text = getString(0)
            } finally {
                // Recycling in finally returns the typed array even if the lookup or the cast
                // throws.
                recycle()
            }
        }

        // Both colors are resolved once and captured by all four toggle lambdas.
        val selectedColor = ContextCompat.getColor(context, R.color.greyish_brown)
        val notSelectedColor = ContextCompat.getColor(context, R.color.white)

        // Returns the card together with a function that applies its selected or unselected look.
        fun viewToggler(cardViewResId: Int, imageViewResId: Int, selectedImageResId: Int, notSelectedImageResId: Int):
            Pair<CardView, (Boolean) -> Unit> {
                val cardView = findViewById<View>(cardViewResId) as CardView
                val imageView = findViewById<View>(imageViewResId) as ImageView
                return Pair(cardView, { isSelected ->
                    if (isSelected) {
                        cardView.setBackgroundColor(selectedColor)
                        imageView.setImageResource(selectedImageResId)
                    } else {
                        cardView.setBackgroundColor(notSelectedColor)
                        imageView.setImageResource(notSelectedImageResId)
                    }
                })
            }

        val first = viewToggler(R.id.first_rating, R.id.first_image, R.drawable.worst_face_selected, R.drawable.worst_face)
        val second = viewToggler(R.id.second_rating, R.id.second_image, R.drawable.bad_face_selected, R.drawable.bad_face)
        val third = viewToggler(R.id.third_rating, R.id.third_image, R.drawable.medium_face_selected, R.drawable.medium_face)
        val fourth = viewToggler(R.id.fourth_rating, R.id.fourth_image, R.drawable.good_face_selected, R.drawable.good_face)

        // Local to init but captured by the click listeners, so it lasts as long as they do and
        // always names the last tapped card.
        var selected: View? = null

        fun updateViews() {
            // Each card is compared with the tapped one, so after a tap exactly one card shows its
            // selected face, and none does while selected is null.
            listOf(first, second, third, fourth).forEach { (view, select) -> select.invoke(view == selected) }
        }

        listOf(first, second, third, fourth).forEachIndexed({ index, (cardView, _) ->
            cardView.setOnClickListener {
                // The index is zero-based, so tapping the third card stores 3.
                selectedValue = index + 1
                selected = cardView
                updateViews()
            }
        })

        // Runs once at creation with nothing selected, giving all four cards the white background
        // and the unselected face.
        updateViews()
    }
}
