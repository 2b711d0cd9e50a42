/*
 * Fills the restaurant profile's title row from a GraphQLRestaurant with its name, numeric rating
 * and review count label. Views are looked up by id through bindView and bindViews, and the
 * skeleton placeholders are handed to the RestaurantProfileViewHolderWithSkeleton base as
 * skeletonLayouts.
 */
package com.fentabex.redo.ui.viewholders.profile

import android.view.ViewGroup
import android.widget.TextView
import com.fentabex.redo.R
import com.fentabex.redo.data.api.response.GraphQLRestaurant
import com.fentabex.redo.extension.getString
import com.fentabex.redo.extension.setVisible
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.utils.bindViews
import com.fentabex.redo.ui.view.FontTextView
import com.fentabex.redo.ui.view.NumericRatingView
import com.fentabex.redo.ui.view.SkeletonLayout
import java.text.MessageFormat

class TitleViewHolder(parent: ViewGroup) : RestaurantProfileViewHolderWithSkeleton(parent, R.layout.title_view_holder) {

    override val skeletonLayouts: List<SkeletonLayout> by bindViews(R.id.loading_skeleton)
    private val title by bindView<TextView>(R.id.restaurant_name)
    private val numericRating by bindView<NumericRatingView>(R.id.numeric_rating)
    private val reviewCount by bindView<FontTextView>(R.id.review_count)

    override fun bindToRestaurant(restaurant: GraphQLRestaurant) {
        title.text = restaurant.name
        // A missing rating is drawn as 0.
        numericRating.setRating(restaurant.numericRating ?: 0f)
        // The count label is hidden when there are no reviews, but its text is still formatted
        // below.
        reviewCount.setVisible(restaurant.reviews.count > 0)
        // MessageFormat fills the placeholder in the resource pattern with the count, for example
        // 12.
        reviewCount.text = MessageFormat.format(getString(R.string.reviews_count), restaurant.reviews.count)
    }
}
