/*
 * Shows a list of restaurant features under a toolbar whose close icon triggers the back action.
 * newInstance stores the list in the arguments bundle, onCreate reads it back, and onViewCreated
 * hands it to the adapter once the views exist.
 */
package com.fentabex.redo.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.fentabex.redo.R
import com.fentabex.redo.data.api.response.RestaurantFeature
import com.fentabex.redo.list.adapter.RestaurantFeaturesAdapter
import com.fentabex.redo.ui.utils.bindView

class FeaturesFragment : Fragment() {
    private lateinit var features: List<RestaurantFeature>

    private val toolbar: Toolbar by bindView(this, R.id.toolbar)
    private val recyclerView: RecyclerView by bindView(this, R.id.recycler_view)

    /**
     * Built once per fragment; its factory lambda makes each row with the card layout that has no
     * background.
     */
    private val adapter = RestaurantFeaturesAdapter({ RestaurantFeaturesAdapter.ViewHolder(it, R.layout.item_feature_card_no_background) })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires the arguments set by newInstance; the cast expects the ArrayList that
        // newInstance stores under FEATURES.
        features = arguments?.getSerializable(FEATURES) as ArrayList<RestaurantFeature>
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.fragment_features, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar.title = getString(R.string.services)
        toolbar.setNavigationIcon(R.drawable.close_card)
        toolbar.setNavigationOnClickListener { activity?.onBackPressed() }

        recyclerView.adapter = adapter
        recyclerView.isNestedScrollingEnabled = false

        // The list is applied only after the adapter is attached, then notifyDataSetChanged makes
        // the RecyclerView rebind its rows.
        adapter.features = features
        adapter.notifyDataSetChanged()
    }

    companion object {
        val FEATURES = "FEATURES"

        fun newInstance(features: List<RestaurantFeature>) = FeaturesFragment().apply {
            val bundle = Bundle()
            // Copies into an ArrayList because putSerializable takes a Serializable, and onCreate
            // casts back to ArrayList.
            bundle.putSerializable(FEATURES, ArrayList(features))
            arguments = bundle
        }
    }
}
