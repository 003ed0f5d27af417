/*
 * Builds the ordered popup menus shown for a chat message: the full long-press menu, a shorter
 * menu for pinned messages, and a fixed forward-and-reply menu for text. Per-type MsgConfig flags
 * and message fields such as flame and status decide which items appear. Extra items come from
 * every registered ChatPopupProvider. The builder never handles clicks itself; each item's click
 * calls one of the lambdas passed to the constructor, so the caller owns all the actions.
 */
package com.chat.base.msgitem

import android.content.Context

import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.message.WKMsg
import com.chat.base.R
import com.chat.base.entity.PopupMenuItem
import com.chat.base.global.WKMsgContentType
import com.chat.base.model.MsgConfig
import com.chat.base.provider.ChatItemPopupMenu
import com.chat.base.provider.ChatPopupProvider
import com.chat.base.provider.ProviderRegistry
import com.chat.base.session.ChatSessionState

import java.util.Objects

/**
 * 聊天消息的长按菜单构建器。
 *
 * 菜单项的点击通过构造函数注入的 lambda 分发。
 */
class ChatLongPressMenuBuilder(
    private val context: Context,
    /** 按消息类型返回 MsgConfig（决定是否可撤回、可转发、可多选、可回复） */
    private val getMsgConfig: (contentType: Int) -> MsgConfig,
    private val canWithdraw: (WKMsg) -> Boolean,
    private val createForwardPopupMenuItem: (msg: WKMsg) -> PopupMenuItem,
    /** 置顶菜单项；返回 null 表示不可置顶 */
    private val createPinPopupMenuItem: (msg: WKMsg) -> PopupMenuItem?,
    private val onWithdraw: (WKMsg) -> Unit,
    private val onReply: (WKMsg) -> Unit,
    private val onMultipleChoice: (WKMsg) -> Unit,
    private val onDelete: (WKMsg) -> Unit,
    private val onProviderMenuClick: (ChatItemPopupMenu, WKMsg) -> Unit
) {

    /**
     * Builds the list by inserting at chosen indexes. Example: with withdraw allowed and providers
     * returning copy plus an auto_delete item, the list grows to [withdraw, forward, copy, pin,
     * autoDelete]. Multiple choice and reply are then inserted before autoDelete, and delete is
     * left out.
     */
    fun buildChatPopupList(msg: WKMsg): List<PopupMenuItem> {
        val popupMenuList: MutableList<PopupMenuItem> = ArrayList()
        // Cleared once withdraw is added, because withdraw and delete are never shown together.
        var isAddDelete = true
        val mMsgModel = getMsgConfig(msg.type)
        if (mMsgModel.isCanWithdraw) {
            if (canWithdraw(msg)) {
                popupMenuList.add(
                    0, PopupMenuItem(
                        Objects.requireNonNull(context.getString(R.string.base_withdraw)),
                        R.mipmap.msg_withdraw,
                        object : PopupMenuItem.IClick {
                            override fun onClick() {
                                onWithdraw(msg)
                            }
                        })
                )
                isAddDelete = false // 撤回后，就不显示删除
            }
        }
        if (mMsgModel.isCanForward) {
            if (msg.flame == 0 && msg.type != WKMsgContentType.WK_RICH_TEXT && msg.type != WKMsgContentType.WK_VECTOR_STICKER) {
                // Puts forward right after withdraw when withdraw is present, and at the top
                // otherwise.
                popupMenuList.add(if (popupMenuList.isNotEmpty()) 1 else 0, createForwardPopupMenuItem(msg))
            }
        }

        // Provider items are gathered before the flame check so that the auto_delete tag is still
        // detected when they end up not being shown.
        val providers = ProviderRegistry.getProviders(ChatPopupProvider::class.java)
        val providerMenus = mutableListOf<ChatItemPopupMenu>()
        providers.forEach { p -> providerMenus.addAll(p.provide(msg)) }

        val isAutoDelete = providerMenus.any { it.tag == "auto_delete" }

        // Provider items go after withdraw and forward, in registry order.
        if (providerMenus.isNotEmpty() && msg.flame == 0) {
            for (popupMenu in providerMenus) {
                val item = PopupMenuItem(popupMenu.text, popupMenu.imageResource, object : PopupMenuItem.IClick {
                    override fun onClick() {
                        onProviderMenuClick(popupMenu, msg)
                    }
                })
                item.subText = popupMenu.subText
                item.tag = popupMenu.tag
                popupMenuList.add(item)
            }
        }

        //消息置顶
        val pin = createPinPopupMenuItem(msg)
        if (pin != null) {
            // Items are matched by their visible text, so the pin item lands after copy, or
            // failing that after forward, or else at the end.
            val copyItemIndex = popupMenuList.indexOfFirst { it.text == context.getString(R.string.copy) }
            if (copyItemIndex != -1) {
                popupMenuList.add(copyItemIndex + 1, pin)
            } else {
                val forwardItemIndex = popupMenuList.indexOfFirst { it.text == context.getString(R.string.base_forward) }
                if (forwardItemIndex != -1) {
                    popupMenuList.add(forwardItemIndex + 1, pin)
                } else {
                    popupMenuList.add(pin)
                }
            }
        }

        // Multiple choice, reply and delete are inserted at deleteIndex. With an auto_delete item
        // present, that index moves one slot back so these items go before the last entry.
        var deleteIndex = popupMenuList.size
        if (isAutoDelete) {
            deleteIndex = popupMenuList.size - 1
        }

        if (mMsgModel.isCanMultipleChoice) {
            if (msg.flame == 0) {
                popupMenuList.add(
                    deleteIndex, PopupMenuItem(
                        Objects.requireNonNull(context.getString(R.string.multiple_choice)),
                        R.mipmap.msg_select,
                        object : PopupMenuItem.IClick {
                            override fun onClick() {
                                onMultipleChoice(msg)
                            }
                        })
                )
                // Moves the index forward so that the next insert follows this item.
                deleteIndex += 1
            }
        }
        // Reply is hidden whenever ChatSessionState.isSeatMode is set, whatever the config says.
        if (!ChatSessionState.isSeatMode) {
            if (mMsgModel.isCanReply) {
                // Only messages with status 1 and flame 0 can be replied to.
                if (msg.status == 1 && msg.flame == 0) {
                    popupMenuList.add(
                        deleteIndex, PopupMenuItem(
                            Objects.requireNonNull(context.getString(R.string.msg_reply)),
                            R.mipmap.msg_reply,
                            object : PopupMenuItem.IClick {
                                override fun onClick() {
                                    onReply(msg)
                                }
                            })
                    )
                    deleteIndex += 1
                }
            }
        }
        if (isAddDelete) {
            // The auto_delete provider item replaces delete, so delete is left out when that item
            // is present.
            if (msg.flame == 0 && !isAutoDelete) {
                popupMenuList.add(
                    deleteIndex, PopupMenuItem(
                        Objects.requireNonNull(context.getString(R.string.base_delete)), R.mipmap.msg_delete,
                        object : PopupMenuItem.IClick {
                            override fun onClick() {
                                onDelete(msg)
                            }
                        })
                )
            }
        }

        return popupMenuList
    }

    /**
     * Returns nothing for file-helper or doc chats. Otherwise the order is copy (taken from the
     * provider items), then pin, then forward.
     */
    fun buildMessagePinPopupList(msg: WKMsg, isFileHelperOrDoc: Boolean): List<PopupMenuItem> {
        if (isFileHelperOrDoc) return emptyList()
        val popupMenuList: MutableList<PopupMenuItem> =
            ArrayList<PopupMenuItem>()
        val mMsgModel = getMsgConfig(msg.type)
        val providers = ProviderRegistry.getProviders(ChatPopupProvider::class.java)
        val providerMenus = mutableListOf<ChatItemPopupMenu>()
        providers.forEach { p -> providerMenus.addAll(p.provide(msg)) }
        // Only the provider item whose text equals the localized copy string is used. Every other
        // provider item is dropped.
        val copyMenuItem = providerMenus.firstOrNull { it.text == context.getString(R.string.copy) }
        if (copyMenuItem != null) {
            popupMenuList.add(
                PopupMenuItem(
                    copyMenuItem.text,
                    copyMenuItem.imageResource,
                    object : PopupMenuItem.IClick {
                        override fun onClick() {
                            onProviderMenuClick(copyMenuItem, msg)
                        }
                    }
                )
            )
        }
        val pin = createPinPopupMenuItem(msg)
        if (pin != null) {
            popupMenuList.add(pin)
        }
        val channelID = msg.channelID
        // An unknown channel counts as allowed: forward is blocked only when the channel is found
        // with proExpired or upgradeRevert set.
        val mInfo: WKChannel? = ChannelRepository.getChannel(channelID, 2.toByte())
        if (mMsgModel.isCanForward) {
            // Same forward rule as in the long-press menu: no flame messages, rich text or vector
            // stickers.
            if (msg.flame == 0 && msg.type != WKMsgContentType.WK_RICH_TEXT && msg.type != WKMsgContentType.WK_VECTOR_STICKER) {
                if (mInfo == null || !mInfo.proExpired) {
                    if (mInfo == null || !mInfo.upgradeRevert) {
                        popupMenuList.add(createForwardPopupMenuItem(msg))
                    }
                }
            }
        }
        return popupMenuList
    }

    /**
     * Always returns exactly two items, forward then reply, with no config or status checks.
     */
    fun buildTextPopupList(msg: WKMsg): List<PopupMenuItem> =
        listOf(
            createForwardPopupMenuItem(msg),
            PopupMenuItem(
                Objects.requireNonNull(context.getString(R.string.msg_reply)),
                R.mipmap.msg_reply,
                object : PopupMenuItem.IClick {
                    override fun onClick() { onReply(msg) }
                }
            )
        )
}
