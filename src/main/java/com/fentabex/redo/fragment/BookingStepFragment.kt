/*
 * Base for the booking step screens: a subclass supplies a layout, a view holder factory and a
 * typed listener, and this class joins them in a StepAdapter set on the layout's recycler view.
 */
package com.fentabex.redo.fragment

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.fentabex.redo.R
import com.fentabex.redo.activity.BookingActivity
import com.fentabex.redo.activity.StepFragment
import com.fentabex.redo.data.api.response.StepOption

abstract class BookingStepFragment<S : StepOption>(
        val fragment_layout_id: Int,
        viewHolderFactory: (ViewGroup, StepListener<in S>) -> StepViewHolder<in S>)
    : StepFragment<StepListener<in S>>() {

    var state: BookingActivity.State? = null

    abstract val listenerImpl: StepListener<S>

    /**
     * Lazy because listenerImpl is set by the subclass only after this constructor runs, so it is
     * read once it holds a value.
     */
    protected val adapter by lazy {
        StepAdapter<S>(
                listenerImpl,
                viewHolderFactory)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(fragment_layout_id, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        stepRecyclerView().adapter = adapter
    }

    /**
     * view!! throws if called before onCreateView returns a view or after it is destroyed, and the
     * layout needs a view with id recycler_view.
     */
    private fun stepRecyclerView() = view!!.findViewById<RecyclerView>(R.id.recycler_view)

}
