/*
 * Base for home list rows: each subclass supplies a layout and draws a GraphQLBundle in bind,
 * while setLoading does nothing unless overridden.
 */
package com.fentabex.redo.ui.viewholders

import android.view.ViewGroup
import com.fentabex.redo.data.api.response.GraphQLBundle
import com.fentabex.redo.trackers.TrackingUtils
import javax.inject.Inject

abstract class HomeViewHolder(parent: ViewGroup, layoutId: Int) : RedoViewHolder(parent, layoutId) {
    @Inject lateinit var trackingUtils: TrackingUtils

    abstract fun bind(bundle: GraphQLBundle)

    open fun setLoading(loading: Boolean) {
    }

}
