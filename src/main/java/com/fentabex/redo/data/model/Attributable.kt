/*
 * Fixed set of constants, each carrying a lowercase string in value; most strings are hyphenated
 * forms of the constant names, but a few differ.
 */
package com.fentabex.redo.data.model

enum class Attributable(val value: String) {
    SEARCH_COUPONS("search-coupons"),
    ONBOARDING("onboarding"),
    HOME("home"),
    SEARCH_RESULTS("search-results"),
    FAVORITES("favorites"),
    AUTOCOMPLETE("autocomplete"),
    USER_PROFILE("user-profile"),
    MY_COUPONS("my-coupons"),
    RESTAURANT_PROFILE("restaurant-profile"),
    LAST_VISITED("last-visited"),
    SEARCH_FACETS("search-facets"),
    /**
     * The string here is list-deeplink, not deeplink, so code that matches on value must use this
     * exact text.
     */
    DEEPLINK("list-deeplink"),
    /**
     * The string here is checkout-form, not checkout.
     */
    CHECKOUT("checkout-form"),
    UNKNOWN("unknown")
    ;
}
