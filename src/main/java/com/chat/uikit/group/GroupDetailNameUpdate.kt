/*
 * Saves the current user's group remark by sending it to the server. Only on success does it write
 * the remark to the local member table, notify member observers and update the shown name.
 */
package com.chat.uikit.group

import com.obmeren.base.db.wkdb.flow.ChannelMemberFlowManager
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKToastUtils
import com.google.gson.JsonObject

internal suspend fun GroupDetailActivity.updateGroupNameInDialog(name: String) {
    // On failure only a toast with the exception message is shown, and local data and the label
    // stay unchanged.
    when (val result = ApiCallExecutors.default.execute {
        groupService.updateGroupMemberInfo(
            groupNo?.orEmpty() ?: "",
            UserSpUtils.getUid(),
            JsonObject().apply {
                addProperty("remark", name)
            },
        )
    }) {
        is ApiResult.Error -> WKToastUtils.getInstance().showToastNormal(result.exception.message)
        is ApiResult.Success -> {
            // channel type 2 is a group channel
            val channelMember = ChannelMembersDbManager.getInstance().updateMemberRemark(
                groupNo.orEmpty(),
                2,
                UserSpUtils.getUid(),
                name,
            )
            // When the local update returns null, no refresh event is emitted, yet the label below
            // is still updated.
            if (channelMember != null) {
                ChannelMemberFlowManager.emitRefreshChannelMember(channelMember, true, "direct")
            }
            wkVBinding.inGroupNameTv.text = name
        }
    }
}
