package com.fentabex.redo.activity

/**
 * Request codes shared by several screens. The values stay clear of the literal codes used
 * elsewhere (0, 1, 2, 3 and 10).
 */
enum class RequestCode(val value: Int) {
    LOCATION_PERMISSIONS(100),
    REDEEM_COUPON(101)
}
