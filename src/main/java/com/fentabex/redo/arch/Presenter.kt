package com.fentabex.redo.arch

/**
 * Base presenter class. Its state `S` is not null.
 *
 * Usage:
 *
 *     class YourPresenter(initialState: YourState): Presenter<YourState>(initialState) {
 *         ...
 *         fun someLogicToAlterTheState() {
 *             this.state = newState()
 *         }
 *         ...
 *     }
 */
abstract class Presenter<S: Any>(state: S) {
    open var view: Presented<S, *>? = null

    /**
     * Getter for the unique state.
     */
    var state = state
        /**
         * Every assignment re-renders an attached view, even when the new value equals the old
         * one.
         */
        protected set(value) {
            field = value
            updateViewIfPresent()
        }

    protected fun updateViewIfPresent() {
        view?.render(state)
    }

    /**
     * Attaching does not render. The view sees state only on the next assignment or an explicit
     * updateViewIfPresent call.
     */
    open fun onViewAttached(presented: Presented<S, *>) {
        this.view = presented
    }

    open fun onViewDetached() {
        this.view = null
    }

}
