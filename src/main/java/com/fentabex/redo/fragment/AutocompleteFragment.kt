/*
 * Shows autocomplete suggestions for a search query as a divided list and forwards taps on a
 * suggestion or on the raw query to the host's Listener. In onCreate the State is read from the
 * saved instance state, or from the arguments that newInstance sets, and a presenter is built from
 * it. A query that arrives before the view exists is kept in lastQuery and fetched once
 * onViewCreated sets readyToPerformQueries. Later queries go straight to the presenter. On submit,
 * a result whose name matches the typed text is preferred over a plain search.
 */
package com.fentabex.redo.fragment

import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fentabex.redo.R
import com.fentabex.redo.arch.PresentedFragment
import com.fentabex.redo.data.api.response.AutocompleteResult
import com.fentabex.redo.extension.normalizedEquals
import com.fentabex.redo.list.adapter.AutocompleteAdapter
import java.io.Serializable
import javax.inject.Inject

class AutocompleteFragment :
        PresentedFragment<AutocompleteFragment.State, AutocompletePresenter, AutocompleteFragment.Listener>() {

    @Inject
    lateinit var presenterFactory: AutocompletePresenter.Factory

    lateinit var recyclerView: RecyclerView


    private lateinit var adapter: AutocompleteAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs in onCreate, before onViewCreated reaches setUpQueryListener, so the presenter
        // is assigned before any fetch is made.
        setUpState(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_autocomplete, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView = view.findViewById(R.id.recycler) as RecyclerView

        // The adapter's two click callbacks map onto this fragment's Listener: a query-string
        // click is reported as a search-query click.
        val listener = object : AutocompleteAdapter.Listener {
            override fun onClickAutocompleteResult(result: AutocompleteResult) {
                this@AutocompleteFragment.listener.onClickAutocompleteResult(result)
            }

            override fun onClickQueryString(query: String) {
                this@AutocompleteFragment.listener.onClickSearchQuery(query)
            }
        }
        adapter = AutocompleteAdapter(listener)

        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL))

        // This must come after the adapter is assigned, because a deferred query may fetch at once
        // and its results are drawn through the adapter.
        setUpQueryListener()
    }

    // set once the view is set up; queries requested before that are deferred
    private var readyToPerformQueries = false

    private fun setUpQueryListener() {
        readyToPerformQueries = true
        // With the initial empty lastQuery, or one that is only whitespace, no fetch is made.
        if (lastQuery.isNotBlank()) {
            fetchSuggestions(lastQuery)
        }
    }

    fun fetchSuggestions(query: String) {
        presenter.fetchSuggestions(query)
    }

    private fun setUpState(savedInstanceState: Bundle?) {
        // A saved state takes priority over the arguments. If the fragment was created without
        // arguments, for example not through newInstance, and there is no saved state, the !!
        // throws.
        val bundle = savedInstanceState ?: arguments!!
        val state = bundle.getSerializable(PresentedFragment.STATE) as AutocompleteFragment.State
        presenter = (
                presenterFactory.create(
                        state.copy(loading = true)
                )
        )
    }

    override fun render(state: State) {
        // The whole State, including its loading and error flags, is passed to the adapter, which
        // decides what to show.
        adapter.setAutocompleteResults(state)
    }

    override fun shouldShowToolbar(): Boolean = false

    // most recent query, fetched once the fragment is ready
    private var lastQuery = ""

    fun onNewQueryRequested(newQuery: String) {
        // lastQuery is updated on every call, even when the query is fetched at once, so a later
        // setUpQueryListener call repeats the newest query.
        if (readyToPerformQueries) fetchSuggestions(newQuery)
        lastQuery = newQuery
    }

    fun onQuerySubmit(query: String) {
        // The current results are searched in list order, and the first one whose name
        // normalizedEquals the query is reported as a result click. If nothing matches, including
        // when the list is empty, the text is reported as a search query instead.
        presenter.state
                .autocompleteResults
                .firstOrNull { it.name.normalizedEquals(query) }
                ?.apply { listener.onClickAutocompleteResult(this) }
                ?: listener.onClickSearchQuery(query)
    }

    interface Listener {
        fun onClickAutocompleteResult(result: AutocompleteResult)
        fun onClickSearchQuery(query: String)
    }

    data class State(
            val query: String = "",
            val autocompleteResults: List<AutocompleteResult> = emptyList(),
            val loading: Boolean = false,
            val error: Boolean = false
    ) : Serializable

    companion object {
        const val ATTRIBUTABLE = "autocomplete"

        fun newInstance(): AutocompleteFragment {
            val fragment = AutocompleteFragment()

            val arguments = Bundle()
            // A new fragment starts in the loading state with an empty query and no results.
            arguments.putSerializable(PresentedFragment.STATE, AutocompleteFragment.State(loading = true))
            fragment.arguments = arguments

            return fragment
        }
    }
}
