/*
 * Builds a Review from the user's own text, verdict, reservation and photos, passing null for the
 * four remaining parent arguments.
 */
package com.fentabex.redo.data.api.response

import java.text.ParseException

class UserReview @Throws(ParseException::class) constructor(
        body: String?,
        positive: Boolean,
        reservation: ReviewsReservation,
        photos: List<Photo>
): Review(body, positive, reservation, null, null, null, null, photos)
