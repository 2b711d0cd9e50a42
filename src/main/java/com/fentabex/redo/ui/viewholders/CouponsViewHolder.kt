/*
 * Renders the home list's coupons section: a title picked from location state, a view-all link,
 * and a nested RecyclerView whose HomeCouponsAdapter shares this holder's listener. Construction
 * injects LocationUtils and attaches the adapter. bind then sets the title and link, and hands the
 * bundle to the adapter.
 */
package com.fentabex.redo.ui.viewholders

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import com.fentabex.redo.R
import com.fentabex.redo.RedoApplication
import com.fentabex.redo.data.api.response.Benefit
import com.fentabex.redo.data.api.response.Coupons
import com.fentabex.redo.data.api.response.GraphQLBundle
import com.fentabex.redo.data.api.response.GraphQLRestaurant
import com.fentabex.redo.extension.getString
import com.fentabex.redo.extension.setVisible
import com.fentabex.redo.list.adapter.HomeCouponsAdapter
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.view.FontTextView
import com.fentabex.redo.utils.location.LocationUtils
import javax.inject.Inject

class CouponsViewHolder(parent: ViewGroup, val listener: Listener) : HomeViewHolder(parent, R.layout.home_coupons_recycler_view_holder) {

    @Inject lateinit var locationUtils: LocationUtils

    val title by bindView<FontTextView>(R.id.collection_title)
    val viewAll by bindView<TextView>(R.id.view_all)
    val recycler by bindView<RecyclerView>(R.id.recycler)
    val adapter = HomeCouponsAdapter(listener)

    /**
     * Injection must run before bind, because bind reads the lateinit locationUtils.
     */
    init {
        RedoApplication.get(itemView.context).inject(this)
        recycler.adapter = adapter
        recycler.isNestedScrollingEnabled = true
    }

    override fun bind(bundle: GraphQLBundle) {
        // The near-me title needs both the permission and a non-null best location. Every other
        // case falls back to the presentation title.
        if (locationUtils.hasLocationPermission()) {
            if (locationUtils.getBestLocation() != null) {
                title.text = getString(R.string.coupons_near_me)
            } else {
                title.text = getString(R.string.coupon_presentation_title)
            }
        } else {
            title.text = getString(R.string.coupon_presentation_title)
        }

        // bind expects a Coupons bundle. Any other GraphQLBundle type throws ClassCastException at
        // these casts.
        viewAll.setOnClickListener { listener.onViewAllClicked(bundle as Coupons) }

        // Three restaurants show the link; two or fewer hide it.
        viewAll.setVisible((bundle as Coupons).restaurants.size > 2)

        // A recycled holder keeps the same adapter, so the bundle is swapped and the whole list
        // redrawn.
        adapter.bundle = bundle
        adapter.notifyDataSetChanged()
    }

    interface Listener {
        fun onRestaurantClicked(restaurant: GraphQLRestaurant, coupon: Benefit, bundle: Coupons)
        fun onViewAllClicked(coupons: Coupons)
    }
}
