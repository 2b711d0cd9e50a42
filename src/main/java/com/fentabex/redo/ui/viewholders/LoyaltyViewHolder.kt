/*
 * Renders the home screen loyalty cell: anonymous users see an alternate message and call to
 * action with an image, while logged-in users see their point balance. For logged-in users, bind
 * shows the balance cached in user preferences at once, then subscribes to the up-to-date customer
 * stream and replaces that balance when a fresh user arrives. A failure schedules a delayed retry
 * that re-enters the same loading method, and both subscriptions are tied to the item view through
 * RxLifecycle.
 */
package com.fentabex.redo.ui.viewholders

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import com.fentabex.redo.R
import com.fentabex.redo.RedoApplication
import com.fentabex.redo.data.UserManager
import com.fentabex.redo.data.api.response.GraphQLBundle
import com.fentabex.redo.data.api.response.GraphQLUser
import com.fentabex.redo.extension.setVisible
import com.fentabex.redo.model.Customer
import com.fentabex.redo.rx.EndlessObserver
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.view.FontTextView
import com.fentabex.redo.utils.CollectionsUtils
import com.fentabex.redo.utils.DeviceUtils
import com.fentabex.redo.utils.StringUtils
import com.fentabex.redo.utils.UserPreferences
import com.trello.rxlifecycle.RxLifecycle
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Pause between a failed customer fetch and the next attempt; each failure schedules one more
 * attempt after this delay.
 */
private const val RETRY_DELAY_SECONDS = 2L

class LoyaltyViewHolder(parent: ViewGroup, listener: Listener) :
    HomeViewHolder(parent, R.layout.cell_loyalty_home) {

    interface Listener {
        fun onLoyaltyViewClicked()
    }

    @Inject lateinit var userManager: UserManager

    @Inject lateinit var userPreferences: UserPreferences

    @Inject lateinit var deviceUtils: DeviceUtils

    val points: FontTextView by bindView(R.id.points)

    val description: FontTextView by bindView(R.id.loyalty_description)

    val cta: FontTextView by bindView(R.id.loyalty_cta)

    val progressBar: ProgressBar by bindView(R.id.progressBar)

    val loyaltyImage: ImageView by bindView(R.id.loyalty_discount_img)

    /**
     * Injection has to run here, before any bind call, since the lateinit fields would otherwise
     * throw when first read.
     */
    init {
        RedoApplication.get(itemView.context).inject(this)
        itemView.setOnClickListener { listener.onLoyaltyViewClicked() }
    }

    override fun bind(bundle: GraphQLBundle) {
        if (userPreferences.isLoggedIn) {
            description.text = itemView.context.getString(R.string.loyalty_home_action_cell_logged_in)
            cta.text = itemView.context.getString(R.string.loyalty_cta_logged_in)
            loadPointsFromUpdatedUser()
        } else {
            // The spinner is hidden explicitly because a recycled holder may still show it from an
            // earlier logged-in bind.
            progressBar.setVisible(false)
            description.text = itemView.context.getString(R.string.loyalty_home_action_cell_anonymous)
            cta.text = itemView.context.getString(R.string.loyalty_cta_anonymous)
            points.setVisible(false)
            loyaltyImage.setVisible(true)
        }
    }

    /**
     * Shows the cached balance with the spinner while the fresh customer loads, so the cell never
     * sits empty; a retry calls this again and resets the same state before resubscribing.
     */
    private fun loadPointsFromUpdatedUser() {
        val storedCustomer: Customer = userPreferences.storedCustomer
        points.text = buildPoints(storedCustomer.points)
        points.setVisible(true)
        progressBar.setVisible(true)
        loyaltyImage.setVisible(false)
        // Binding to itemView ends the subscription when the view detaches, so callbacks do not
        // touch a recycled or removed cell.
        userManager.upToDateCustomer
            .compose(RxLifecycle.bindView(itemView))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : EndlessObserver<GraphQLUser>() {
                override fun onError(e: Throwable) {
                    // Retry after a pause, and only while all views are still attached
                    Observable.timer(RETRY_DELAY_SECONDS, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                        .compose(RxLifecycle.bindView<Long>(itemView))
                        .subscribe {
                            if (CollectionsUtils.all(listOf<View>(points, progressBar, loyaltyImage)) { it != null && it.isAttachedToWindow }) loadPointsFromUpdatedUser()
                        }
                }

                override fun onNext(user: GraphQLUser) {
                    progressBar.setVisible(false)
                    points.setVisible(true)
                    loyaltyImage.setVisible(false)
                    // A user without loyalty data shows 0 points.
                    points.text = buildPoints(user.loyalty?.points ?: 0)
                }
            })
    }

    /**
     * Builds the two-line label, e.g. 120 gives a 25sp "120", a newline and the points string;
     * SPAN_INCLUSIVE_EXCLUSIVE keeps the size span from spreading onto the text appended after it.
     */
    private fun buildPoints(points: Int): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        return StringUtils.appendWithStyle(
            builder,
            points.toString(),
            AbsoluteSizeSpan(deviceUtils.spToPx(25)),
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
            .append("\n")
            .append(itemView.context.getString(R.string.points))
    }
}
