/*
 * Builds a local search index for shared notes. saveNoteData splits incoming note messages into
 * chunks of 100 and queues each chunk as a task on an unlimited channel, and one IO coroutine runs
 * those tasks in order. Each task checks which versions the database already holds and records
 * those messages directly. For the other messages it fetches a snapshot from the server, then
 * stores a record and a detail row whose search text comes from generateSearchWord. The object's
 * init block calls init once; clearAndStopTasks sets isStop, closes the channel and cancels the
 * consumer and scope.
 */
package com.lorvevan.wukongim.manager

import com.obmeren.base.db.wkdb.manager.msgMemo.MsgMemoDbManager
import com.chat.api.entity.message.WKMsg
import com.chat.api.net.RetrofitUtils
import com.chat.api.request.GetMemoSnapshotReq
import com.chat.api.service.MsgServiceKt
import com.chat.base.db.memo.entry.MemoDbEntry
import com.chat.base.db.memo.entry.MessageMemoDetailEntry
import com.chat.base.db.memo.entry.MessageMemoRecordEntry
import com.chat.base.util.WKLoggerUtils
import com.chat.base.util.sanitized
import com.lorvevan.wukongim.msgmodel.WKNote2Content
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

object NoteSearchCatchManager {
    private var scope: CoroutineScope? = null

    /**
     * Read before each snapshot fetch, so a running task stops at its next message after
     * clearAndStopTasks; init resets it to false.
     */
    private var isStop = false
    /**
     * Holds queued suspend lambdas; UNLIMITED capacity means trySend never fails for lack of room
     * while the channel is open.
     */
    private var requestChannel: Channel<suspend () -> Unit>? = null
    /**
     * Lazy, so the Retrofit service is built on the first snapshot fetch.
     */
    private val memoService: MsgServiceKt by lazy {
        createMsgService()
    }

    private fun createMsgService(): MsgServiceKt {
        return RetrofitUtils.createService(MsgServiceKt::class.java)
    }

    init {
        init()
    }

    /**
     * Closing first stops new sends, cancel drops tasks still queued, and cancelling the job and
     * scope interrupts the running task at its next suspension point, such as the 300 ms delay.
     */
    fun clearAndStopTasks() {
        isStop = true
        requestChannel?.close()
        requestChannel?.cancel()
        consumerJob?.cancel()
        scope?.cancel()
    }

