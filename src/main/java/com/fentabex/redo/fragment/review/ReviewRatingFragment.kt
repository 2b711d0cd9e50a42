/*
 * Reads the food, service and ambient ratings from three rating views when next is tapped. It then
 * passes one combined rating answer to the listener, or null when no rating was chosen.
 */
package com.fentabex.redo.fragment.review

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.fentabex.redo.R
import com.fentabex.redo.data.api.CreateReviewService
import com.fentabex.redo.fragment.base.BaseInteractiveFragment
import com.fentabex.redo.ui.view.RateFeatureView

class ReviewRatingFragment : BaseInteractiveFragment<ReviewRatingFragment.Listener>() {

  /**
   * Callback shared with ReviewPriceFragment, where a null answer means the step was left without
   * a choice.
   */
  interface Listener {
    fun moveToNextStep(answer: CreateReviewService.Answer?)
  }

  override fun onCreateView(inflater: LayoutInflater,
                            container: ViewGroup?,
                            savedInstanceState: Bundle?): View?
      = inflater.inflate(R.layout.fragment_review_rating, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val food = view.findViewById(R.id.food) as RateFeatureView
    val service = view.findViewById(R.id.service) as RateFeatureView
    val ambient = view.findViewById(R.id.ambient) as RateFeatureView
    val done = view.findViewById(R.id.next) as Button

    done.setOnClickListener {
      // The values are read only at tap time, so whatever each view holds then is what gets sent.
      val foodRating = food.selectedValue
      val serviceRating = service.selectedValue
      val ambientRating = ambient.selectedValue

      // A single set rating is enough: with only food set, the answer is built with null service
      // and ambient.
      val answer = if (foodRating != null || serviceRating != null || ambientRating != null) {
        // The arguments go in food, ambient, service order, unlike the order they are read above.
        CreateReviewService.Answer.createRatingAnswer(foodRating, ambientRating, serviceRating)
      } else {
        null
      }
      listener.moveToNextStep(answer)
    }
  }
}
