/*
 * Sends a circle invitation for the selected users through the circle service and returns its
 * CircleInviteMembersModel result.
 */
package com.chat.uikit.contacts.choosecontacts

import com.chat.api.entity.circle.CircleInviteMembersModel
import com.chat.api.net.NetworkRuntime
import com.chat.api.request.CircleInviteMembersReq
import com.chat.api.service.CircleService

internal suspend fun inviteCircleMembersRequest(
    circleNoValue: String,
    selectedUids: List<String>,
): CircleInviteMembersModel {
    return NetworkRuntime
        .createService(CircleService::class.java)
        .inviteCircleMembers(
            CircleInviteMembersReq(
                circleNoValue,
                selectedUids,
            ),
        )
}
