/*
 * Shows call, share and save actions for a restaurant profile, with six skeleton placeholders
 * covering them while loading. Taps go to the Listener only when loading is false. The base bind
 * updates the skeletons and the loading flag, then calls bindToRestaurant once loading ends. That
 * step hides the share action and picks the save icon and label from the favorited flag.
 */
package com.fentabex.redo.ui.viewholders.profile

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.fentabex.redo.R
import com.fentabex.redo.data.api.response.GraphQLRestaurant
import com.fentabex.redo.extension.setVisible
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.utils.bindViews
import com.fentabex.redo.ui.view.SkeletonLayout

class QuickActionsViewHolder(parent: ViewGroup, val listener: Listener) : RestaurantProfileViewHolderWithSkeleton(
        parent,
        R.layout.profile_quick_actions) {

    override val skeletonLayouts: List<SkeletonLayout> by bindViews(
            R.id.call_image_skeleton,
            R.id.call_text_skeleton,
            R.id.share_image_skeleton,
            R.id.share_text_skeleton,
            R.id.save_image_skeleton,
            R.id.save_text_skeleton)
    val callContainer: View by bindView(R.id.call_container)
    val shareContainer: View by bindView(R.id.share_container)
    val saveContainer: View by bindView(R.id.save_container)
    val saveImage: ImageView by bindView(R.id.save_image)
    val saveText: TextView by bindView(R.id.save_text)

    interface Listener {
        fun onShareClicked()
        fun onSaveClicked()
        fun onCallClicked()
    }

    /**
     * The loading flag is read when a tap happens, not when the listener is set, so taps made
     * while the skeletons show are dropped.
     */
    init {
        saveContainer.setOnClickListener {
            if (!loading) listener.onSaveClicked()
        }

        callContainer.setOnClickListener {
            if (!loading) listener.onCallClicked()
        }

        shareContainer.setOnClickListener {
            if (!loading) listener.onShareClicked()
        }
    }

    override fun bind(restaurant: GraphQLRestaurant, loading: Boolean) {
        this.loading = loading
        super.bind(restaurant, loading)
    }

    override fun bindToRestaurant(restaurant: GraphQLRestaurant) {

        // Share is hidden on every non-loading bind, whatever the restaurant, so its tap can't be
        // reached once data is shown.
        shareContainer.setVisible(false)

        // Icon and label follow the same flag: favorited true gives the saved drawable and "saved"
        // string, false gives the save pair.
        saveImage.setImageResource(if (restaurant.favorited) R.drawable.action_saved_white else R.drawable.action_save)
        saveText.setText(if (restaurant.favorited) R.string.profile_quick_action_saved else R.string.profile_quick_action_save)
    }
}
