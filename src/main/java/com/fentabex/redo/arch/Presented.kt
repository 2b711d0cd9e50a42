package com.fentabex.redo.arch

/**
 * Interface for all the components which represent a state in
 * a view form (Activities, Fragments, etc)
 */
interface Presented<S: Any, P: Presenter<S>> {

    /**
     * Called by the presenter with its state each time that state is assigned while this view is
     * attached.
     */
    fun render(state: S)

}
