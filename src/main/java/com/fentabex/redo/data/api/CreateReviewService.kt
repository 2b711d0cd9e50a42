/*
 * Declares the Retrofit call that posts one review answer to the GraphQL endpoint, along with its
 * request and response models. The concrete answer classes are private, so callers build an Answer
 * through the companion factories. They then pair it with a RestaurantVisit in a Request and call
 * createAnswer, which emits a Response holding the visit the server returns. Each answer class
 * takes its question code from the matching ReviewActivity step and wraps its value in a Payload
 * under the field answer.
 */
package com.fentabex.redo.data.api

import com.fentabex.redo.activity.ReviewActivity
import com.fentabex.redo.data.api.annotations.GraphQLQuery
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

interface CreateReviewService {

  /**
   * The field names match the mutation's restaurantVisit and answer variables, and each request
   * carries exactly one answer.
   */
  class Request(
    val restaurantVisit: RestaurantVisit,

    val answer: Answer
  )


  /**
   * Base of every answer sent in a review, identified by its question code.
   * The companion builds the answer for each step of the review flow.
   */
  open class Answer(val questionCode: String) {

    companion object {
      /**
       * Any of the three scores may be null; for example, createRatingAnswer(4, null, 5) sends a
       * payload whose ambience is null.
       */
      fun createRatingAnswer(food: Int?, ambience: Int?, service: Int?): Answer =
        RatingAnswer(food, ambience, service)

      /**
       * For example, createPriceAnswer(25) gives Payload(amount = 25, group = "person", public =
       * true) with the Price step's question code.
       */
      fun createPriceAnswer(amount: Int): Answer =
        PriceAnswer(amount)

      fun createDishSizeAnswer(size: Int): Answer =
        DishSizeAnswer(size)

      fun createNoiseLevelAnswer(level: Int): Answer =
        NoiseLevelAnswer(level)

      fun createCommentAnswer(content: String): Answer =
        CommentAnswer(content)
    }

  }

  data class Response(
    val createReviewAnswers: CreateReviewAnswers
  )

  data class CreateReviewAnswers(
    val restaurantVisit: RestaurantVisit
  )

  /**
   * Both fields are nullable, and the mutation selects only id, so restaurantId is not requested
   * in the response.
   */
  data class RestaurantVisit(
    val id: Int?,
    val restaurantId: Int?
  )

  /*
    Rating
    -------
   */
  private data class RatingAnswer
  constructor(val answer: Payload) : Answer(ReviewActivity.Step.Rating.questionCode) {

    constructor(food: Int?, ambience: Int?, service: Int?) :
      this(Payload(food, ambience, service))

    data class Payload(val food: Int?, val ambience: Int?, val service: Int?)
  }

  /*
    Price
    ------
   */
  private data class PriceAnswer
  constructor(val answer: Payload) : Answer(ReviewActivity.Step.Price.questionCode) {

    constructor(amount: Int) : this(Payload(amount))

    data class Payload(val amount: Int, val group: String = "person", val public: Boolean = true)
  }

  /*
    Dish size
    -----------
   */
  private data class DishSizeAnswer
  constructor(val answer: Payload) : Answer(ReviewActivity.Step.DishSize.questionCode) {

    constructor(size: Int) : this(Payload(size))

    data class Payload(val size: Int)
  }

  /*
    Noise level
    -------------
   */
  private data class NoiseLevelAnswer
  constructor(val answer: Payload) : Answer(ReviewActivity.Step.NoiseLevel.questionCode) {

    constructor(level: Int) : this(Payload(level))

    data class Payload(val level: Int)
  }

  /*
    Comments
    ----------
   */
  private data class CommentAnswer
  constructor(val answer: Payload) : Answer(ReviewActivity.Step.Comments.questionCode) {

    constructor(text: String) : this(Payload(text))

    // loggedIn defaults to false, and the text-only constructor has no way to set it.
    data class Payload(val text: String, val loggedIn: Boolean = false)
  }

  @GraphQLQuery(
    """
    mutation Android_CreateReviewAnswer(
      ${'$'}restaurantVisit: InputRestaurantVisit,
      ${'$'}answer: InputReviewAnswer!
    ) {
      createReviewAnswers(
        restaurantVisit: ${'$'}restaurantVisit,
        answers: [ ${'$'}answer ]
      ) {
        restaurantVisit {
          id
        }
      }
    }

  """
  )
  /**
   * The mutation wraps the single answer in a one-element answers list.
   */
  @POST("/graphql")
  fun createAnswer(@Body request: Request): Observable<Response>
}
