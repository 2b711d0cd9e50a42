/*
 * Holds a user profile from the API and converts it to and from the app's Customer model. A round
 * trip keeps the names, email, phone and points, while toCustomer fills the remaining Customer
 * fields with null or false.
 */
package com.fentabex.redo.data.api.response

import com.fentabex.redo.model.Customer
import java.io.Serializable

data class GraphQLUser(
    val firstName: String,
    val lastName: String,
    val email: String,
    val phone: String? = null,
    val avatar: String? = null,
    val displayName: String? = null,
    val loyalty: UserProfileLoyalty? = null,
    val cpf: String? = null
) : Serializable {
    /**
     * Carries over only the names, email, phone and points, so avatar, displayName and cpf stay
     * null.
     */
    constructor(customer: Customer) : this(
        firstName = customer.firstName,
        lastName = customer.lastName,
        email = customer.email,
        phone = customer.phone,
        loyalty = UserProfileLoyalty(customer.points)
    )

    /**
     * When loyalty is missing, points become 0. The avatar, possibly null, is wrapped in a
     * UrlContainer.
     */
    fun toCustomer(): Customer = Customer(
        email,
        firstName,
        lastName,
        loyalty?.points ?: 0,
        phone,
        null,
        false,
        null,
        null,
        Customer.UrlContainer(avatar)
    )
}
