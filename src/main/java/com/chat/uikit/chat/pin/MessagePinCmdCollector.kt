/*
 * Collects command events for the pinned-message page and routes each one by its cmd string.
 * Delete, deleted and revoke commands go to the activity, and edit and clear commands go to the
 * shared pinned view model; any other command is ignored. Only a sync command for the page's own
 * channel reaches the code after the when. That code refreshes the list and title from the view
 * model's pinned cache.
 */
package com.chat.uikit.chat.pin

import com.chat.api.entity.cmd.WKBaseCMDKt
import com.chat.base.util.WKLoggerUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class MessagePinCmdCollector(private val activity: MessagePinActivity) : FlowCollector<WKBaseCMDKt> {
    override suspend fun emit(value: WKBaseCMDKt) {
        handleCmd(value)
    }


    private suspend fun handleCmd(kt: WKBaseCMDKt) {
        WKLoggerUtils.getInstance().d(
            "监听CMD事件",
            "收到CMD消息: ${kt.cmd} channelId = ${kt.channel_id}- ${kt.param}"
        )
        val vm = activity.viewModel
        val model = activity.pinnedSharedViewModel
        // Every branch except sync returns early, so pinned only ever holds the result of
        // syncPinned.
        val pinned = when (kt.cmd) {
            "messageDelete" -> {
                //删除消息
                activity.deletePinnedMessages(kt)
                return
            }

            "messageDeleted" -> {
                //消息已删除
                activity.deletedPinnedMessages(kt)
                return
            }

            "messageRevoke" -> {
                //撤回消息
                activity.revokePinnedMessage(kt)
                return
            }

            "messageEdit" -> {
                // Edits are left entirely to the shared model, which gets this page's channel id
                // and type; the adapter list here is not rebuilt.
                model.editPinnedMessage(kt, vm.channelId, vm.channelType)
                return
            }

            "clearPinnedMessage" -> {
                // The model is told about every clear command, whatever its channel, before the
                // channel is compared.
                model.cmdClearPinnedMessage(kt, vm.channelId)
                // The page closes only on a clear command for this channel.
                if (vm.channelId != kt.channel_id) {
                    return
                }
                activity.finishToChatActivity()
                return
            }

            "syncPinnedMessage" -> {
                // Sync commands for other channels are dropped, so another channel's pins never
                // replace this page's list.
                if (vm.channelId != kt.channel_id) {
                    return
                }
                model.syncPinned(vm.channelId, vm.channelType)
            }

            else -> {
                return
            }
        }
        // A false sync result changes the page only when the cache is empty, which shows an empty
        // list and a count of 0. If cached entries remain, the current list is kept.
        if (!pinned) {
            if (model.pinnedMsgCache.isEmpty()) {
                activity.messagePinAdapter.setList(emptyList())
                activity.wkVBinding.titleBar.title.text = "${model.pinnedMsgCache.size}条置顶消息"
            } else
                return
        } else {
            // The list is rebuilt on the main thread from getPinnedWkMessages(), and the title shows
            // the cache size.
            withContext(Dispatchers.Main) {
                val adapter = activity.messagePinAdapter
                val list = activity.buildMessageList(model.getPinnedWkMessages())
                activity.setMessageLinks(list)
                activity.wkVBinding.titleBar.title.text = "${model.pinnedMsgCache.size}条置顶消息"
                adapter.setList(list)
            }
        }
    }
}
