/*
 * Shows a two-column grid of collections under a toolbar whose title comes from the same state as
 * the list. The list and title travel together as a serializable State inside the launching
 * Intent, and newIntent stores it there. onCreate recovers the state and hands it to a Presenter.
 * When the view attaches, the Presenter passes that state back to render, which copies the title
 * into the action bar and the list into the adapter.
 */
package com.fentabex.redo.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import com.fentabex.redo.R
import com.fentabex.redo.arch.Presented
import com.fentabex.redo.arch.PresentedActivity
import com.fentabex.redo.data.api.response.Collection
import com.fentabex.redo.data.api.response.CollectionList
import com.fentabex.redo.data.api.response.PartnershipList
import com.fentabex.redo.list.adapter.HorizontalCollectionsAdapter
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.utils.DeviceUtils
import java.io.Serializable
import javax.inject.Inject

class ListOfCollectionsActivity : PresentedActivity<ListOfCollectionsActivity.State, ListOfCollectionsActivity.Presenter>() {

  @Inject lateinit var deviceUtils: DeviceUtils

  val recycler: RecyclerView by bindView(R.id.recycler)
  val toolbar: Toolbar by bindView(R.id.toolbar)

  lateinit var adapter: HorizontalCollectionsAdapter

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_list_of_collections)
    setUpActionBar()
    // The presenter is built from whatever state is recovered here and holds it for as long as it
    // lives.
    val state = recoverState(savedInstanceState)
    presenter = Presenter(state)
    // render reads this lateinit adapter, so it must be assigned before the presenter first
    // renders. Tapping an item opens CollectionActivity for that collection.
    adapter = HorizontalCollectionsAdapter { startActivity(CollectionActivity.newIntent(this, it)) }
    recycler.adapter = adapter
    recycler.layoutManager = GridLayoutManager(this, 2)
  }

  override fun onOptionsItemSelected(item: MenuItem?): Boolean {
    // The up arrow enabled in setUpActionBar reports this id, and it is treated like the back
    // button.
    if (item?.itemId == android.R.id.home) {
      onBackPressed()
      return true
    }
    return super.onOptionsItemSelected(item)
  }

  private fun setUpActionBar() {
    // The 4dp elevation is converted to pixels because setElevation takes pixels.
    ViewCompat.setElevation(toolbar, deviceUtils.dpToPx(4).toFloat())

    setSupportActionBar(toolbar)
    supportActionBar?.run {
      // This fixed title holds only until render replaces it with state.title.
      setTitle(R.string.discover)
      setDisplayHomeAsUpEnabled(true)
    }
  }

  override fun render(state: State) {
    supportActionBar?.title = state.title
    adapter.run {
      collections = state.collections
      // The whole list is swapped at once, so the adapter is told to redraw everything.
      notifyDataSetChanged()
    }
  }

  /**
   * Serializable so it can be stored as an Intent extra.
   */
  data class State(val collections: List<Collection>, val title: String) : Serializable

  class Presenter(state: State) : com.fentabex.redo.arch.Presenter<State>(state) {

    override fun onViewAttached(presented: Presented<State, out com.fentabex.redo.arch.Presenter<State>>) {
      super.onViewAttached(presented)
      // Renders the state held since construction and loads nothing new.
      presented.render(state)
    }
  }

  companion object {

    fun newIntent(context: Context, collections: List<Collection>, title: String): Intent =
        Intent(context, ListOfCollectionsActivity::class.java).apply {
          putExtra(PresentedActivity.STATE, State(collections, title))
        }

    fun newIntent(context: Context, collectionList: CollectionList): Intent =
        newIntent(context, collectionList.collections, collectionList.title)

    /**
     * The partnerships list is passed in as the collections.
     */
    fun newIntent(context: Context, partnershipList: PartnershipList): Intent =
        newIntent(context, partnershipList.partnerships, partnershipList.title)
  }
}
