/*
 * Pulls message-extra updates for one channel from the server, starting at the highest extra
 * version stored locally, and saves them into the local message store. A per-channel version map
 * skips repeat requests for a version already fetched, and request or save failures are only
 * logged.
 */
package com.chat.uikit.chat.kotlin.viewmodel

import androidx.lifecycle.viewModelScope
import com.chat.api.entity.chanel.WKChannel
import com.chat.base.global.WKConstants
import com.chat.base.util.WKLoggerUtils
import com.google.gson.JsonObject
import com.lorvevan.wukongim.WKIM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun ChatViewModel.syncExtraMsgTask(channelId: String, channelType: Byte) {
    val extraVersion = WKIM.getInstance().msgManager.getMsgExtraMaxVersionWithChannel(channelId, channelType)
    val key = "${channelId}${channelType}"
    // Skip when this channel was already synced from the same or a newer version
    if (synExtraMap[key] != null && synExtraMap[key]!! >= extraVersion) {
        return
    }
    // Recorded before the request, so a failed request still blocks retries at this version until
    // the local maximum grows.
    synExtraMap[key] = extraVersion

    val jsonObject = JsonObject().apply {
        addProperty("channel_id", channelId)
        addProperty("channel_type", channelType)
        addProperty("extra_version", extraVersion)
        // Asks for at most 2000 extras in one call.
        addProperty("limit", 2000)
        addProperty("source", WKConstants.getDeviceUUID())
    }
    
    try {
        val msgExtras = msgService.syncExtraMsg(jsonObject)
        WKLoggerUtils.getInstance().d("ChatViewModel 同步扩展消息", "syncExtraMsg ----- size=${msgExtras.size}")
        WKIM.getInstance().msgManager.saveRemoteExtraMsg(WKChannel(channelId, channelType), msgExtras)
    } catch (e: Exception) {
        WKLoggerUtils.getInstance().e("syncExtraMsg ----- e.message=${e.message}")
    }
}
