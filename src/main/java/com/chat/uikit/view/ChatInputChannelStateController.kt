/*
 * Decides what the chat input area shows for the open conversation and applies it through
 * ChatInputRestrictionController and the injected setter lambdas. showOrHideForbiddenView is the
 * refresh path: it stops the countdown, picks a display channel via resolveDisplayChannel, and
 * handles type 3, banned (status 0) and non-group channels directly. For groups (type 2) it loads
 * the current user's member row and hands both to applyForbiddenState.
 * renderInitialBottomStateFromLocalCache does the same group rendering early, using only local
 * tables. The current channel id and type are read through lambdas on each use, so they can differ
 * from the channel being rendered.
 */
package com.chat.uikit.view

import android.content.Context
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.channelmember.WKChannelMember
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKLoggerUtils
import com.chat.uikit.R

/**
 * 管理会话输入区的 UI 状态和被禁状态。
 */
internal class ChatInputChannelStateController(
    private val context: Context,
    private val restrictionController: ChatInputRestrictionController,
    private val channel: () -> WKChannel?,
    private val channelId: () -> String?,
    private val channelType: () -> Byte,
    private val setChannel: (WKChannel) -> Unit,
    private val setUpgradeScene: (Boolean) -> Unit,
    private val setToolbarDisabled: (Boolean) -> Unit,
    private val setInteractive: (Boolean) -> Unit,
    private val prepareResolvedGroupBottomState: () -> Unit,
    private val logBottomState: (tag: String, from: String, WKChannel?, WKChannelMember?) -> Unit,
) {

    /**
     * 按群底部状态应用输入区的满员、禁言、升级和过期状态。
     */
    fun applyForbiddenState(channel: WKChannel, member: WKChannelMember?, sourceTag: String) {
        WKLoggerUtils.getInstance().d(
            "会话跳转排查",
            "applyForbiddenState from=$sourceTag channelId=${channelId()} channelType=${channelType()} " +
                "memberExists=${member != null} forbidden=${channel.forbidden} status=${channel.status} " +
                "role=${member?.role ?: -1} forbiddenExpirationTime=${member?.forbiddenExpirationTime ?: 0L}"
        )
        logBottomState("applyForbiddenState:enter", "from=$sourceTag", channel, member)

        // Each branch returns right after its UI calls, so exactly one bottom layout is applied
        // per call.
        when (val state = ChatGroupBottomStatePolicy.INSTANCE.resolveState(channel, member)) {
            ChatGroupBottomState.MemberMissing.INSTANCE -> {
                // 本地库还没有成员时先回落到正常输入态。
                WKLoggerUtils.getInstance().d(
                    "会话跳转排查",
                    "applyForbiddenState member missing, fallback to normal input from=$sourceTag channelId=${channelId()} channelType=${channelType()}"
                )
                // A null member lands here, so input is re-enabled rather than blocked, and a
                // later call with the loaded member can still apply restrictions.
                restrictionController.showChatClearingBans()
                setInteractive(true)
                return
            }

            ChatGroupBottomState.FullStaffForbidden.INSTANCE -> {
                // 满员时展示满员提示。
                restrictionController.showForbiddenText(context.getString(R.string.fullStaffing))
                // This branch and MemberForbidden leave the interactive and toolbar flags as
                // earlier calls set them.
                return
            }

            is ChatGroupBottomState.MemberForbidden -> {
                // expiresAtSeconds is in seconds, and any timer this starts is stopped by
                // showOrHideForbiddenView at the start of the next refresh.
                restrictionController.showForbiddenUntil(state.expiresAtSeconds)
                return
            }

            ChatGroupBottomState.Normal.INSTANCE -> {
                // 超级群恢复普通输入时清除升级场景。
                restrictionController.showChannelChat(channel)
                if (channel.isSuperGroup) {
                    setUpgradeScene(false)
                }
                setToolbarDisabled(false)
                setInteractive(true)
                logBottomState("applyForbiddenState:normal", "from=$sourceTag", channel, member)
                return
            }

            is ChatGroupBottomState.UpgradeRequired -> {
                // UpgradeRequired and SubscriptionExpired run the same steps except for the
                // upgrade-scene flag, which is true here and false for expiry; isAdmin selects
                // which VIP prompt showSeatOpenVip shows.
                prepareResolvedGroupBottomState()
                setUpgradeScene(true)
                restrictionController.showSeatOpenVip(isAdmin = state.isAdmin)
                setToolbarDisabled(false)
                setInteractive(true)
                logBottomState(
                    "applyForbiddenState:upgradeRequired",
                    "from=$sourceTag isAdmin=${state.isAdmin}",
                    channel,
                    member,
                )
                return
            }

            is ChatGroupBottomState.SubscriptionExpired -> {
                prepareResolvedGroupBottomState()
                // Expiry clears the upgrade scene even if an earlier UpgradeRequired render had
                // set it.
                setUpgradeScene(false)
                restrictionController.showSeatOpenVip(isAdmin = state.isAdmin)
                setToolbarDisabled(false)
                setInteractive(true)
                logBottomState(
                    "applyForbiddenState:subscriptionExpired",
                    "from=$sourceTag isAdmin=${state.isAdmin}",
                    channel,
                    member,
                )
                return
            }

        }
    }

    /** 群聊时先用本地缓存里的频道和成员渲染底部状态。 */
    fun renderInitialBottomStateFromLocalCache(channel: WKChannel) {
        // Only group chats (type 2) are rendered early; other types return with no UI change.
        if (channel.channelType != 2.toByte()) {
            return
        }
        // The stored channel wins over the passed one, and the passed channel is used only when
        // the repository has no row.
        val localChannel = ChannelRepository.getChannel(channel.channelID, channel.channelType) ?: channel
        // The member row is looked up by the current user's uid from UserSpUtils.
        val member = ChannelMembersDbManager.getInstance().getMember(channel.channelID, channel.channelType, UserSpUtils.getUid())
        // 仅在本地已有成员缓存时才提前渲染底部态。
        WKLoggerUtils.getInstance().d(
            "会话跳转排查",
            "renderInitialBottomStateFromLocalCache channelId=${channel.channelID} " +
                "localChannelProExpired=${localChannel.proExpired} " +
                "localChannelUpgradeRevert=${localChannel.upgradeRevert} " +
                "localChannelForbidden=${localChannel.forbidden} " +
                "memberExists=${member != null}"
        )
        // On a miss neither setChannel nor any render runs, so the held channel stays unchanged.
        if (member == null) {
            WKLoggerUtils.getInstance().d(
                "会话跳转排查",
                "renderInitialBottomStateFromLocalCache miss member channelId=${channel.channelID}"
            )
            return
        }

        // The local channel is stored even when the check below skips rendering.
        setChannel(localChannel)
        logBottomState("renderInitialBottomStateFromLocalCache:apply", "", localChannel, member)
        // 当前会话已切换时不再用本地缓存覆盖底部态。
        if (channelId() == localChannel.channelID && channelType() == localChannel.channelType) {
            // The tag initViewLocalCache marks this path in applyForbiddenState's logs.
            applyForbiddenState(localChannel, member, "initViewLocalCache")
        } else {
            WKLoggerUtils.getInstance().d(
                "会话跳转排查",
                "renderInitialBottomStateFromLocalCache skip apply due to channel changed currentChannelId=${channelId()} localChannelId=${localChannel.channelID}"
            )
        }
    }

    /**
     * 群聊本地缓存已变为超级群、Pro 过期或升级回滚而来源频道还没有时，优先使用本地缓存。
     */
    fun resolveDisplayChannel(source: WKChannel, sourceTag: String): WKChannel {
        // Without a cached row the source is returned with no log and no setChannel.
        val cached = ChannelRepository.getChannel(source.channelID, source.channelType) ?: return source
        // Each mismatch flag is true only for groups where the cached channel has a flag set that
        // the source lacks; e.g. source isSuperGroup false and cached true gives true, while
        // source true and cached false keeps the source.
        val superDismatch = source.channelType == 2.toByte() &&
            !source.isSuperGroup && cached.isSuperGroup
        val proDismatch = source.channelType == 2.toByte() &&
            !source.proExpired && cached.proExpired
        val upgradeRevertDismatch = source.channelType == 2.toByte() &&
            !source.upgradeRevert && cached.upgradeRevert
        // Any single mismatch makes the whole cached channel win, including all of its other
        // fields.
        if (superDismatch || proDismatch || upgradeRevertDismatch) {
            WKLoggerUtils.getInstance().d(
                "会话跳转排查",
                "resolveDisplayChannel prefer cached from=$sourceTag channelId=${source.channelID} " +
                    "source(super=${source.isSuperGroup},proExpired=${source.proExpired},upgradeRevert=${source.upgradeRevert}) " +
                    "cached(super=${cached.isSuperGroup},proExpired=${cached.proExpired},upgradeRevert=${cached.upgradeRevert})"
            )
            // The cached channel becomes the controller's current channel, so later channel()
            // reads return it.
            setChannel(cached)
            logBottomState("resolveDisplayChannel:preferCached", "from=$sourceTag", cached, null)
            return cached
        }
        logBottomState("resolveDisplayChannel:useSource", "from=$sourceTag", source, null)
        return source
    }

    /**
     * 根据当前频道和本地成员缓存刷新底部输入区状态。
     */
    fun showOrHideForbiddenView(sourceTag: String) {
        logBottomState("showOrHideForbiddenView:enter", "from=$sourceTag", channel(), null)
        // 先停掉旧倒计时再按最新状态重建底部 UI。
        restrictionController.stopTimer()
        // Type 3 channels skip the banned, group and member checks and get the plain chat view.
        if (channelType() == 3.toByte()) {
            restrictionController.restoreChatView()
            return
        }
        channel()?.let { source ->
            val channel = resolveDisplayChannel(source, sourceTag) ?: return
            logBottomState("showOrHideForbiddenView:resolved", "from=$sourceTag", channel, null)
            // The banned check runs before the group check, so it applies to every channel type
            // except 3.
            if (channel.status == 0) {
                // 频道已被封禁时直接展示封禁态。
                restrictionController.showBanned()
                return@let
            }

            // The type comes from the live channelType() lambda, not from the resolved channel's
            // own field.
            if (channelType() != 2.toByte()) {
                // 非群聊直接恢复普通输入，不走群底部状态判定。
                restrictionController.showChatClearingBans()
                setInteractive(true)
                return@let
            }

            // The member is read with the live channelId() and channelType() and the current uid;
            // a null result makes applyForbiddenState fall back to normal input.
            val member = ChannelMembersDbManager.getInstance().getMember(
                channelId(),
                channelType(),
                UserSpUtils.getUid(),
            )
            WKLoggerUtils.getInstance().d(
                "会话跳转排查",
                "showOrHideForbiddenView from=$sourceTag channelId=${channelId()} channelType=${channelType()} memberExists=${member != null}"
            )
            logBottomState(
                "showOrHideForbiddenView:beforeApply",
                "from=$sourceTag",
                channel,
                member,
            )
            // The source tag is passed through so the logs inside applyForbiddenState show which
            // refresh triggered it.
            applyForbiddenState(channel, member, sourceTag)
        }
    }
}
