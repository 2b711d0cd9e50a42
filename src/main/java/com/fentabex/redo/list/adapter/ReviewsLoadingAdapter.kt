/*
 * Shows a list of user reviews, with placeholder rows while they are still loading. The adapter
 * works out the row count and each row's view type from `reviews` and `loading`, and
 * `onCreateViewHolder` builds a loading cell or a review cell for that type. `ReviewViewHolder`
 * fills a review row: the avatar, a positive marker, the name, a "since" date, the body, which can
 * be expanded or collapsed, and the first photo. The body's line count is read after layout, in a
 * posted task.
 */
package com.fentabex.redo.list.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import at.blogc.android.views.ExpandableTextView

import com.fentabex.redo.R
import com.fentabex.redo.RedoApplication
import com.fentabex.redo.data.api.response.Photo
import com.fentabex.redo.data.api.response.UserReview
import com.fentabex.redo.extension.isEllipsized
import com.fentabex.redo.extension.setVisible
import com.fentabex.redo.redodatelogic.DateUtils
import com.fentabex.redo.redodatelogic.TimeUtils
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.utils.bindViews
import com.fentabex.redo.ui.view.FontTextView
import com.fentabex.redo.ui.view.SkeletonLayout
import com.fentabex.redo.ui.viewholders.RedoViewHolder
import com.fentabex.redo.utils.RoundedTransformation
import com.squareup.picasso.Picasso

import javax.inject.Inject

open class ReviewsLoadingAdapter : RecyclerView.Adapter<RedoViewHolder>() {

    var reviews: List<UserReview>? = null
    var loading = false

    /**
     * With no reviews yet this reports 5 rows so the list shows a block of placeholders; an empty
     * list reports 0.
     */
    protected fun reviewsCount(): Int = reviews?.size ?: 5

    override fun onBindViewHolder(holder: RedoViewHolder, position: Int) {
        // Only review holders are bound; loading cells need no data. A null `reviews` list passes
        // null, which puts the holder into its skeleton state.
        if (holder is ReviewViewHolder) holder.bind(reviews?.get(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RedoViewHolder {
        return when (viewType) {
            Type.LOADING.ordinal -> LoadingViewHolder(parent)
            else -> ReviewViewHolder(parent)
        }
    }

    /**
     * For example, 3 reviews with `loading` true gives 4 rows, and null reviews with `loading`
     * false gives 5.
     */
    override fun getItemCount(): Int = reviewsCount() + if (loading) 1 else 0

    /**
     * Positions below the review count are reviews and every later position is a loading cell.
     * With null reviews the size counts as 0, so all five placeholder rows take the loading type.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            (reviews?.size ?: 0) > position -> Type.REVIEW.ordinal
            else -> Type.LOADING.ordinal
        }
    }

    /**
     * `onCreateViewHolder` and `getItemViewType` compare against the ordinals, so the order of
     * these constants matters.
     */
    enum class Type { REVIEW, LOADING }

    class ReviewViewHolder(parent: ViewGroup) : RedoViewHolder(parent, R.layout.item_restaurant_review) {

        @Inject lateinit var picasso: Picasso
        @Inject lateinit var timeUtils: TimeUtils

        val skeletons: List<SkeletonLayout> by bindViews(R.id.avatar_skeleton, R.id.display_name_skeleton, R.id.review_text_skeleton)
        val avatarImage: ImageView by bindView(R.id.avatar_image)
        val positiveImage: ImageView by bindView(R.id.positive_image)
        val displayNameText: TextView by bindView(R.id.display_name_text)
        val sinceText: TextView by bindView(R.id.since_text)
        val reviewText: ExpandableTextView by bindView(R.id.review_text)
        val toggleText: FontTextView by bindView(R.id.toggle_text)
        val reviewImage: ImageView by bindView(R.id.review_image)

        private val maxCollapsedLines = 3

        /**
         * Injection runs first so `picasso` and `timeUtils` are set before any `bind` call.
         */
        init {
            RedoApplication.get(itemView.context).inject(this)

            // The click only flips the current state, so the label always names the action that
            // comes next.
            toggleText.setOnClickListener {
                when {
                    reviewText.isExpanded -> collapseReview()
                    else -> expandReview()
                }
            }
        }

        fun bind(review: UserReview?) {
            // A null review means the row is still loading; the skeletons cover the avatar, name
            // and body.
            val isLoading = review == null
            skeletons.forEach { it.loading = isLoading }
            if (isLoading) {
                toggleText.setVisible(false)
                // Blank text keeps the name and the four-line body at their size while the
                // skeletons cover them.
                displayNameText.text = "                   "
                reviewText.text = "\n\n\n"
            }
            else {
                toggleText.setVisible(true)
                val user = review!!.user
                picasso.load(user?.avatar)
                        .transform(roundedTransformation())
                        .into(avatarImage);
                positiveImage.setVisibility(if (review.positive) View.VISIBLE else View.GONE);
                setTexts(review)
                setReviewPhotos(review.photos);
            }
        }

        private fun setTexts(review: UserReview) {
            val user = review.user
            displayNameText.text = user?.displayName
            // `buildSinceText` relies on the injected `timeUtils`.
            sinceText.text = buildSinceText(review);
            reviewText.text = review.body
            // Line count is 0 until the view has been laid out, so the check is posted to run
            // after layout.
            reviewText.post { configReviewText() }
        }

        private fun configReviewText() {
            reviewText.setInterpolator(LinearInterpolator())
            val lineCount = reviewText.lineCount
            // The toggle appears only when the text reaches three lines and is cut off.
            val isExpandable = lineCount >= maxCollapsedLines && reviewText.isEllipsized(lineCount)

            toggleText.setVisible(isExpandable)
            // The text is always reset to collapsed, because a recycled holder may still be
            // expanded from an earlier review.
            collapseReview()
        }

        private fun collapseReview() {
            reviewText.collapse()
            toggleText.text = itemView.context.getString(R.string.view_more)
        }

        private fun expandReview() {
            reviewText.expand()
            toggleText.text = itemView.context.getString(R.string.view_less)
        }

        private fun setReviewPhotos(photos: List<Photo>) {
            if (photos.isNotEmpty()) {
                // Only the first photo of the review is shown
                val photo = photos.get(0)
                reviewImage.setVisibility(View.VISIBLE);
                picasso.load(photo.url).placeholder(R.drawable.restaurant_profile_placeholder).into(reviewImage)
            }
            else {
                // It is hidden explicitly so a recycled row does not keep showing a previous
                // review's photo.
                reviewImage.setVisibility(View.GONE);
            }
        }

        private fun buildSinceText(review: UserReview): String? {
            return DateUtils.verboseSince(itemView.context, review.date, timeUtils)
        }

        private fun roundedTransformation(): RoundedTransformation {
            // The dimension in pixels is rounded up; 40.5 becomes 41.
            val photoSize = Math.ceil(itemView.context.getResources().getDimension(R.dimen.review_photo_image).toDouble()).toInt()
            return RoundedTransformation(photoSize, 0)
        }
    }

    class LoadingViewHolder(parent: ViewGroup) : RedoViewHolder(parent, R.layout.reviews_cell_loading)
}
