/*
 * Builds single-line key=value log strings for the command sync flow: page requests, stream
 * summaries, command pages, transport context and responses, and per-channel sequence state.
 * Channel ids, command names, device ids and account uids handled here pass through describeHash
 * or describeChannelHash, which print the first four SHA-256 bytes in hex. Long lists are capped
 * at MAX_STREAMS_IN_LOG entries. joinLimited and describeLarges cut them off with a +Nmore suffix,
 * while summarizeStreams splits them into numbered chunks. The object holds no mutable state, and
 * createTransportContext is the only method that reads app settings.
 */
package com.chat.uikit.fragment.chat.sync

import com.chat.api.entity.cmd.SyncCMDLargeCursor
import com.chat.api.entity.cmd.SyncCMDReq
import com.chat.api.entity.cmd.SyncMsg
import com.chat.api.entity.cmd.WKBaseCMD
import com.chat.api.net.OkHttpUtilsKt
import com.chat.api.net.RetrofitUtils
import com.chat.base.util.UserSpUtils
import com.google.gson.JsonElement
import java.security.MessageDigest
import java.util.Locale

internal object CmdSyncDiagnostics {
    /**
     * Cap on list entries per log line, shared by joinLimited and describeLarges and used as the
     * chunk size in summarizeStreams.
     */
    private const val MAX_STREAMS_IN_LOG = 20
    /**
     * Keys whose presence describeTransportResponse reports; any other top-level key counts as
     * unknown.
     */
    private val EXPECTED_RESPONSE_KEYS = listOf(
        "user",
        "larges",
        "more",
        "baseline",
        "status",
        "code",
        "msg",
    )

