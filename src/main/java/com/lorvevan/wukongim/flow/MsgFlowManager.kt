/*
 * Acts as a process-wide event bus for message changes. Each push method logs its input, may drop
 * null or empty input, then calls tryEmit on a private MutableSharedFlow that is exposed read-only
 * through a matching SharedFlow. Every flow has replay 0, so only collectors already subscribed
 * see an event. Each also has a bounded extra buffer with DROP_OLDEST, so tryEmit never suspends
 * and a slow collector loses the oldest queued events rather than blocking the sender. The two
 * clear methods first delete through MsgDbManager and emit only when that call returns true, while
 * collectAppNewMsgs is the one built-in consumer.
 */
package com.lorvevan.wukongim.flow

import com.obmeren.base.db.wkdb.callback.INewMsgListener
import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager
import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.message.flowevent.ClearMsgEvent
import com.chat.api.entity.message.flowevent.NewMsgEvent
import com.chat.api.entity.message.flowevent.RefreshMsgEvent
import com.chat.api.entity.message.flowevent.RefreshMsgsEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import timber.log.Timber

object MsgFlowManager {
    /**
     * Prefix of the Timber tags built by most methods here; sendMsgAck and setDeleteMsg write the
     * prefix literally instead of using this constant.
     */
    const val TAG = "MsgFlowManager"