    /**
     * Example:
     * {"contents":[{"type":"title","content":{"text":"Trip"}},{"type":"location","content":{"title":"Park","address":"Main
     * St"}}]} gives "Trip\nPark\nMain St\n". Other node types add nothing, and null, empty or
     * unparsable input gives "".
     */
    fun generateSearchWord(content: String?): String {
        if (content.isNullOrEmpty()) return ""
        try {
            val json = JSONObject(content)
            val search = StringBuilder()
            if (json.has("contents")) {
                val array = json.optJSONArray("contents") ?: JSONArray()
                for (i in 0 until array.length()) {
                    val node = array.optJSONObject(i) ?: continue
                    when (node.optString("type")) {
                        "text", "title" -> {
                            val text = node.optJSONObject("content")?.optString("text")
                            if (!text.isNullOrEmpty()) search.append(text).append("\n")
                        }

                        "location" -> {
                            val locContent = node.optJSONObject("content") ?: continue
                            val title = locContent.optString("title")
                            val address = locContent.optString("address")
                            if (title.isNotEmpty()) search.append(title).append("\n")
                            if (address.isNotEmpty()) search.append(address).append("\n")
                        }
                    }
                }
            }
            return search.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    private var consumerJob: Job? = null

    fun init() {
        // Tears down any previous scope, channel and consumer before building new ones, so calling
        // init again leaves a single consumer.
        clearAndStopTasks()
        scope = CoroutineScope(Dispatchers.IO)
        requestChannel = Channel(Channel.UNLIMITED)
        isStop = false
        consumerJob = scope?.launch {
            // The loop ends when the channel is closed; tasks run one after another in the order
            // they were queued.
            for (task in requestChannel ?: return@launch) {
                task()
            }
        }
    }

    /**
     * Versions are compared as strings, so only memos whose version string is absent get a detail
     * row; search text is built from the unsanitized content.
     */
    suspend fun insertMemoDetail(memoList: List<MemoDbEntry>) {
        val versionList = memoList.map { it.version.toString() }
        val dbVersions = MsgMemoDbManager.instance.queryExistingVersions(versionList)

        // 过滤出数据库中没有的 version
        val newMemoList = memoList.filter { it.version.toString() !in dbVersions }
        if (newMemoList.isEmpty()) return // 如果都存在就直接返回

        // 把新数据插入到数据库
        val entries = newMemoList.map {
            MessageMemoDetailEntry().apply {
                memo_id = it.memo_no
                version = it.version.toString()
                title = it.title
                searchContents = generateSearchWord(it.content)
            }
        }
        MsgMemoDbManager.instance.insertDetails(entries)
    }

    /**
     * Runs in its own coroutine, not on the channel, so these writes are not ordered with queued
     * tasks; a NumberFormatException from the version conversion is logged and the loop goes on to
     * the next message.
     */
    fun insertMemoRecord(memoList: List<WKMsg>) {
        CoroutineScope(Dispatchers.IO).launch {
            for (msg in memoList) {
                try {
                    val data = msg.baseContentMsgModel as WKNote2Content
                    val entity = MessageMemoRecordEntry().apply {
                        memo_id = data.memo_no
                        version = data.version?.toInt()
                        message_seq = msg.messageSeq
                        channel_id = msg.channelID.toString()
                        channel_type = msg.channelType.toInt()
                    }
                    MsgMemoDbManager.instance.saveRecord(entity)
                } catch (e: NumberFormatException) {
                    WKLoggerUtils.instance.tag("数据转换异常").e(e)
                }
            }
        }
    }


    /**
     * 按版本查询本地已存在的笔记，已存在的用insertMemoRecord插入记录，
     * 剩下的是新的内容，拉取快照后存储记录和详情
     */
    fun saveNoteData(memoList: List<WKMsg>) {

        CoroutineScope(Dispatchers.IO).launch {
            if (memoList.isEmpty()) return@launch

            // For example, 250 messages give chunks of 100, 100 and 50, each queued as its own
            // task.
            memoList.chunked(100) { chunk ->
                val versionList = chunk.map { msg ->
                    val data = msg.baseContentMsgModel as WKNote2Content
                    // A null version becomes "" in the query list.
                    data.version ?: ""
                }.toList()
                // If requestChannel is null, nothing is queued for this chunk.
                requestChannel?.trySend {
                    val dbExistingVersions =
                        MsgMemoDbManager.instance.queryExistingVersions(versionList)
                    insertMemoRecord(chunk.filter { msg ->
                        val content = msg.baseContentMsgModel as WKNote2Content
                        content.version in dbExistingVersions
                    })

                    val newMemos = chunk.filter { msg ->
                        val content = msg.baseContentMsgModel as WKNote2Content
                        content.version !in dbExistingVersions
                    }


                    for (msg in newMemos) {
                        // Returning from the lambda skips the remaining messages and the final log
                        // line.
                        if (isStop) return@trySend
                        val node = msg.baseContentMsgModel as WKNote2Content
                        // A message without a version is skipped with no request.
                        val version = node.version ?: continue
                        try {
                            val snapshot = memoService.getMemoSnapshot(
                                GetMemoSnapshotReq(
                                    null,
                                    memo_no = node.memo_no,
                                    uid = node.uid.orEmpty(),
                                    version = version.toLong(),
                                    is_local = false
                                )
                            )
                            // The record takes memo_no and version from the snapshot, not from the
                            // message.
                            val entity = MessageMemoRecordEntry().apply {
                                memo_id = snapshot.memo_no
                                this.version = snapshot.version?.toInt()
                                message_seq = msg.messageSeq
                                channel_id = msg.channelID.toString()
                                channel_type = msg.channelType.toInt()
                            }
                            // Only snapshots that carry a version are stored.
                            if (entity.version != null) {
                                MsgMemoDbManager.instance.saveRecord(entity)
                                installMemoDetail(snapshot)
                            }
                            // Spaces requests 300 ms apart; errors from the request or conversion
                            // are printed and the loop moves to the next message.
                            delay(300)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    Timber.tag("笔记搜索数据插入").i("任务结束")
                }

            }


        }
    }


    /**
     * Unlike insertMemoDetail, this sanitizes title and content before indexing and saves without
     * checking for an existing version.
     */
    private fun installMemoDetail(
        item: MemoDbEntry
    ) {
        val entity = MessageMemoDetailEntry().apply {
            memo_id = item.memo_no
            version = item.version.toString()
            title = sanitized(item.title)
            searchContents = generateSearchWord(sanitized(item.content))
        }
        MsgMemoDbManager.instance.saveDetail(entry = entity)
    }
}
