/*
 * Routes command messages, whether received live or replayed from local storage, through one
 * dispatch path, handelCmd. handelCmd copies channel id and type into the command's param and
 * hands the command to cmdStrategyRegister.executeStrategy in a coroutine. It also emits the
 * command to cmdEvents, and stores online commands that are neither noPersist nor syncOnce on the
 * IO dispatcher. handleOffLineCmd loads the active stored commands and splits them into
 * per-channel revokes, RTC commands and the rest, replaying each group by its own rule. Only after
 * all replays does it mark every loaded row deleted. handleOffLineCMD rebuilds the live JSON shape
 * from stored fields, so replays take the same path as live commands.
 */
package com.lorvevan.wukongim.kotlin.cmd

import com.obmeren.base.db.DBManager
import com.obmeren.base.db.db.CmdDbManagerKt.getCmdSynMap
import com.obmeren.base.db.db.CmdDbManagerKt.getOfflineCMD
import com.obmeren.base.db.db.CmdDbManagerKt.insertCmdsInTransaction
import com.obmeren.base.db.db.CmdDbManagerKt.markDeleted
import com.obmeren.base.db.db.CmdDbManagerKt.queryActive
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.api.entity.chanel.ChannelExtraKeys
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.cmd.WKBaseCMD
import com.chat.api.entity.cmd.WKBaseCMDKt
import com.chat.api.entity.cmd.WKCMD
import com.chat.base.util.createCoroutineExceptionHandler
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lorvevan.wukongim.entity.UpdateGroupMemberModel
import com.lorvevan.wukongim.kotlin.cmd.strategy.CmdStrategyRegister
import com.lorvevan.wukongim.kotlin.cmd.strategy.rtc.RTCCommand
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import java.util.concurrent.ConcurrentHashMap

/**
 * The object is its own CoroutineScope backed by MainScope, so a bare launch here runs on the main
 * dispatcher unless another dispatcher is passed.
 */
object OnLineCmdManager : CoroutineScope by MainScope() {
    const val CHANNEL_ID = "channel_id"
    const val CHANNEL_TYPE = "channel_type"

    private const val UNREAD_BATCH_CLEAR_TRACE_TAG = "UnreadBatchClearTrace"
    val cmdStrategyRegister by lazy { CmdStrategyRegister() }

    /**
     * cmd事件流，带缓冲
     */
    private val _cmdEvents = MutableSharedFlow<WKCMD>(replay = 0, extraBufferCapacity = 64)

    // 公开只读的Flow
    val cmdEvents: SharedFlow<WKCMD> = _cmdEvents.asSharedFlow()


    // 使用 Channel 或 Flow 保持顺序
    val _messageEvents = Channel<WKBaseCMDKt>(Channel.BUFFERED)
    /**
     * receiveAsFlow hands each sent element to exactly one collector, unlike cmdEvents, which
     * gives every element to all current subscribers.
     */
    val messageEvents: Flow<WKBaseCMDKt> = _messageEvents.receiveAsFlow()


    // 管理超时任务的Map
    private val timeoutMap = ConcurrentHashMap<String, Job>()

    // 存储圈子成员更新数据
    private val updateMap: ConcurrentHashMap<String, UpdateGroupMemberModel> = ConcurrentHashMap()

    /**
     * 只接收指定cmdKey的事件
     */
    fun cmdEventsByKey(cmdKey: String): Flow<WKCMD> = cmdEvents.filter { it.cmdKey == cmdKey }

