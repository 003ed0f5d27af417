package com.chat.uikit.chat

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.chat.api.entity.message.WKMsg
import com.chat.base.util.createCoroutineExceptionHandler
import com.chat.uikit.chat.kotlin.viewmodel.PinnedBannerState
import com.chat.uikit.chat.kotlin.viewmodel.PinnedSharedViewModel
import com.chat.uikit.chat.pin.MessagePinActivity
import com.chat.uikit.chat.pin.MessagePinnedViewManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lorvevan.wukongim.WKIM
import kotlinx.coroutines.launch

/**
 * The pinned-message bar: it shows the banner message of [PinnedSharedViewModel]; a tap on the bar
 * steps to the previous pin and scrolls the chat to the one shown, the side icon opens the pinned
 * list ([MessagePinActivity], which posts GO_TO_PIN_MESSAGE back). The hide switch of the pinned
 * list (UPDATE_PINNED_MESSAGE_VIEW_VISIBILITY) and each new pinned cache (UPDATE_PINNED_MSG_CACHE)
 * reach the bar.
 */
internal fun ChatActivity.bindPinnedBar() {
    val bar = MessagePinnedViewManager(this, wkVBinding.messagePinLayout)
    bar.initViews(
        unpinMessage = { MessagePinActivity.start(this, channelId, channelType) },
        onClickPinnedMessage = { seq -> pinnedSharedViewModel.updatePrePinnedMessage(seq) },
    )
    val render = { state: PinnedBannerState ->
        val shown = state as? PinnedBannerState.Visible
        if (shown != null && shown.message.channelId == channelId) {
            wkVBinding.messagePinLayout.root.visibility = View.VISIBLE
            bar.updatePinnedMessageView(shown.message, shown.message.messageSeq, shown.totalCount)
        } else {
            wkVBinding.messagePinLayout.root.visibility = View.GONE
        }
    }
    LiveEventBus.get("UPDATE_PINNED_MESSAGE_VIEW_VISIBILITY", Boolean::class.javaObjectType)
        .observe(this, ChatActivityEventObserver { hidden -> pinnedSharedViewModel.setPinnedHidden(hidden) })
    LiveEventBus.get<Any>(PinnedSharedViewModel.UPDATE_PINNED_MSG_CACHE)
        .observe(this, ChatActivityEventObserver { render(pinnedSharedViewModel.pinnedBannerState.value) })
    lifecycleScope.launch(createCoroutineExceptionHandler()) {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            launch { pinnedSharedViewModel.pinnedBannerState.collect { render(it) } }
            launch {
                pinnedSharedViewModel.pinnedMessageNavigation.collect { id ->
                    onClickMessagePinTag(WKMsg().apply { messageID = id })
                }
            }
        }
    }
}

/**
 * Events other parts post for the open chat: a disbanded group restored (its messages were
 * deleted), a message's link preview fetched, a burn-after-reading video watched, and the contact
 * chooser that opened another chat closing this one.
 */
internal fun ChatActivity.observeModuleEvents() {
    LiveEventBus.get("群聊解散恢复", String::class.java).observe(this, ChatActivityEventObserver { id ->
        if (id == channelId) {
            adapter.setList(emptyList())
            loadChannelInfo()
        }
    })
    LiveEventBus.get("消息链接更新", WKMsg::class.java).observe(this, ChatActivityEventObserver { msg ->
        if (msg.channelID == channelId && msg.channelType == channelType) updateChatData(msg, "messageOgpUpdate")
    })
    // The media viewer has stored the view time; the row takes it and starts its countdown.
    LiveEventBus.get("video_viewed", String::class.java).observe(this, ChatActivityEventObserver { clientMsgNo ->
        val index = adapter.data.indexOfFirst { it.wkMsg.clientMsgNO == clientMsgNo }
        val stored = WKIM.getInstance().msgManager.getWithClientMsgNO(clientMsgNo)
        if (index >= 0 && stored != null) {
            adapter.data[index].wkMsg.viewed = stored.viewed
            adapter.data[index].wkMsg.viewedAt = stored.viewedAt
            adapter.notifyItemChangedSafe(index)
        }
    })
    LiveEventBus.get("关闭聊天页面", Boolean::class.javaObjectType).observe(this, ChatActivityEventObserver { finish() })
}