    fun describePageRequest(page: Int, request: SyncCMDReq): String {
        // A cursor with a null message_seq prints as seq=omitted, and cursors past the cap
        // collapse into a +Nmore suffix.
        return "event=page_request_detail page=$page maxMessageSeq=${request.max_message_seq} limit=${request.limit} larges=${joinLimited(request.larges) { cursor: SyncCMDLargeCursor ->
            val seq = cursor.message_seq?.toString() ?: "omitted"
            "channel=${describeChannelHash(cursor.channel_id)},type=${cursor.channel_type},seq=$seq"
        }}"
    }

    fun describeUserStream(
        previousMessageSeq: Long,
        nextMessageSeq: Long,
        messageCount: Int,
        more: Int,
    ): String {
        return "stream=user previousSeq=$previousMessageSeq nextSeq=$nextMessageSeq messageCount=$messageCount more=$more"
    }

    fun describeLarges(larges: Sequence<String>, totalLarges: Int): String {
        val visibleLarges = larges.take(MAX_STREAMS_IN_LOG).toList()
        val description = visibleLarges.joinToString(prefix = "[", postfix = "]")
        // The omitted count uses the caller's total, not the sequence length, and the strings are
        // printed as given: 25 total with 20 shown gives larges=[...]+5more.
        val omittedCount = totalLarges - visibleLarges.size
        return if (omittedCount > 0) "larges=$description+${omittedCount}more" else "larges=$description"
    }

    /**
     * Counts messages per distinct triple of hashed cmd, hashed channel id and channel type, then
     * logs the counts in chunks.
     */
    fun summarizeStreams(stream: String, page: Int, messages: List<SyncMsg>): List<String> {
        val groupedMessages = messages
            .groupingBy { message ->
                val payload = message.payload
                // A missing payload or cmd entry becomes an empty string, which describeHash
                // reports as empty.
                val cmd = payload?.get("cmd")?.toString().orEmpty()
                Triple(describeHash(cmd), describeChannelHash(message.channel_id.orEmpty()), message.channel_type.toInt())
            }
            .eachCount()
        // With 45 distinct keys this gives chunks of 20, 20 and 5, logged as chunk=1/3 to 3/3, and
        // each line repeats total as the message count.
        val entryChunks = groupedMessages.entries.chunked(MAX_STREAMS_IN_LOG)
        // No messages still yields one line with total=0, so an empty page stays visible in the
        // log.
        if (entryChunks.isEmpty()) {
            return listOf("event=cmd_stream_summary stream=$stream page=$page total=0 chunk=1/1 entries=[]")
        }
        return entryChunks.mapIndexed { index, entryChunk ->
            "event=cmd_stream_summary stream=$stream page=$page total=${messages.size} chunk=${index + 1}/${entryChunks.size} entries=${entryChunk.joinToString(prefix = "[", postfix = "]", transform = { entry ->
                val key = entry.key
                "cmd=${key.first},channel=${key.second},type=${key.third},count=${entry.value}"
            })}"
        }
    }

    fun describeCmdPage(protocol: String, page: Int, commands: List<WKBaseCMD>): String {
        return "event=cmd_page_detail protocol=$protocol page=$page count=${commands.size} commands=${joinLimited(commands) { command: WKBaseCMD ->
            "cmd=${describeHash(command.cmd ?: "")},channel=${describeChannelHash(command.channel_id)},type=${command.channel_type},seq=${command.message_seq}"
        }}"
    }

    fun describeTransportContext(context: CmdSyncTransportContext): String {
        // Trailing slashes are trimmed so that the base URL joins /message/sync without a doubled
        // slash.
        val endpoint = "${context.apiBaseUrl.trimEnd('/')}/message/sync"
        return "event=transport_context endpoint=$endpoint deviceUuidPresent=${context.deviceUuid.isNotBlank()} device=${describeHash(context.deviceUuid)} account=${describeHash(context.uid)}"
    }

    fun describeTransportResponse(page: Int, attempt: Int, body: JsonElement, elapsedMs: Long): String {
        val root = when {
            body.isJsonObject -> "object"
            body.isJsonArray -> "array"
            body.isJsonNull -> "null"
            else -> "primitive"
        }
        val structure = when {
            body.isJsonObject -> {
                val payload = body.asJsonObject
                // Keys status, msg and extra give objectKeyCount=3 and unknownKeyCount=1.
                val unknownKeyCount = payload.size() - EXPECTED_RESPONSE_KEYS.count { key -> payload.has(key) }
                val keyPresence = EXPECTED_RESPONSE_KEYS.joinToString(separator = " ") { key ->
                    "has${key.replaceFirstChar { character -> character.uppercase(Locale.ROOT) }}=${payload.has(key)}"
                }
                "objectKeyCount=${payload.size()} unknownKeyCount=$unknownKeyCount $keyPresence"
            }
            body.isJsonArray -> "arraySize=${body.asJsonArray.size()}"
            else -> "valueType=$root"
        }
        return "event=page_transport_response page=$page attempt=$attempt root=$root $structure elapsedMs=$elapsedMs"
    }

    fun createTransportContext(): CmdSyncTransportContext {
        // If reading the device id or uid throws, runCatching falls back to an empty string, which
        // describeTransportContext logs as deviceUuidPresent=false and device=empty.
        return CmdSyncTransportContext(
            apiBaseUrl = RetrofitUtils.baseUrl,
            deviceUuid = runCatching { OkHttpUtilsKt.xUUID }.getOrDefault(""),
            uid = runCatching { UserSpUtils.uid }.getOrDefault(""),
        )
    }

    /** First four bytes of the SHA-256 digest in hex, followed by the original length. */
    fun describeChannelHash(value: String): String {
        if (value.isBlank()) {
            return "empty"
        }
        val digest = MessageDigest.getInstance("SHA-256").digest(value.toByteArray(Charsets.UTF_8))
        return "id#${digest.take(4).joinToString("") { byte ->
            "%02x".format(byte)
        }}(len=${value.length})"
    }

    /**
     * Same four-byte SHA-256 prefix as describeChannelHash but without the length suffix; blank
     * input gives empty.
     */
    fun describeHash(value: String): String {
        if (value.isBlank()) {
            return "empty"
        }
        val digest = MessageDigest.getInstance("SHA-256").digest(value.toByteArray(Charsets.UTF_8))
        return "id#${digest.take(4).joinToString("") { byte ->
            "%02x".format(byte)
        }}"
    }

    /**
     * With 23 values and the default limit, the first 20 print followed by +3more; at or under the
     * limit no suffix is added.
     */
    fun <T> joinLimited(values: List<T>, limit: Int = MAX_STREAMS_IN_LOG, transform: (T) -> String): String {
        val visibleValues = values.take(limit)
        val description = visibleValues.joinToString(prefix = "[", postfix = "]", transform = transform)
        val omittedCount = values.size - visibleValues.size
        return if (omittedCount > 0) "$description+${omittedCount}more" else description
    }

    fun describeSeqState(
        channelId: String,
        channelType: Int,
        previousSeq: Long?,
        finalMaxMessageSeq: Long,
        rawMessageCount: Int,
        hintMore: Int,
    ): String {
        // A null previousSeq prints as uninitialized, so a missing value can be told apart from
        // zero.
        return "channel=${describeChannelHash(channelId)},type=$channelType,previousSeq=${previousSeq ?: "uninitialized"},nextSeq=$finalMaxMessageSeq,messageCount=$rawMessageCount,more=$hintMore"
    }
}
