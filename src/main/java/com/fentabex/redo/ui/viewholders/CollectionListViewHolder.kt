/*
 * Binds a titled row of collections for a home list. The bundle's title goes to the header, and
 * its collections go to a nested adapter that shares the listener. The view-all link hands the
 * whole list back to the listener.
 */
package com.fentabex.redo.ui.viewholders

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.fentabex.redo.R
import com.fentabex.redo.data.api.response.Collection
import com.fentabex.redo.data.api.response.CollectionList
import com.fentabex.redo.data.api.response.GraphQLBundle
import com.fentabex.redo.extension.setVisible
import com.fentabex.redo.list.adapter.CollectionListAdapter
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.view.FontTextView

class CollectionListViewHolder(parent: ViewGroup, val listener: Listener) :
    HomeViewHolder(parent, R.layout.home_recycler_view_holder) {

  val title: FontTextView by bindView(R.id.collection_title)
  val viewAll: FontTextView by bindView(R.id.view_all)
  val recycler: RecyclerView by bindView(R.id.recycler)

  /**
   * Created once per holder and attached in init, so each rebind passes new data to the same
   * adapter.
   */
  val adapter = CollectionListAdapter(listener)

  init {
    recycler.adapter = adapter
  }

  override fun bind(bundle: GraphQLBundle) {
    // The cast throws ClassCastException if another GraphQLBundle subtype arrives; after it,
    // bundle is smart-cast to CollectionList.
    bundle as CollectionList
    title.text = bundle.title
    adapter.setListOfCollection(bundle)
    viewAll.setOnClickListener {
      listener.onViewAllClicked(bundle)
    }
    // setVisible receives true only for three or more collections; two or fewer get false.
    viewAll.setVisible(bundle.collections.size > 2)
  }

  interface Listener {
    fun onViewAllClicked(collectionList: CollectionList)

    fun onCollectionClicked(collection: Collection, bundle: CollectionList)
  }
}
