/*
 * Feeds a RecyclerView with the bundles of a HomeData, mapping each bundle's runtime class to a
 * ViewType whose ordinal becomes the view type int. RecyclerView later passes that int back, and
 * the matching enum constant builds the holder. Two flags override the data: error shows error
 * rows, and loading shows three collection placeholders that are never bound to data. The flags
 * and homeData are plain vars, so a caller must set them and then notify the adapter for the list
 * to change. The one Listener is handed to every holder, so it has to implement every holder's
 * listener interface.
 */
package com.fentabex.redo.list.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.fentabex.redo.data.api.response.Collection
import com.fentabex.redo.data.api.response.CollectionList
import com.fentabex.redo.data.api.response.Coupons
import com.fentabex.redo.data.api.response.HomeData
import com.fentabex.redo.data.api.response.LoveSeekerBundle
import com.fentabex.redo.data.api.response.Loyalty
import com.fentabex.redo.data.api.response.PartnershipList
import com.fentabex.redo.ui.viewholders.CollectionListViewHolder
import com.fentabex.redo.ui.viewholders.CollectionViewHolder
import com.fentabex.redo.ui.viewholders.CouponsViewHolder
import com.fentabex.redo.ui.viewholders.HomeConnectionErrorViewHolder
import com.fentabex.redo.ui.viewholders.HomeViewHolder
import com.fentabex.redo.ui.viewholders.LoveSeekerViewHolder
import com.fentabex.redo.ui.viewholders.LoyaltyViewHolder
import com.fentabex.redo.ui.viewholders.PartnershipListViewHolder

class HomeAdapter(var homeData: HomeData,
                  val listener: Listener)
    : RecyclerView.Adapter<HomeViewHolder>() {

    /**
     * When true, getItemCount reports 3 rows and getItemViewType reports Collection for each, so
     * placeholders appear even when bundles is empty.
     */
    var loading: Boolean = false
    /**
     * Checked before loading in getItemViewType but after it in getItemCount, so with both set
     * there are 3 rows, all typed Error, and none is bound.
     */
    var error: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeViewHolder {
        // viewType is an ordinal produced by getItemViewType, so indexing values() returns the
        // same constant that chose it.
        val holder = ViewType.values()[viewType].createViewHolder(parent, listener)
        return holder
    }

    override fun getItemViewType(position: Int): Int {
        return  when {
            error -> ViewType.Error.ordinal
            // While loading, collection placeholders are shown
            loading -> ViewType.Collection.ordinal
            // The type checks run in order on each call, and a bundle of any other class throws.
            // Every new bundle class therefore needs both a ViewType constant and a branch here.
            homeData.bundles[position] is Collection -> ViewType.Collection.ordinal
            homeData.bundles[position] is CollectionList -> ViewType.CollectionList.ordinal
            homeData.bundles[position] is Coupons -> ViewType.Coupons.ordinal
            homeData.bundles[position] is PartnershipList -> ViewType.PartnershipList.ordinal
            homeData.bundles[position] is LoveSeekerBundle -> ViewType.LoveSeeker.ordinal
            homeData.bundles[position] is Loyalty -> ViewType.Loyalty.ordinal
            else -> throw RuntimeException("Unknown Bundle Type")
        }
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        // Every holder is told the loading state, error rows included. Only when neither flag is
        // set does it get its bundle, since placeholder positions 0 to 2 may not exist in bundles.
        holder.setLoading(loading)
        if (!error && !loading) {
            holder.bind(homeData.bundles[position])
        }
    }

    override fun getItemCount(): Int {
        return when {
            loading -> 3
            error -> 1
            else -> homeData.bundles.size
        }
    }

    /**
     * Holds one holder factory per row kind; the constant's ordinal is the view type int that
     * RecyclerView uses to pool and reuse holders.
     */
    enum class ViewType {
        Collection {
            override fun createViewHolder(parent: ViewGroup, listener: Listener): HomeViewHolder {
                return CollectionViewHolder(parent, listener)
            }
        },
        CollectionList {
            override fun createViewHolder(parent: ViewGroup, listener: Listener): HomeViewHolder {
                return CollectionListViewHolder(parent, listener)
            }
        },
        Coupons {
            override fun createViewHolder(parent: ViewGroup, listener: Listener): HomeViewHolder {
                return CouponsViewHolder(parent, listener)
            }
        },
        PartnershipList {
            override fun createViewHolder(parent: ViewGroup, listener: Listener): HomeViewHolder {
                return PartnershipListViewHolder(parent, listener)
            }
        },
        Loyalty {
            override fun createViewHolder(parent: ViewGroup, listener: Listener): HomeViewHolder {
                return LoyaltyViewHolder(parent, listener)
            }
        },
        LoveSeeker {
            override fun createViewHolder(parent: ViewGroup, listener: Listener): HomeViewHolder {
                return LoveSeekerViewHolder(parent, listener)
            }
        },
        Error {
            override fun createViewHolder(parent: ViewGroup, listener: Listener): HomeViewHolder {
                return HomeConnectionErrorViewHolder(parent, listener)
            }
        };

        abstract fun createViewHolder(parent: ViewGroup, listener: Listener): HomeViewHolder
    }

    /**
     * Combines the listener interfaces of all the holders, so a single object can be passed to
     * whichever holder a ViewType creates.
     */
    interface Listener: CollectionViewHolder.Listener, CollectionListViewHolder.Listener,
        PartnershipListViewHolder.Listener, CouponsViewHolder.Listener, LoyaltyViewHolder.Listener,
        LoveSeekerViewHolder.Listener, HomeConnectionErrorViewHolder.Listener
}
