/*
 * Routes two user commands to handlers: a sticker availability update triggers a sticker category
 * sync request, and an avatar update updates the avatar key of the channel keyed by the payload's
 * uid on the IO dispatcher and saves it. Any other command type falls through the when in execute
 * and does nothing.
 */
package com.lorvevan.wukongim.kotlin.cmd.strategy.user

import com.obmeren.base.db.wkdb.manager.channel.ChannelHelp
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.api.entity.cmd.WKBaseCMDKt
import com.chat.base.task.StickerCategorySyncRequestManager
import com.chat.base.util.WKGsonUtils
import com.lorvevan.wukongim.kotlin.cmd.strategy.UserBaseStrategy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import timber.log.Timber

class UserStrategy : UserBaseStrategy("subUser") {
    val gson = WKGsonUtils.instance
    /**
     * Each entry here needs a matching branch in execute; a listed type without a branch is
     * accepted but has no effect.
     */
    override val cmdTypes =
        listOf(
            "stickerUsableUpdate",
            "userAvatarUpdate"
        )

    override suspend fun execute(
        cmdType: String,
        payload: JSONObject,
        data: JSONObject,
        baseCmd: WKBaseCMDKt?
    ) {
        when (cmdType) {
            "stickerUsableUpdate" -> handleStickerUsableUpdate(data)
            "userAvatarUpdate" -> handelUserAvatarUpdate(data)
        }
    }
    private suspend fun handelUserAvatarUpdate(jsonParam: JSONObject) =
        withContext(Dispatchers.IO) {
            val uid: String = jsonParam.optString("uid")
            // optString returns an empty string when uid is absent, so a payload without uid
            // returns before any channel lookup or save.
            if (uid.isEmpty()) return@withContext
            // 更新用户的头像
            val channel = ChannelHelp.updateChannelAvatarKey(
                uid,
                1,
                "handleUserAvatarUpdate"
            )
            ChannelRepository.saveChannel(
                channel,
                "handleUserAvatarUpdate"
            )
        }
    /**
     * The payload is only logged and none of its fields are applied; the update relies entirely on
     * the sync request.
     */
    private fun handleStickerUsableUpdate(json: JSONObject) {
        Timber.tag("CMD").d("可用表情更新 : $json" )
        StickerCategorySyncRequestManager.requestSync("UserStrategy.stickerUsableUpdate")
    }
}
