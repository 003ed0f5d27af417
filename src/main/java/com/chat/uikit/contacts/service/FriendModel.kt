/*
 * Sends one per-user channel setting to the server. When the server reports success and the field
 * is mute or top, it writes the value into the local personal channel record and broadcasts a
 * refresh. updateUserSetting is the only entry point, and callers share one lazily created
 * instance.
 */
package com.chat.uikit.contacts.service

import com.chat.api.entity.chanel.WKChannelType
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.api.repository.ChannelSettingRepository
import com.chat.api.repository.ChannelSettingResult
import com.chat.base.util.WKLoggerUtils
import com.google.gson.JsonObject
import kotlin.jvm.JvmStatic

class FriendModel {
    private val repository = ChannelSettingRepository()

    suspend fun updateUserSetting(uid: String?, field: String?, value: Int): ChannelSettingResult {
        // A null or blank uid or field returns a 400 business failure without any network call.
        if (uid.isNullOrBlank() || field.isNullOrBlank()) {
            return ChannelSettingResult.BusinessFailure(400, "参数错误")
        }
        // The field name becomes the JSON key, so field "mute" with value 1 sends {"mute":1}.
        val json = JsonObject().apply { addProperty(field, value) }
        val result = repository.updateUserSetting(uid, json)
        // 后端成功 → 同步本地 DB(仅 mute/top)
        if (result == ChannelSettingResult.Success) {
            // Any other field is saved remotely but left untouched locally.
            val serverField = when (field) {
                "mute" -> "mute"
                "top" -> "top"
                else -> null
            }
            if (serverField != null) {
                val channel = ChannelRepository.setChannelField(uid, WKChannelType.PERSONAL, serverField, value)
                WKLoggerUtils.getInstance().d(
                    "SYNC2_CONVERSATION_CHAIN",
                    "userSettingUpdate uid=$uid field=$serverField value=$value"
                )
                // Observers receive the channel returned by setChannelField. The from string names
                // this call site.
                ChannelRepository.notifyChannelRefresh(
                    channel = channel,
                    isEnd = true,
                    from = "FriendModel.updateUserSetting($serverField)"
                )
            }
        }
        return result
    }

    companion object {
        @JvmStatic
        val instance: FriendModel by lazy { FriendModel() }
    }
}
