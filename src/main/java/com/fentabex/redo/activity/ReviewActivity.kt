/*
 * Runs a restaurant review as a fixed sequence of steps, one fragment per step. The presenter
 * holds a serializable State with the restaurant, the visit id returned by the server and the
 * current step. The activity calls the presenter to move forward or back and to post answers, and
 * render swaps fragments to match the state's step. Tracking events are sent on close and on each
 * answered step.
 */
package com.fentabex.redo.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.MenuItem
import com.fentabex.redo.R
import com.fentabex.redo.arch.Presented
import com.fentabex.redo.arch.PresentedActivity
import com.fentabex.redo.data.api.CreateReviewService
import com.fentabex.redo.data.repository.CreateReviewRepository
import com.fentabex.redo.fragment.review.ReviewCommentsFragment
import com.fentabex.redo.fragment.review.ReviewDishSizeFragment
import com.fentabex.redo.fragment.review.ReviewNoiseLevelFragment
import com.fentabex.redo.fragment.review.ReviewPriceFragment
import com.fentabex.redo.fragment.review.ReviewRatingFragment
import com.fentabex.redo.fragment.review.ReviewThanksFragment
import java.io.Serializable
import javax.inject.Inject
import rx.Observable

class ReviewActivity : PresentedActivity<ReviewActivity.State, ReviewActivity.Presenter>(), ReviewRatingFragment.Listener {

    companion object {
        const val REVIEW_FLOW_OPEN = "review-flow-open"
        const val REVIEW_FLOW_CLOSE = "review-flow-close"
        const val REVIEW_FLOW_ANSWER = "review-flow-answer"

        const val REVIEW_FLOW_TYPE = "restaurant-visit"

        /**
         * Every flow starts at the Rating step with no visit id, because the server assigns the
         * visit id after the first answer.
         */
        fun newInstance(context: Context, restaurantId: Int,
                        restaurantName: String) = Intent(context, ReviewActivity::class.java).apply {
            putExtra(PresentedActivity.STATE, State(restaurantId, restaurantName, null, Step.Rating))
        }
    }

    @Inject lateinit var presenterFactory: PresenterFactory
    private var currentStep: Step? = null

    /**
     * The presenter must exist before the action bar title reads the restaurant name, so
     * setUpState comes first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_review)
        setUpState(savedInstanceState)
        // A recreated screen's restored back stack already shows the saved step.
        if (savedInstanceState != null) currentStep = presenter.state.step
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.close_card)
        supportActionBar?.title = getString(R.string.review_flow_title, presenter.state.restaurantName)
    }

    /**
     * The home button shows a close icon, so it ends the whole flow, reporting the step the user
     * left on, rather than going back one step.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home) {
            trackingUtils.sendEvent(REVIEW_FLOW_CLOSE, ReviewFlowClosePayload(REVIEW_FLOW_TYPE, presenter.state.step.name))
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setUpState(savedInstanceState: Bundle?) {
        val state = recoverState(savedInstanceState)
        presenter = presenterFactory.create(state)
    }

    /**
     * Each back stack entry is named after its step, so moving to an earlier step pops back to
     * that entry. For example, going from Price to Rating pops Price and leaves Rating on top. A
     * step with no entry, such as a new step forward, gets a new entry. The currentStep check
     * keeps the same step from being added twice.
     */
    override fun render(state: State) {
        if (currentStep != state.step) {
            val stepName = state.step.name
            if (!supportFragmentManager.popBackStackImmediate(stepName, 0)) {
                supportFragmentManager.beginTransaction()
                        .setCustomAnimations(
                                R.anim.slide_in_right,
                                R.anim.slide_out_left,
                                android.R.anim.slide_in_left,
                                android.R.anim.slide_out_right)
                        .addToBackStack(stepName)
                        .replace(R.id.container, state.step.fragment)
                        .commit()
            }
            currentStep = state.step
        }
    }