    /**
     * The caller's param object is changed in place and then passed as the whole command envelope,
     * so it is dispatched only if it has a top-level "cmd" key itself. A null param does nothing.
     */
    fun generateCmdChannel(
        cmdParam: JSONObject?,
        channelId: String?,
        channelType: Byte,
        cmdEntity: WKBaseCMDKt,
    ) {
        if (cmdParam != null) {
            try {
                cmdParam.put(CHANNEL_ID, channelId)
                cmdParam.put(CHANNEL_TYPE, channelType)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            handelOnlineCmd(cmdParam, cmdEntity)
        }
    }


    /**
     * 构建用于去重的唯一键
     * 包含命令内容和签名，确保相同的CMDs不会重复处理
     */
    private fun buildCmdDedupKey(cmd: WKBaseCMD): String {
        // String templates turn null into the text "null", so a null param with sign "s" gives the
        // key "nulls".
        val contentKey = "${cmd.param}${cmd.sign}"
        // 针对特定的cmd类型，优先从 param 中提取稳定字段以增强去重
        val command = cmd.cmd ?: return contentKey
        val rawParam = cmd.param ?: return contentKey
        // Invalid JSON in param falls back to the plain content key, so dedup still works on the
        // raw text.
        return try {
            val json = JSONObject(rawParam)
            // For avatar commands the key joins the id with the content and timestamp, so only a
            // repeat of the same update matches the stored key.
            when (command) {
                "groupAvatarUpdate" -> "${json.optString("group_no")}$contentKey${cmd.timestamp}"
                "userAvatarUpdate", "groupMemberAvatarUpdate" -> "${json.optString("uid")}$contentKey${cmd.timestamp}"
                else -> contentKey
            }
        } catch (e: Exception) {
            e.printStackTrace()
            contentKey
        }
    }

    private fun handelOfflineCmd(json: JSONObject, cmdEntity: WKBaseCMDKt? = null) {
        handelCmd(json, cmdEntity)
    }

    private fun handelOnlineCmd(json: JSONObject, cmdEntity: WKBaseCMDKt? = null) {
        handelCmd(json, cmdEntity)
    }
    /**
     * 直接处理CMD，不进行顺序控制判断
     */
    private fun handleCmdDirectly(cmd: WKBaseCMD) {
        // The stored client_msg_no is passed as the messageId. A channel_type of 0 becomes Int 0
        // and is later left out of the JSON.
        handleOffLineCMD(
            cmd.cmd,
            cmd.param,
            cmd.sign,
            cmd.client_msg_no,
            cmd.timestamp,
            cmd.message_seq,
            cmd.channel_id,
            cmd.channel_type.toInt()
        )
    }


    /**
     * 发射cmd事件到流中
     */
    private fun pushCMDs(wkcmd: WKCMD) {

        // With replay 0 and a 64-slot buffer, tryEmit drops the event and returns false when slow
        // subscribers fill the buffer. With no subscribers the event is simply lost.
        _cmdEvents.tryEmit(wkcmd)
    }

    /**
     * "conversations" may be a real array or a string holding one. A missing or unparsable value
     * counts as 0. The result is only written to the trace log.
     */
    private fun unreadBatchClearConversationSize(json: JSONObject): Int {
        val raw = json.opt("conversations")
        return when (raw) {
            is JSONArray -> raw.length()
            is String -> runCatching { JSONArray(raw).length() }.getOrDefault(0)
            else -> 0
        }
    }

    /**
     * A JSON object without a "cmd" key is ignored entirely: no strategy runs, nothing is emitted
     * and nothing is stored.
     */
    fun handelCmd(json: JSONObject, cmdEntity: WKBaseCMDKt? = null) {
        if (json.has("cmd")) {
            val cmd = json.optString("cmd")
            //cmd参数
            val cmdParam =
                if (json.has("param")) {
                    // A "param" that is present but not an object, for example a string, is
                    // replaced by an empty object.
                    json.optJSONObject("param") ?: JSONObject()
                } else {
                    JSONObject()
                }

            try {
                // Values already in param win, so the envelope's channel id is copied only when
                // param has none.
                if (json.has(CHANNEL_ID) && !cmdParam.has(CHANNEL_ID)) {
                    val channelId = json.optString(CHANNEL_ID)
                    // cmdEntity is updated only when the id was actually copied.
                    cmdEntity?.channel_id=channelId
                    cmdParam.put(CHANNEL_ID, channelId)
                }
                if (json.has(CHANNEL_TYPE) && !cmdParam.has(CHANNEL_TYPE)) {
                    // The channel type is copied as a string, so a numeric 2 in the envelope
                    // becomes "2" in param.
                    cmdParam.put(CHANNEL_TYPE, json.optString(CHANNEL_TYPE))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val unreadBatchClearHitRisk = cmd == "unreadBatchClear"

            if (unreadBatchClearHitRisk) {
                val conversationSize = unreadBatchClearConversationSize(cmdParam)
                Timber.tag(UNREAD_BATCH_CLEAR_TRACE_TAG).d(
                    "cmdManager.dispatch " +
                            "seq=${cmdEntity?.message_seq} msgId=${cmdEntity?.message_id} client=${cmdEntity?.client_msg_no} " +
                            "noPersist=${cmdEntity?.noPersist} syncOnce=${cmdEntity?.syncOnce} redDot=${cmdEntity?.redDot} " +
                            "channel=${cmdEntity?.channel_id}/${cmdEntity?.channel_type} conversationSize=$conversationSize"
                )
            }
            // 启动协程处理业务逻辑
            this.launch(createCoroutineExceptionHandler()) {
                // The strategy runs later on the main dispatcher, so the event emitted just below
                // can reach subscribers before the strategy has run.
                cmdStrategyRegister.executeStrategy(cmd, json, cmdParam, cmdEntity)
            }

            // 发射事件到流中
            pushCMDs(WKCMD(cmd, cmdParam))
            //在线cmd插入数据库
            if (cmdEntity != null && !cmdEntity.noPersist && !cmdEntity.syncOnce) {

                // The database handle is read on the calling thread, and only the insert itself
                // moves to IO.
                val database =
                    DBManager.dBHelper.getDb()
                launch(Dispatchers.IO) {
                    val cmdBaseList = arrayListOf<WKBaseCMD>()
                    cmdBaseList.add(WKBaseCMD().parseCmd(cmdEntity))
                    val success = insertCmdsInTransaction(cmdBaseList, database)

                    if (!success) {

                        Timber.w("Online CMD persistence failed; database unavailable or transaction rejected")
                    }
                }
            }
        }
    }

    /**
     * Conversation-sync commands take the same path as live commands, including persistence under
     * the same conditions.
     */
    fun handelSyncConversationCmd(json: JSONObject, cmdEntity: WKBaseCMDKt? = null) {
        handelCmd(json, cmdEntity)
    }

    fun handleOffLineCMD(
        cmdType: String?,
        param: String?,
        sign: String?,
        messageId: String?,
        timestamp: Long?,
        seq: Long?=null,
        channel_id: String?=null,
        channel_type: Int =0,
    ) {
        // A null or empty command type is dropped before anything is built.
        if (cmdType.isNullOrEmpty()) return
        val cmdObject = JSONObject()
        try {
            cmdObject.put("cmd", cmdType)
            // An invalid param string throws JSONException, which the catch below turns into
            // dropping the whole command.
            if (!param.isNullOrEmpty()) cmdObject.put("param", JSONObject(param))
            if (!sign.isNullOrEmpty()) cmdObject.put("sign", sign)
            if (!channel_id.isNullOrEmpty()) cmdObject.put(CHANNEL_ID, channel_id)
            // Zero and negative types are omitted, so handelCmd only copies a positive type into
            // param.
            if (channel_type > 0) cmdObject.put(CHANNEL_TYPE, channel_type)
        } catch (e: JSONException) {
            e.printStackTrace()
            return
        }
        // Missing values default to "" for ids and 0 for seq and timestamp.
        handelOfflineCmd(
            cmdObject, WKBaseCMDKt(
                message_id = messageId?:"", message_seq = seq?:0, timestamp = timestamp?:0,
                channel_id = channel_id ?: "", channel_type = channel_type
            )
        )
    }


    /**
     * Must be called from a coroutine because revoke replay waits between commands. Every loaded
     * command is marked deleted at the end whether it was replayed or not.
     */
    suspend fun handleOffLineCmd() {

        val allCmdList = queryActive()
        Timber.d("开始处理CMD handleCmd 数量：" + allCmdList.size)
        if (allCmdList.isEmpty()) return
        val messageRevokeGroups = mutableMapOf<String, MutableList<WKBaseCMD>>()
        val rtcCmds: MutableList<WKBaseCMD> = mutableListOf()
        val normalCmds: MutableList<WKBaseCMD> = mutableListOf()
        allCmdList.filter {
            it.is_deleted == 0 && !it.cmd.isNullOrEmpty()
        }.forEach { cmdBase ->
            when {
                // 按会话分组撤回消息（分组 key 必须数值标准化，避免 2 和 2.0 分裂）
                cmdBase.cmd == "messageRevoke" && !cmdBase.param.isNullOrEmpty() -> {
                    try {
                        val cmdObject = JSONObject(cmdBase.param)
                        cmdObject.optString("channel_id").takeIf { it.isNotEmpty() }?.let { cid ->
                            val channelType = cmdObject.optInt("channel_type").toByte()
                            val key = "$cid,$channelType"
                            messageRevokeGroups.getOrPut(key) { mutableListOf() }.add(cmdBase)
                        }
                    } catch (e: JSONException) {
                        Timber.e(e, "解析撤回消息CMD参数失败")
                    }
                }
                // 把通话命令单独分组
                RTCCommand.allValues().contains(cmdBase.cmd) -> rtcCmds.add(cmdBase)
                //处理其他类型命令
                else -> {
                    normalCmds.add(cmdBase)
                }
            }
        }
        //优先处理最新的一条RTC消息
        if (rtcCmds.isNotEmpty()) {
            if (rtcCmds.size > 1) {
                // sortBy is stable and ascending, so last() is the newest timestamp and ties keep
                // query order. Older RTC commands are only logged.
                rtcCmds.sortBy { it.timestamp }
            }
            val cmd = rtcCmds.last()
            for (rtcCmd in rtcCmds) {
                Timber.d("rtcCmds:" + rtcCmd.cmd + ": " + rtcCmd.timestamp + " " + rtcCmd.param)

            }
            handleCmdDirectly(cmd)
        }

        // 处理其他普通命令
        for(cmdBase in normalCmds) {
            // 普通消息，直接处理
            val canSaveOrReceiveOfflineEnum = getOfflineCMD()[cmdBase.cmd]
            // A type missing from the offline table, or mapped to -1, is replayed without dedup.
            // Any value other than -1 or 1 skips the command.
            if (canSaveOrReceiveOfflineEnum == null || canSaveOrReceiveOfflineEnum == -1) {
                handleCmdDirectly(cmdBase)
                continue
            }
            // 需要去重的命令：与上次处理的去重键相同则跳过
            if (canSaveOrReceiveOfflineEnum == 1) {
                // The key is compared with the last key stored for the same command type, for
                // example two identical groupAvatarUpdate rows with the same timestamp. Only the
                // first is handled.
                val newKey = buildCmdDedupKey(cmdBase)
                val cmd_syn_map = getCmdSynMap()
                if (cmd_syn_map.containsKey(cmdBase.cmd)) {
                    val sign = cmd_syn_map[cmdBase.cmd]
                    if (newKey == sign) continue

                }
                // 执行处理
                handleCmdDirectly(cmdBase)
                // 保存签名到同步Map
                cmd_syn_map[cmdBase.cmd] = newKey

            }
         }

        val entries =
            messageRevokeGroups.entries.toMutableList()

        for (entry in entries) {
            // The key has the form "cid,type" built above, so part 1 parses back to the same byte.
            val cmds = entry.key.split(",")
            val channelId = cmds[0]
            val channelType = cmds[1].toByte()
            Timber.tag("handleOffLineCmd").d("当前线程 ${Thread.currentThread().name}")

            val channel = ChannelRepository.getChannel(channelId, channelType)
            // When the channel's revokeRemind extra is 1, one syncExtraMsg event for the channel
            // replaces replaying its individual revokes.
            val revokeRemind = channel?.getServerExtra(ChannelExtraKeys.revokeRemind)?:0
            if(revokeRemind == 1) {
                LiveEventBus.get<Any>("syncExtraMsg").post(WKChannel(channelId, channelType))
            }else {
                val cmdList = entry.value
                for (cmd in cmdList) {
                    // Each revoke waits 100 ms first, so a group of 5 takes about half a second.
                    delay(100)
                    handleCmdDirectly(cmd)
                }
            }
        }

        // 一定要等消息处理完成再删除cmd
        val database =
            DBManager.dBHelper.getDb()
        // With no database nothing is marked deleted, so the same commands are loaded again on the
        // next call.
        if (database != null) {
            database.beginTransaction()
            try {
                for (cmdBase in allCmdList) {
                    // Rows are marked by client_msg_no, and this includes rows the filter above
                    // skipped.
                    markDeleted(cmdBase.client_msg_no)
                }
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
    }

    fun destroy() {
        // Each pending job is cancelled before the map is cleared, so no job outlives its entry.
        timeoutMap.forEach {
            it.value.cancel()
        }
        timeoutMap.clear()
        updateMap.clear()
    }
}
