/*
 * Defines a closed set of immutable result records for operations on a user's details, covering
 * friend requests, deletion, blacklist changes, temporary chat, circle member info and group
 * member refresh. Because the class is sealed, a `when` over it can be exhaustive without an else
 * branch.
 */
package com.chat.uikit.chat.kotlin.viewmodel

import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.circle.CircleMemberInfoModel
import com.chat.api.entity.user.TempConversationSetting

internal sealed class UserDetailAction {
    /**
     * Every variant carries this, so a consumer can tell which user a result belongs to.
     */
    abstract val uid: String

    data class ApplyFriendResult(override val uid: String, val status: Int, val msg: String?) : UserDetailAction()

    data class DeleteUserResult(override val uid: String, val code: Int, val msg: String?) : UserDetailAction()

    /**
     * `channel` defaults to null, so callers may report just the outcome without it.
     */
    data class BlackListResult(
        override val uid: String,
        val isAdd: Boolean,
        val code: Int,
        val msg: String?,
        val channel: WKChannel? = null,
    ) : UserDetailAction()

    data class TempSettingLoaded(override val uid: String, val setting: TempConversationSetting) : UserDetailAction()

    data class TempSettingLoadFailed(override val uid: String, val msg: String?) : UserDetailAction()

    data class TempChatStarted(override val uid: String) : UserDetailAction()

    /**
     * Unlike `ApplyFriendResult`, `status` is nullable here, so a failure can be reported with no
     * status at all.
     */
    data class TempChatStartFailed(override val uid: String, val status: Int?, val msg: String?) : UserDetailAction()

    /**
     * `model` may be null even on this success variant; failures use `CircleInfoLoadFailed`
     * instead.
     */
    data class CircleInfoLoaded(override val uid: String, val model: CircleMemberInfoModel?) : UserDetailAction()

    data class CircleInfoLoadFailed(override val uid: String, val code: Int, val msg: String?) : UserDetailAction()

    data class CircleProhibitUpdated(
        override val uid: String,
        val type: CircleProhibitActionType,
        val code: Int,
        val msg: String?,
    ) : UserDetailAction()

    data class GroupMemberRefreshed(override val uid: String, val groupId: String) : UserDetailAction()
}
