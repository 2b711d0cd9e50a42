package com.fentabex.redo.fragment.review

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.fentabex.redo.R
import com.fentabex.redo.fragment.base.BaseInteractiveFragment

/**
 * Last step of the review flow. It answers nothing; moving on from the last step finishes the
 * flow.
 */
class ReviewThanksFragment : BaseInteractiveFragment<ReviewRatingFragment.Listener>() {

  override fun onCreateView(inflater: LayoutInflater,
                            container: ViewGroup?,
                            savedInstanceState: Bundle?): View?
      = inflater.inflate(R.layout.fragment_review_thanks, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val done = view.findViewById(R.id.next) as Button
    done.setOnClickListener { listener.moveToNextStep(null) }
  }
}
