/*
 * Shows the price options for the user's current country as a selectable list and hands the chosen
 * one to the listener when next is tapped. The prices come from the injected configuration, picked
 * by country code, and go to PricesAdapter together with the currency prefix. The adapter keeps
 * the single selected price. Tapping a row's card sends that row's price back to the adapter,
 * which stores it and rebinds every row so the colors follow the selection.
 */
package com.fentabex.redo.fragment.review

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.fentabex.redo.R
import com.fentabex.redo.data.api.ConfigurationsService
import com.fentabex.redo.data.api.CreateReviewService
import com.fentabex.redo.fragment.base.BaseInteractiveFragment
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.viewholders.RedoViewHolder
import javax.inject.Inject

class ReviewPriceFragment : BaseInteractiveFragment<ReviewRatingFragment.Listener>() {

  @Inject lateinit var config: ConfigurationsService.Response

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
      = inflater.inflate(R.layout.fragment_review_price, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val priceConfig = config.config.priceConfig
    // A null or unlisted country code gives an empty list, so no rows show and next can only send
    // a null answer.
    val prices = when (userPreferences.currentCountry?.code) {
      "br" -> priceConfig.br
      "pe" -> priceConfig.pe
      "uy" -> priceConfig.uy
      "cl" -> priceConfig.cl
      "mx" -> priceConfig.mx
      "co" -> priceConfig.co
      "ar" -> priceConfig.ar
      else -> listOf()
    }

    val done = view.findViewById(R.id.next) as Button
    val recycler = view.findViewById(R.id.recycler) as RecyclerView
    // The currency must be set by this point, since the !! throws when it is null.
    val adapter = PricesAdapter(prices, userPreferences.currency!!)
    recycler.adapter = adapter
    // If no row was tapped, selectedItem is null and the listener gets a null answer instead of a
    // price answer.
    done.setOnClickListener {
      listener.moveToNextStep(
          adapter.selectedItem?.let { CreateReviewService.Answer.createPriceAnswer(it) }
      )
    }
  }

  class PricesAdapter(private val prices: List<Int>,
                      private val currency: String) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Holds the chosen price value, not its position, so two equal prices in the list would both
     * show as selected.
     */
    var selectedItem: Int? = null

    override fun getItemCount(): Int = prices.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
      val price = prices[position]
      holder.bind(price, selectedItem == price)
    }

    /**
     * notifyDataSetChanged rebinds all rows, which turns the previously selected row back to the
     * unselected colors.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(parent, currency, {
      selectedItem = it
      notifyDataSetChanged()
    })
  }

  class ViewHolder(parent: ViewGroup,
                   val currency: String,
                   listener: (Int) -> Unit) : RedoViewHolder(parent, R.layout.item_review_price) {

    val container: CardView by bindView(R.id.container)
    val text: TextView by bindView(R.id.name)
    val greyish: Int by lazy { ContextCompat.getColor(itemView.context, R.color.greyish_brown) }
    val white: Int by lazy { ContextCompat.getColor(itemView.context, R.color.white) }
    /**
     * Stays null until the first bind, so a tap before binding sends nothing.
     */
    var price: Int? = null

    init {
      container.setOnClickListener {
        price?.let(listener)
      }
    }

    @SuppressLint("SetTextI18n")
    fun bind(price: Int, selected: Boolean) {
      this.price = price
      // Plain concatenation with no separator: currency "$" and price 200 show as "$200".
      text.text = currency + price
      if (selected) {
        container.setCardBackgroundColor(greyish)
        text.setTextColor(white)
      } else {
        container.setCardBackgroundColor(white)
        text.setTextColor(greyish)
      }
    }
  }
}
