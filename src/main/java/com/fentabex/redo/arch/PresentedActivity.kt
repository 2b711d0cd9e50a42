/*
 * Ties a presenter to an activity: the presenter has the activity as its view only between
 * onResume and onPause, and its state is saved under STATE so that recoverState can read it back.
 */
package com.fentabex.redo.arch

import android.os.Bundle
import com.fentabex.redo.activity.BaseActivity
import java.io.Serializable

abstract class PresentedActivity<S: Serializable, P: Presenter<S>>: BaseActivity(), Presented<S, P> {
    companion object {
        val STATE = "PRESENTER_STATE"
    }

    lateinit var presenter: P

    /**
     * Uses the saved bundle first, then the launch intent's extras; if both are null, the !!
     * throws.
     */
    fun recoverState(savedInstanceState: Bundle?): S
        = (savedInstanceState ?: intent.extras)!!.getSerializable(STATE) as S

    override fun onResume() {
        super.onResume()
        presenter.onViewAttached(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.onViewDetached()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)

        outState?.putSerializable(STATE, stateToSave())
    }

    open fun stateToSave(): S = presenter.state
}
