/*
 * Subscribes once to the app's new-message batches and, for each batch, starts a background
 * fetch-and-save for every distinct non-empty channel ID found on messages of type 1005. start
 * installs the collector, which calls refreshGroupChannels for each batch. That method can also be
 * called directly, and it does nothing while no user token is stored.
 */
package com.chat.uikit.message

import android.text.TextUtils
import com.obmeren.base.db.wkdb.manager.channel.ChannelHelp
import com.chat.api.entity.message.WKMsg
import com.chat.base.task.AppTaskScope
import com.chat.base.util.UserSpUtils
import com.lorvevan.wukongim.flow.MsgFlowManager
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 监听消息流，在收到群系统消息后异步刷新对应群频道。
 */
object GroupSystemInfoChannelRefreshTaskManager {

    private val started = AtomicBoolean(false)
    private var collectJob: Job? = null

    @JvmStatic
    fun start() {
        // compareAndSet flips false to true atomically, so repeated or concurrent start calls
        // register only one collector; every later call returns here.
        if (!started.compareAndSet(false, true)) {
            return
        }
        collectJob = MsgFlowManager.collectAppNewMsgs(AppTaskScope.scope) { batch ->
            refreshGroupChannels(batch)
        }
    }

    fun refreshGroupChannels(msgList: List<WKMsg>?) {
        if (msgList.isNullOrEmpty()) {
            return
        }
        // Without a stored token the whole batch is dropped rather than queued.
        if (TextUtils.isEmpty(UserSpUtils.getToken())) {
            return
        }

        // Because of distinct, a batch with three type-1005 messages for one channel launches a
        // single fetch. Each remaining ID gets its own coroutine, so this method returns before
        // any fetch finishes.
        msgList.asSequence()
            .filter { isGroupSystemMsg(it) }
            .map(::extractChannelId)
            .filter(::isNonEmpty)
            .distinct()
            .forEach { channelId ->
                AppTaskScope.scope.launch {
                    ChannelHelp.fetchChannelAndSave(
                        channelId,
                        2,
                        false,
                        "GroupSystemInfoChannelRefreshTaskManager"
                    )
                }
            }
    }

    private fun extractChannelId(msg: WKMsg): String {
        return msg.channelID
    }

    private fun isGroupSystemMsg(msg: WKMsg): Boolean {
        return msg.type == 1005
    }

    private fun isNonEmpty(channelId: String): Boolean {
        return channelId.isNotEmpty()
    }
}
