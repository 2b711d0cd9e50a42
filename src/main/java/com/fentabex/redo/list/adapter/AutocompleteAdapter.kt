/*
 * Shows autocomplete suggestions for a query, followed by one last row that searches the raw query
 * text. Each state replaces results and query together through setAutocompleteResults, which then
 * redraws the whole list. In each row, bind picks a layout by kind. A restaurant shows its name, a
 * location icon and its zone in gray, with a small rounded image. Other results show their name
 * and a restaurant count. The query row hides the image. Taps go to Listener, either with the
 * chosen result or with the query string.
 */
package com.fentabex.redo.list.adapter

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.ViewGroup
import android.widget.ImageView

import com.fentabex.redo.R
import com.fentabex.redo.RedoApplication
import com.fentabex.redo.data.api.response.AutocompleteResult
import com.fentabex.redo.extension.setVisible
import com.fentabex.redo.fragment.AutocompleteFragment
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.view.FontTextView
import com.fentabex.redo.ui.viewholders.RedoViewHolder
import com.fentabex.redo.utils.RoundedTransformation
import com.squareup.picasso.Picasso

import javax.inject.Inject

class AutocompleteAdapter(val listener: Listener) : RecyclerView.Adapter<AutocompleteAdapter.AutocompleteViewHolder>() {
  var results: List<AutocompleteResult> = listOf()
  var query: String = ""

  override fun onBindViewHolder(holder: AutocompleteViewHolder, position: Int) {
    // On the final extra row, position equals results.size, so getOrNull gives null and bind draws
    // the query row.
    holder.bind(results.getOrNull(position), query)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AutocompleteViewHolder {
    return AutocompleteViewHolder(parent, listener)
  }

  // One extra row at the end for searching the raw query
  override fun getItemCount(): Int {
    // A blank query gives zero rows, even when results are not empty.
    return if (query.isNotBlank()) results.size + 1 else 0
  }

  fun setAutocompleteResults(state: AutocompleteFragment.State) {
    results = state.autocompleteResults
    query = state.query
    notifyDataSetChanged()
  }

  fun setAutocompleteResults(query: String, results: List<AutocompleteResult>) {
    this.results = results
    this.query = query
    notifyDataSetChanged()
  }

  interface Listener {
    fun onClickAutocompleteResult(result: AutocompleteResult)
    fun onClickQueryString(query: String)
  }

  class AutocompleteViewHolder(parent: ViewGroup, val listener: Listener) :
      RedoViewHolder(parent, R.layout.item_autocomplete) {
    @Inject
    lateinit var picasso: Picasso

    val title: FontTextView by bindView(R.id.result_name)
    val imageView: ImageView by bindView(R.id.result_image)

    init {
      // Injection has to happen here in the constructor, because bind uses picasso straight away.
      RedoApplication.get(itemView.context).inject(this)
    }

    fun bind(result: AutocompleteResult?, query: String) {
      if (result != null) {
        itemView.setOnClickListener {
          listener.onClickAutocompleteResult(result)
        }
        imageView.setVisible(true)
        if (result.isRestaurant()) {
          // Restaurant results need a non-null zone. The !! throws if it is missing.
          val zone = result.zone!!
          val textAutocomplete = "${result.name}  *  $zone"
          val string = SpannableString(textAutocomplete)
          // With name "Bar" and zone "Centro", the text is "Bar  *  Centro" and index is 5. The
          // icon span covers [5,6), which is the '*'. The gray span covers [8,14).
          val index = "${result.name}  ".length
          val context = itemView.context
          val image = ImageSpan(context, R.drawable.location, ImageSpan.ALIGN_BASELINE)
          string.setSpan(image, index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
          // Gray runs from the zone part to the end of the text.
          string.setSpan(ForegroundColorSpan(Color.GRAY), textAutocomplete.length - zone.length, textAutocomplete.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
          title.text = string
          // The corner radius is the separator width rounded up, for example 1.5px becomes 2.
          val dimension = itemView.resources.getDimension(R.dimen.separator_line_width)
          picasso.load(result.icon)
              .placeholder(R.drawable.placeholder_autocomplete)
              .resize(25, 25).centerCrop()
              .transform(RoundedTransformation(Math.ceil(dimension.toDouble()).toInt(), 0))
              .into(imageView)
        } else {
          // Plain concatenation, for example "Pizza - 12 " followed by the restaurants string.
          title.text = "${result.name} - ${result.count} ${itemView.context.getString(R.string.restaurants)}"
          picasso.load(result.icon)
              .placeholder(R.drawable.placeholder_autocomplete)
              .into(imageView)
        }
      } else {
        // The query row captures the query passed to bind, which is the adapter's current query.
        itemView.setOnClickListener {
          listener.onClickQueryString(query)
        }
        imageView.setVisible(false)
        title.text = itemView.context.getString(R.string.autocomplete_query) + " '$query'"
      }
    }
  }
}
