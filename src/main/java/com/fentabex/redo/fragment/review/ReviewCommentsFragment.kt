package com.fentabex.redo.fragment.review

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.fentabex.redo.R
import com.fentabex.redo.data.api.CreateReviewService
import com.fentabex.redo.fragment.base.BaseInteractiveFragment

/**
 * Comments step of the review flow: the typed text becomes the comment answer.
 */
class ReviewCommentsFragment : BaseInteractiveFragment<ReviewRatingFragment.Listener>() {

  override fun onCreateView(inflater: LayoutInflater,
                            container: ViewGroup?,
                            savedInstanceState: Bundle?): View?
      = inflater.inflate(R.layout.fragment_review_comments, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val comment = view.findViewById(R.id.comment) as EditText
    val next = view.findViewById(R.id.next) as Button

    next.setOnClickListener {
      val text = comment.text.toString().trim()

      // Blank text is a skipped step: no answer, and the flow still advances.
      val answer = if (text.isNotEmpty()) CreateReviewService.Answer.createCommentAnswer(text) else null
      listener.moveToNextStep(answer)
    }
  }
}