    // 刷新消息
    private val _refreshMsgFlow = MutableSharedFlow<RefreshMsgEvent>(
        replay = 0,
        extraBufferCapacity = 1000,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * With 1000 extra slots, a collector can fall up to 1000 events behind before the oldest are
     * discarded; an event emitted while nobody collects is simply lost.
     */
    val refreshMsgFlow: SharedFlow<RefreshMsgEvent> = _refreshMsgFlow.asSharedFlow()

    // 刷新消息
    private val _refreshMsgsFlow = MutableSharedFlow<RefreshMsgsEvent>(
        replay = 0,
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val refreshMsgsFlow: SharedFlow<RefreshMsgsEvent> =
        _refreshMsgsFlow.asSharedFlow()

    // 发送前刷新消息
    private val _beforeSendRefreshMsgFlow = MutableSharedFlow<WKMsg>(
        replay = 0,
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val beforeSendRefreshMsgFlow: SharedFlow<WKMsg> =
        _beforeSendRefreshMsgFlow.asSharedFlow()

    // 删除消息
    private val _deleteMsgFlow = MutableSharedFlow<WKMsg>(
        replay = 0,
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val deleteMsgFlow: SharedFlow<WKMsg> =
        _deleteMsgFlow.asSharedFlow()

    // 清空消息，群，支持from
    private val _clearMsgFlow = MutableSharedFlow<ClearMsgEvent>(
        replay = 0,
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val clearMsgFlow: SharedFlow<ClearMsgEvent> =
        _clearMsgFlow.asSharedFlow()

    // 聊天页新消息
    private val _chatNewMsgFlow = MutableSharedFlow<NewMsgEvent>(
        replay = 0,
        extraBufferCapacity = 1000,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val chatNewMsgFlow: SharedFlow<NewMsgEvent> = _chatNewMsgFlow.asSharedFlow()

    // 应用级新消息，只通过 pushAppNewMsgs 触发
    private val _appNewMsgFlow = MutableSharedFlow<NewMsgEvent>(
        replay = 0,
        extraBufferCapacity = 1000,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val appNewMsgFlow: SharedFlow<NewMsgEvent> = _appNewMsgFlow.asSharedFlow()

    /**
     * Element type is nullable because sendMsgAck forwards a null msg as-is, unlike the other
     * methods, which drop null before emitting.
     */
    private val _sendMsgAckFlow = MutableSharedFlow<WKMsg?>(
        replay = 0,
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val sendMsgAckFlow: SharedFlow<WKMsg?> =
        _sendMsgAckFlow.asSharedFlow()

    // 发送前更新
    fun beforeSendRefreshMessage(msg: WKMsg?) {
        Timber.tag("$TAG 发送前更新消息").d("发送 msg = $msg")
        // A null msg is logged but never emitted.
        msg?.let {
            _beforeSendRefreshMsgFlow.tryEmit(it)
        }
    }

    // 清空频道消息
    fun clearWithChannel(channelId: String?, channelType: Byte, from: String = "") {
        Timber.tag("$TAG  清空消息").d("channelId = $channelId, channelType = $channelType, from = $from")
        // A null channelId clears nothing and sends no event; from is only used in the log line.
        channelId?.let {
            // The event goes out only when the database call reports true, so listeners never hear
            // of a clear that returned false.
            if (MsgDbManager.getInstance().clearWithChannel(
                    channelId,
                    channelType
                )
            ) {
                // Carries an empty fromUID, whereas clearWithChannelAndFromUID puts its own
                // fromUID into the same event type on the same flow.
                _clearMsgFlow.tryEmit(ClearMsgEvent(channelId, channelType, ""))
            }
        }
    }

    // 清空消息，指定channelId、channelType、fromUID
    fun clearWithChannelAndFromUID(
        channelId: String,
        channelType: Byte,
        fromUID: String,
        from: String
    ) {
        Timber.tag("$TAG 清空消息").d("channelId = $channelId, channelType = $channelType, fromUID = $fromUID from = $from")
        if (MsgDbManager.getInstance().clearWithChannelAndFromUID(
                channelId, channelType, fromUID
            )
        ) {
            _clearMsgFlow.tryEmit(ClearMsgEvent(channelId, channelType, fromUID))
        }
    }

    // 应用级新消息订阅
    fun collectAppNewMsgs(scope: CoroutineScope, listener: INewMsgListener): Job =
        scope.launch(Dispatchers.Main.immediate) {
            // Collecting a SharedFlow never completes on its own, so this coroutine runs until the
            // returned Job or the scope is cancelled. Dispatchers.Main.immediate calls the
            // listener on the main thread without redispatching when already there, and batches
            // pushed before launch are missed because replay is 0.
            appNewMsgFlow.collect { event ->
                listener.onNewMsgs(event.msgs)
            }
        }

    // 推送应用级新消息
    @JvmOverloads
    fun pushAppNewMsgs(list: List<WKMsg>, source: String = "") {
        list.forEach {
            Timber.tag("$TAG 应用级新消息").d("收到消息: $it , source=$source")
        }
        // An empty list emits nothing. The second NewMsgEvent argument is true only for batches
        // larger than one, so 1 message gives false and 3 messages give true.
        if (list.isEmpty()) return
        _appNewMsgFlow.tryEmit(NewMsgEvent(list, list.size > 1, source))
    }

    // 推送聊天页新消息
    fun pushChatNewMsgs(list: List<WKMsg>, source: String = "") {
        list.forEach {
            Timber.tag("$TAG 聊天页新消息").d("收到消息: $it , source=$source")
        }
        if (list.isEmpty()) return
        // Unlike pushAppNewMsgs, the second argument is always true here, even for a single
        // message.
        _chatNewMsgFlow.tryEmit(NewMsgEvent(list, true, source))
    }

    // 消息更新
    fun refreshMessage(msg: WKMsg?, left: Boolean, source: String) {
        Timber.tag("$TAG  消息更新").d("发送 msg = $msg from = $source left = $left")
        msg?.let {
            // left and source are passed through unchanged into the event.
            _refreshMsgFlow.tryEmit(RefreshMsgEvent(it, left, source))
        }
    }

    // 批量消息更新
    fun refreshMessages(list: List<WKMsg>, source: String) {
        // An empty batch is neither logged nor emitted.
        if (list.isEmpty()) return
        Timber.tag("$TAG 批量消息更新").d("发送 size = ${list.size} from = $source")
        _refreshMsgsFlow.tryEmit(RefreshMsgsEvent(list, source))
    }

    // 发送消息回执
    fun sendMsgAck(msg: WKMsg?) {
        Timber.tag("MsgFlowManager sendACK").d("收到消息: msg = $msg")
        _sendMsgAckFlow.tryEmit(msg)
    }

    // 删除消息
    fun setDeleteMsg(msg: WKMsg) {
        Timber.tag("MsgFlowManager 删除消息").d("删除消息: $msg from channel: ${msg.channelID}")
        // Only notifies collectors; unlike the clear methods, nothing is removed from the database
        // here.
        _deleteMsgFlow.tryEmit(msg)
    }
}
