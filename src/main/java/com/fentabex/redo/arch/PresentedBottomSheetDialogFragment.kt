/*
 * Gives a bottom-sheet dialog the same presenter wiring as PresentedActivity, with two
 * differences: recoverState falls back to the fragment arguments, and render does nothing unless a
 * subclass overrides it.
 */
package com.fentabex.redo.arch

import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import java.io.Serializable

abstract class PresentedBottomSheetDialogFragment<S: Serializable, P: Presenter<S>>:
        BottomSheetDialogFragment(), Presented<S, P> {
    companion object {
        val STATE = "PRESENTER_STATE"
    }

    lateinit var presenter: P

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

        // Unlike PresentedActivity, there is no stateToSave hook, so presenter.state is always
        // what gets saved.
        outState.putSerializable(STATE, presenter.state)
    }


    override fun render(state: S) {}
}
