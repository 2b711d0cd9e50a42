/*
 * Shows the home partnerships section, choosing between one large card and a list by how many
 * partnerships the bundle holds. A single partnership is drawn directly into itemLayout with
 * Picasso images, while any other count goes to a PartnershipListAdapter attached to the recycler
 * in init. Clicks reach the Listener together with the whole PartnershipList.
 */
package com.fentabex.redo.ui.viewholders

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.support.v7.widget.RecyclerView
import com.fentabex.redo.R
import com.fentabex.redo.RedoApplication
import com.fentabex.redo.data.api.response.Collection
import com.fentabex.redo.data.api.response.GraphQLBundle
import com.fentabex.redo.data.api.response.PartnershipList
import com.fentabex.redo.extension.setVisible
import com.fentabex.redo.list.adapter.PartnershipListAdapter
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.view.FontTextView
import com.squareup.picasso.Picasso
import javax.inject.Inject

class PartnershipListViewHolder(parent: ViewGroup, val listener: Listener) :
    HomeViewHolder(parent, R.layout.partnership_home_view_holder) {

    interface Listener {
        fun onCollectionClicked(collection: Collection, bundle: PartnershipList)

        fun onViewAllClicked(bundle: PartnershipList)
    }

    @Inject lateinit var picasso: Picasso

    val title: FontTextView by bindView(R.id.collection_title)
    val viewAll: FontTextView by bindView(R.id.view_all)
    val recycler: RecyclerView by bindView(R.id.recycler)
    val itemLayout: View by bindView(R.id.item_layout)
    val collectionImage: ImageView by bindView(R.id.collection_image)
    val collectionName: TextView by bindView(R.id.collection_name)
    val partnerLogo: ImageView by bindView(R.id.partner_logo)

    /**
     * Created lazily but forced in init, where it is attached to the recycler, so it exists before
     * the first bind.
     */
    val adapter by lazy { PartnershipListAdapter(itemView.context, listener) }

    init {
        RedoApplication.get(itemView.context).inject(this)
        recycler.adapter = adapter
    }

    override fun bind(bundle: GraphQLBundle) {
        // The cast throws if any other bundle type is passed in.
        val partnershipList = bundle as PartnershipList
        val partnerList = partnershipList.partnerships

        title.setText(R.string.partnerships_title)

        // Zero partnerships also take the else branch, handing the adapter a PartnershipList with
        // no entries.
        when (partnerList.size) {
            1 -> {
                itemLayout.visibility = View.VISIBLE
                recycler.visibility = View.GONE
                val collection = partnerList[0]
                picasso.load(collection.photo?.url).into(collectionImage)
                collectionName.text = collection.title
                picasso.load(collection.logo?.url).into(partnerLogo)
                // Listeners are reset on every bind because holders are reused for other data.
                itemLayout.setOnClickListener {
                    listener.onCollectionClicked(
                        collection,
                        partnershipList
                    )
                }
            }
            else -> {
                itemLayout.visibility = View.GONE
                recycler.visibility = View.VISIBLE
                adapter.setListOfPartnerships(partnershipList)
            }
        }
        viewAll.setOnClickListener { listener.onViewAllClicked(partnershipList) }
        // View all appears only with three or more partnerships; two are shown in the recycler
        // without it.
        viewAll.setVisible(partnerList.size > 2)
    }

}
