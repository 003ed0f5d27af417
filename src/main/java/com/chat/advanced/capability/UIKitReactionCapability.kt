/*
 * Drives the message reaction menu. It exposes the sticker list held by the application object,
 * sends a reaction for one message to the server, and decides whether the menu may appear. react
 * sets the animation emoji before it starts the network call. That call runs asynchronously on the
 * app task scope, so the animation is marked even if the request later fails.
 */
package com.chat.advanced.capability

import android.text.TextUtils
import com.chat.advanced.WKAdvancedApplication
import com.chat.advanced.service.AdvancedService
import com.chat.advanced.utils.ReactionStickerUtils
import com.chat.api.net.RetrofitUtils
import com.chat.api.result.ApiCallExecutors
import com.chat.base.capability.reaction.CanReactionMenu
import com.chat.base.capability.reaction.MsgReactionMenu
import com.chat.base.capability.reaction.ReactionCapability
import com.chat.base.msgitem.ReactionSticker
import com.chat.base.task.AppTaskScope
import com.chat.base.util.UserSpUtils
import com.chat.base.utils.UserUtils
import com.google.gson.JsonObject
import kotlinx.coroutines.launch

// 反应能力实现：提供贴纸列表、发送反应并判定是否可显示反应菜单。
class UIKitReactionCapability(
    private val advancedApplication: WKAdvancedApplication,
) : ReactionCapability {

    override fun getReactionStickers(): List<ReactionSticker> {
        // 贴纸列表由 advanced 模块提供，这里只负责向外暴露。
        return advancedApplication.reactionStickers
    }

    override fun react(menu: MsgReactionMenu) {
        val msg = menu.wkMsg
        // 自己尚未用该表情回应过时才播放动画
        val noExist = msg.reactionList?.none { it.emoji == menu.emoji && it.uid == UserSpUtils.getUid() } ?: true
        if (noExist) {
            ReactionStickerUtils.showAnimation = menu.emoji
        }
        val jsonObject = JsonObject().apply {
            addProperty("channel_id", msg.channelID)
            addProperty("channel_type", msg.channelType)
            addProperty("message_id", msg.messageID)
            addProperty("emoji", menu.emoji)
        }
        // Nothing here reads the result of execute, so the caller gets no signal of success or
        // failure.
        AppTaskScope.scope.launch {
            ApiCallExecutors.default.execute {
                RetrofitUtils.createService(AdvancedService::class.java).reactionsMsg(jsonObject)
            }
        }
    }

    override fun shouldShow(menu: CanReactionMenu): Boolean {
        val msg = menu.mMsg
        val config = menu.config

        // This sets the base gate: status must equal 1, messageID must be non-empty and the config
        // must allow reactions. The checks below can only turn it off.
        var canReaction = msg.status == 1 && !TextUtils.isEmpty(msg.messageID) && config.isCanShowReaction
        // For channel type 1 the channelID is checked as a user uid. Reactions are off when
        // checkFriendRelation or checkBlacklist returns true for it.
        if (msg.channelType == 1.toByte() && (UserUtils.getInstance().checkFriendRelation(msg.channelID) || UserUtils.getInstance().checkBlacklist(msg.channelID))) {
            canReaction = false
        }
        // For channel type 2 the current uid must pass checkInGroupOk and must not be on that
        // group's blacklist.
        if (msg.channelType == 2.toByte() && (!UserUtils.getInstance().checkInGroupOk(msg.channelID, UserSpUtils.getUid()) || UserUtils.getInstance().checkGroupBlacklist(msg.channelID, UserSpUtils.getUid()))) {
            canReaction = false
        }
        return canReaction
    }
}
