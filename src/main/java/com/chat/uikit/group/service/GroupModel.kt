/*
 * Sends one group setting change to the server and, only when it reports Success, copies selected
 * fields into the local channel store. Both overloads reject a null or blank group ID or key
 * before any request. They wrap the pair in a one-property JSON object, send it through the shared
 * ChannelSettingRepository and return its result unchanged. Only the int keys "mute" and "top" and
 * the string key "remark" are written locally.
 */
package com.chat.uikit.group.service

import androidx.compose.runtime.internal.StabilityInferred

import com.chat.api.entity.chanel.WKChannelType
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.api.repository.ChannelSettingRepository
import com.chat.api.repository.ChannelSettingResult
import com.chat.base.util.WKLoggerUtils
import com.google.gson.JsonObject

@StabilityInferred(parameters = 0)
class GroupModel {

    companion object {
        /**
         * One lazily created shared instance, exposed as a static getter for Java callers.
         */
        @JvmStatic
        val instance: GroupModel by lazy { GroupModel() }
    }


    private val repository = ChannelSettingRepository()
    /**
     * 更新群设置
     */
    suspend fun updateGroupSetting(
        groupID: String?,
        key: String?,
        value: Int
    ): ChannelSettingResult {
        // Bad input returns a 400 BusinessFailure without any network call.
        if (groupID.isNullOrBlank() || key.isNullOrBlank()) {
            return ChannelSettingResult.BusinessFailure(status = 400, message = "参数错误")
        }
        val jsonObject = JsonObject()
        jsonObject.addProperty(key, value)
        val result = repository.updateGroupSetting(groupID, jsonObject)
        if (result == ChannelSettingResult.Success) {
            // The key doubles as the local column name, so only these two map. For example, key
            // "mute" with value 1 sets the local mute column to 1.
            val localField = key.takeIf { it == "mute" || it == "top" }
            if (localField != null) {
                val localChannel = ChannelRepository.setChannelField(
                    channelID = groupID,
                    channelType = WKChannelType.GROUP,
                    column = localField,
                    value = value
                )
                WKLoggerUtils.getInstance().d(
                    "SYNC2_CONVERSATION_CHAIN",
                    "groupSettingUpdate groupNo=$groupID field=$localField value=$value"
                )
                ChannelRepository.saveChannel(localChannel, true, "GroupModel.updateGroupSetting($localField)")
            }
        }
        return result
    }

    /**
     * 更新群设置（字符串值），备注会同步到本地频道
     */
    suspend fun updateGroupSetting(
        groupID: String?,
        key: String?,
        value: String?
    ): ChannelSettingResult {
        if (groupID.isNullOrBlank() || key.isNullOrBlank()) {
            return ChannelSettingResult.BusinessFailure(status = 400, message = "参数错误")
        }
        val jsonObject = JsonObject()
        jsonObject.addProperty(key, value)
        val result = repository.updateGroupSetting(groupID, jsonObject)
        // "remark" is stored under a different local column, "channel_remark". A null value is
        // sent to the server as JSON null but saved locally as an empty string.
        if (result == ChannelSettingResult.Success && key == "remark") {
            ChannelRepository.saveChannel(
                ChannelRepository.setChannelField(groupID, WKChannelType.GROUP, "channel_remark", value ?: ""),
                true,
                "GroupModel.updateGroupSetting(remark)"
            )
        }
        return result
    }
}
