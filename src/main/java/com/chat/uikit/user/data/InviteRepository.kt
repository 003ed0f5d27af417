package com.chat.uikit.user.data

import com.chat.api.entity.user.InviteInfo
import com.chat.api.entity.user.InviteUser
import com.chat.api.result.ApiResult

/**
 * The invite side of the user's account: binding an inviter's code, the user's own invite info and
 * the users they invited.
 */
interface InviteRepository {
    suspend fun bindInviteCode(inviteCode: String): ApiResult<Unit>

    suspend fun getInviteInfo(): ApiResult<InviteInfo>

    suspend fun getInviteRecords(): ApiResult<List<InviteUser>>
}
