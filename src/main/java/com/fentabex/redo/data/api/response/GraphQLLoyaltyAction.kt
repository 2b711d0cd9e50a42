package com.fentabex.redo.data.api.response

import com.fentabex.redo.list.action.DownloadAppLoyaltyAction
import com.fentabex.redo.list.action.HiddenLoyaltyAction
import com.fentabex.redo.list.action.InviteFriendLoyaltyAction
import com.fentabex.redo.list.action.LoyaltyAction
import com.fentabex.redo.list.action.ReservationLoyaltyAction
import com.fentabex.redo.list.action.ShareFacebookLoyaltyAction
import com.fentabex.redo.list.action.SignUpLoyaltyAction
import java.io.Serializable

/**
 * A way for the user to earn loyalty points in a region.
 */
data class GraphQLLoyaltyAction(
    val type: String,
    val progress: String?,
    val status: String?,
    val points: Int
) : Serializable {

    /**
     * The LoyaltyAction subclass for type, as LoyaltyAction's own Jackson type table picks it;
     * unknown types become a HiddenLoyaltyAction.
     */
    fun toMapiModel(): LoyaltyAction = when (type) {
        ReservationLoyaltyAction.TYPE -> ReservationLoyaltyAction(type, points, progress, status)
        SignUpLoyaltyAction.TYPE -> SignUpLoyaltyAction(type, points, progress, status)
        ShareFacebookLoyaltyAction.TYPE -> ShareFacebookLoyaltyAction(type, points, progress, status)
        InviteFriendLoyaltyAction.TYPE -> InviteFriendLoyaltyAction(type, points, progress, status)
        DownloadAppLoyaltyAction.TYPE -> DownloadAppLoyaltyAction(type, points, progress, status)
        else -> HiddenLoyaltyAction(type, points, progress, status)
    }
}