    /**
     * A count above one means an earlier step is on the stack. On the first step there is none, so
     * Back closes the flow.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 1) {
            presenter.previousStep()
        } else {
            finish()
        }
    }

    /**
     * Thanks is the last step, at ordinal 5. Since getOrNull(6) is null, answering there finishes
     * the screen. Any other step sends its answer event with the current step's question code
     * before advancing. completed is false when the step was skipped.
     */
    override fun moveToNextStep(answer: CreateReviewService.Answer?) {
        presenter.postAnswer(answer)
        if (Step.values().getOrNull(presenter.state.step.ordinal + 1) == null) {
            finish()
        } else {
            trackingUtils.sendEvent(REVIEW_FLOW_ANSWER,
                    ReviewFlowAnswerPayload(REVIEW_FLOW_TYPE, presenter.state.step.questionCode, answer != null))
            presenter.nextStep()
        }
    }

    data class ReviewFlowClosePayload(val type: String, val currentStep: String)
    data class ReviewFlowOpenPayload(val type: String)
    data class ReviewFlowAnswerPayload(val type: String, val questionCode: String, val completed: Boolean)

    /**
     * Builds a presenter around the injected repository and the given state.
     */
    class PresenterFactory @Inject constructor(private val createReviewRepository: CreateReviewRepository) {
        fun create(state: State) = Presenter(createReviewRepository, state)
    }

    class Presenter(private val createReviewRepository: CreateReviewRepository, state: State) : com.fentabex.redo.arch.Presenter<State>(state) {

        override fun onViewAttached(presented: Presented<State, out com.fentabex.redo.arch.Presenter<State>>) {
            super.onViewAttached(presented)
            presented.render(state)
        }

        /**
         * Callers must not call this on the last step, since the !! would throw there.
         * moveToNextStep checks this first.
         */
        fun nextStep() {
            state = state.copy(step = Step.values().getOrNull(state.step.ordinal + 1)!!)
        }

        /**
         * This must not be called on the first step. onBackPressed only calls it when an earlier
         * step is on the back stack.
         */
        fun previousStep() {
            state = state.copy(step = Step.values().getOrNull(state.step.ordinal - 1)!!)
        }

        // The last answer sent; the next one waits for it, so that it goes with its visit id.
        private var sent: Observable<CreateReviewService.Response> = Observable.empty()

        /**
         * A null answer is a skipped step and sends nothing. The first answer goes with a null
         * visitId, and the returned visit id is kept for later answers, each of which is sent once
         * the one before has answered. Errors are only printed.
         */
        fun postAnswer(answer: CreateReviewService.Answer?) {
            answer?.let {
                // The previous request's values and errors are discarded, so a failed answer does
                // not block later ones. defer reads visitId only once the previous request has
                // completed, after its response has stored the id. cache lets the next answer
                // chain onto this request without sending it again.
                sent = sent.ignoreElements().onErrorResumeNext(Observable.empty())
                        .concatWith(Observable.defer { createReviewRepository.getRequest(state.restaurantId, state.visitId, it) }).cache()
                sent.subscribe({
                    state = state.copy(visitId = it.createReviewAnswers.restaurantVisit.id)
                }, { it.printStackTrace() })
            }
        }
    }

    data class State(val restaurantId: Int,
                     val restaurantName: String,
                     val visitId: Int?,
                     val step: Step) : Serializable

    /**
     * Declaration order is the flow order, since steps move by ordinal.
     */
    enum class Step(val questionCode: String, private val createFragment: () -> Fragment) {
        Rating("rating", { ReviewRatingFragment() }),
        Price("price", { ReviewPriceFragment() }),
        DishSize("dish_size", { ReviewDishSizeFragment() }),
        NoiseLevel("noise_level", { ReviewNoiseLevelFragment() }),
        Comments("comments", { ReviewCommentsFragment() }),
        Thanks("thanks", { ReviewThanksFragment() });

        // A new fragment on each access, so no flow or recreated screen shares another's
        val fragment: Fragment get() = createFragment()
    }
}
