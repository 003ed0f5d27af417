/*
 * Combines AvatarRenderModel's per-channel checks with rules that depend on the current user's
 * uid, and the AvatarView extension passes the stored uid through createRenderModel into render.
 */
package com.chat.uikit.utils

import com.chat.api.entity.chanel.WKChannel
import com.chat.base.ui.avatar.AvatarRenderModel
import com.chat.base.ui.components.AvatarView
import com.chat.base.util.UserSpUtils

/**
 * 用户头像展示规则：
 * - 显示未认证角标时不显示在线状态；
 * - 自己和已关注的频道不显示未认证角标；
 * - 渲染模型由 [AvatarRenderModel.fromChannel] 生成。
 */
object UserAvatarPolicy {

    /**
     * Both conditions must hold, so a channel that AvatarRenderModel allows to show online status
     * still returns false whenever the unverified badge applies to it.
     */
    fun shouldShowOnlineStatus(channel: WKChannel, myUid: String): Boolean {
        return AvatarRenderModel.canShowOnlineStatus(channel) &&
            !shouldShowUnverifiedBadge(channel, myUid)
    }

    /**
     * The checks stop at the first false, so AvatarRenderModel is consulted only for other users'
     * channels whose follow is not 1.
     */
    fun shouldShowUnverifiedBadge(channel: WKChannel, myUid: String): Boolean {
        return channel.channelID != myUid &&
            channel.follow != 1 &&
            AvatarRenderModel.canShowUnverifiedBadge(channel)
    }

    fun createRenderModel(
        channel: WKChannel,
        myUid: String,
        showGroupAiBadge: Boolean = false,
    ): AvatarRenderModel {
        // The model's own badge flag is overwritten with the per-user result, so the current
        // user's channel and followed channels never carry the badge here.
        return AvatarRenderModel.fromChannel(
            channel = channel,
        ).copy(showUnverifiedBadge = shouldShowUnverifiedBadge(channel, myUid))
    }
}

fun AvatarView.renderAvatar(channel: WKChannel, showGroupAiBadge: Boolean = false) {
    // The uid is read from UserSpUtils on every call.
    render(UserAvatarPolicy.createRenderModel(channel, UserSpUtils.getUid(), showGroupAiBadge))
}
