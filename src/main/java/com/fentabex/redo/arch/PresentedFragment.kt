/*
 * Wires a presenter into a BaseInteractiveFragment: the fragment is the presenter's view only
 * while resumed, and the presenter's state is written to the saved bundle under STATE.
 */
package com.fentabex.redo.arch

import android.os.Bundle
import com.fentabex.redo.fragment.base.BaseInteractiveFragment
import java.io.Serializable

/**
 * Template for all the BaseInteractiveFragment which needs to be presented
 */
abstract class PresentedFragment<S: Serializable, P: Presenter<S>, L>: BaseInteractiveFragment<L>(), Presented<S, P> {
    companion object {
        val STATE = "PRESENTER_STATE"
    }

    lateinit var presenter: P

    /**
     * Reads the saved bundle first, then the arguments; if both are null this throws, so on first
     * creation the arguments must already hold STATE.
     */
    fun recoverState(savedInstanceState: Bundle?): S = (savedInstanceState ?: arguments)!!.getSerializable(STATE) as S

    override fun onResume() {
        super.onResume()
        presenter.onViewAttached(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.onViewDetached()
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putSerializable(STATE, presenter.state)
    }

    override fun render(state: S) {}
}
