package com.chat.uikit.fragment.chat.sync

import com.obmeren.base.db.db.CmdSyncCursorUpdate
import com.obmeren.base.db.db.CmdSyncRound
import com.obmeren.base.db.wkdb.manager.conversation.ConversationDbManagerKt
import com.chat.api.entity.cmd.SyncCMDLargeCursor
import com.chat.api.entity.cmd.SyncCMDLargeStream
import com.chat.api.entity.cmd.SyncCMDReq
import com.chat.api.entity.cmd.SyncCMDResponse
import com.chat.api.entity.cmd.SyncCMDResponseParser
import com.chat.api.entity.cmd.SyncCMDSeqResponse
import com.chat.api.net.RetrofitUtils
import com.google.gson.JsonParser
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import retrofit2.HttpException

/**
 * Drives one command sync: requests pages, persists commands and cursors, runs the command
 * handler, then ACKs a saved sequence. Instances keep diagnostic state in plain fields, so a
 * single sync() call per instance at a time is assumed.
 */
class CmdSyncCoordinator(
    private val remote: CmdSyncRemote,
    private val store: CmdSyncStore = DatabaseCmdSyncStore(),
    private val parser: SyncCMDResponseParser = SyncCMDResponseParser(RetrofitUtils.gson),
    private val superGroupKeys: () -> List<Pair<String, Int>> = ::loadSuperGroupKeys,
    private val transportContext: () -> CmdSyncTransportContext = ::createTransportContext,
    private val logEvent: (String) -> Unit = ::logDebugEvent,
    private val handlePersistedCommands: suspend () -> Unit,
) {
    suspend fun handleCommands(reason: String) {
        emitEvent("event=cmd_handle_start reason=$reason")
        handlePersistedCommands()
        emitEvent("event=cmd_handle_complete reason=$reason")
    }

    companion object {
        private const val DEFAULT_LIMIT = 100
        private const val MAX_PAGE_COUNT = 1_000
        private const val MAX_RETRIES = 3
        private const val RETRY_BASE_DELAY_MS = 500L
        private val NON_RETRYABLE_503_CODES = setOf(
            "SUPER_GROUP_LIMIT_EXCEEDED",
            "BASELINE_TOO_LARGE",
        )

        private fun loadSuperGroupKeys(): List<Pair<String, Int>> =
            ConversationDbManagerKt.getInstance().queryGroupChannelKeys()

        private fun describeCursorUpdate(update: CmdSyncCursorUpdate): String =
            "stream=${if (update.channelId.isEmpty()) "user" else CmdSyncDiagnostics.describeChannelHash(update.channelId)},type=${update.channelType},nextSeq=${update.nextSeq}"

        private fun describeSuperGroupCursor(
            round: CmdSyncRound,
            superGroupKey: Pair<String, Int>,
        ): String {
            val cursor = round.larges[superGroupKey]
            return "channel=${CmdSyncDiagnostics.describeChannelHash(superGroupKey.first)},type=${superGroupKey.second},savedSeq=${cursor?.savedSeq ?: "none"},syncCursor=${cursor?.syncCursor ?: "none"},initialized=${cursor?.isInitialized ?: false}"
        }

        private fun describeLargeStream(
            round: CmdSyncRound,
            stream: SyncCMDLargeStream,
        ): String {
            val key = stream.channel_id to stream.channel_type
            return CmdSyncDiagnostics.describeSeqState(
                channelId = stream.channel_id,
                channelType = stream.channel_type,
                localSyncCursor = round.larges[key]?.takeIf { it.isInitialized }?.syncCursor,
                nextMessageSeq = stream.next_message_seq,
                messageCount = stream.messages.size,
                more = stream.more,
            )
        }

        private fun logDebugEvent(message: String) {
            cmdSyncDebugLogger.log(message)
        }

        private fun hasValidChannel(stream: SyncCMDLargeStream): Boolean =
            stream.channel_id.isNotEmpty() && stream.channel_type > 0

        private fun createTransportContext(): CmdSyncTransportContext = CmdSyncDiagnostics.createTransportContext()
    }

    /**
     * These fields exist only so the failure and cancellation logs can say where the sync stopped.
     */
    private var diagnosticStage = "idle"
    private var diagnosticPage = 0

    suspend fun sync(): CmdSyncResult {
        diagnosticStage = "sync_start"
        diagnosticPage = 0
        emitEvent("event=sync_start")
        // Describing the transport is best-effort; if it throws, the sync still runs.
        runCatching { describeTransport() }.onSuccess(::emitEvent)
        return try {
            syncInternal().also { result ->
                emitEvent(
                    "event=sync_complete rawCount=${result.rawCount} finalCount=${result.finalCount} hasConversationBatchDeleted=${result.hasConversationBatchDeleted}"
                )
            }
        } catch (error: CancellationException) {
            emitEvent(
                "event=sync_cancelled stage=$diagnosticStage page=$diagnosticPage"
            )
            throw error
        } catch (error: Exception) {
            emitEvent(
                "event=sync_failed stage=$diagnosticStage page=$diagnosticPage errorType=${error.javaClass.simpleName} code=${(error as? CmdSyncProtocolException)?.code.orEmpty()} messagePresent=${!error.message.isNullOrBlank()}"
            )
            throw error
        }
    }

    private suspend fun syncInternal(): CmdSyncResult {
        diagnosticStage = "pending_state_check"
        var roundInProgress = false
        // A pending ACK from an interrupted run is handled and committed before a new round starts.
        var hasConversationBatchDeleted = store.getPendingAck()?.let { pendingAck ->
            emitEvent(
                "event=pending_ack_resume savedSeq=${pendingAck.savedSeq} hasConversationBatchDeleted=${pendingAck.hasConversationBatchDeleted}"
            )
            // Stored commands are handled before the interrupted ACK is resent, and the cursor is
            // reset only after the ACK succeeds. If this step fails, the pending ACK is still
            // found on the next run.
            handleCommands("pending_ack")
            acknowledgeWithRetry(pendingAck.savedSeq)
            diagnosticStage = "pending_ack_commit"
            store.resetCursor()
            emitEvent("event=pending_ack_committed savedSeq=${pendingAck.savedSeq}")
            // If the interrupted round had already finished, this run ends here with zero counts
            // and starts no new page request.
            if (!pendingAck.roundInProgress) {
                return CmdSyncResult(hasConversationBatchDeleted = pendingAck.hasConversationBatchDeleted)
            }
            roundInProgress = true
            pendingAck.hasConversationBatchDeleted.also {
                emitEvent("event=pending_ack_resume_sync savedSeq=${pendingAck.savedSeq}")
            }
        } ?: false
        // With no round to resume and commands still reported by the store, this run returns
        // without requesting pages and reports a batch delete.
        if (!roundInProgress && store.hasMoreCmds()) {
            emitEvent("event=pending_batch_delete_followup_resume")
            return CmdSyncResult(hasConversationBatchDeleted = true)
        }
        // distinct() plus LinkedHashSet keeps the first-seen order of super-group keys. That order
        // sets the order of larges in every request.
        val knownSuperGroups = LinkedHashSet(superGroupKeys().distinct())
        emitEvent("event=round_prepare superGroupCount=${knownSuperGroups.size}")
        diagnosticStage = "round_prepare"
        var round = store.createSyncRound(knownSuperGroups)
        // Keys the store already tracks are merged in, so groups no longer listed locally are
        // still requested and checked.
        knownSuperGroups += round.larges.keys
        // The batch-delete flag is only ever ORed in, so once set by the pending ACK, the round or
        // any page, it stays true for this result.
        hasConversationBatchDeleted = hasConversationBatchDeleted || round.hasConversationBatchDeleted
        logRoundSummary("round_ready", round, knownSuperGroups)
        logRoundDetail("round_ready_detail", round, knownSuperGroups)
        var rawCount = 0
        var finalCount = 0
        var page = 0
        // Null means the first page uses the round's persisted user cursor. The legacy branch sets
        // it to the last page's max seq.
        var nextUserSeq: Long? = null

        while (true) {
            val currentPage = ++page
            diagnosticPage = currentPage
            val request = buildRequest(round, knownSuperGroups, nextUserSeq)
            emitEvent(
                "event=page_request page=$currentPage userCursor=${request.max_message_seq} superGroupCount=${request.larges.size} initializedSuperGroupCount=${request.larges.count { it.message_seq != null }} limit=${request.limit}"
            )
            emitEvent(CmdSyncDiagnostics.describePageRequest(currentPage, request))
            diagnosticStage = "page_request"
            when (val response = requestPageWithRetry(request, currentPage)) {
                is SyncCMDResponse.Error -> {
                    emitEvent("event=protocol_error page=$currentPage status=${response.status} code=${response.code}")
                    throw CmdSyncProtocolException(
                        response.code.ifEmpty { response.status.toString() },
                        response.message,
                    )
                }

                is SyncCMDResponse.Legacy -> {
                    diagnosticStage = "legacy_map"
                    val legacyPage = OfflineCmdPageMapper.map(response.messages)
                    // An empty page reports 0 for both bounds.
                    val minSeq = response.messages.minOfOrNull { it.message_seq } ?: 0L
                    val maxSeq = response.messages.maxOfOrNull { it.message_seq } ?: 0L
                    // A non-empty legacy page must move past the requested cursor. Otherwise the
                    // next request would repeat the same page indefinitely.
                    require(response.messages.isEmpty() || maxSeq > request.max_message_seq) {
                        "Legacy message sync cursor did not advance"
                    }
                    // A full page (at least DEFAULT_LIMIT, i.e. 100 messages) is taken to mean
                    // more remain. If exactly 100 messages were left, one extra request returns an
                    // empty page and ends the round.
                    val hasMore = response.messages.size >= request.limit
                    emitEvent(
                        "event=legacy_page_received page=$currentPage rawCount=${response.messages.size} finalCount=${legacyPage.commands.size} minSeq=$minSeq maxSeq=$maxSeq hasConversationBatchDeleted=${legacyPage.hasConversationBatchDeleted}"
                    )
                    emitEvent(CmdSyncDiagnostics.describeCmdPage("legacy", currentPage, legacyPage.commands))
                    CmdSyncDiagnostics.summarizeStreams("legacy", currentPage, response.messages).forEach(::emitEvent)
                    rawCount += response.messages.size
                    finalCount += legacyPage.commands.size
                    hasConversationBatchDeleted =
                        hasConversationBatchDeleted || legacyPage.hasConversationBatchDeleted
                    emitEvent(
                        "event=legacy_page_persist_start page=$currentPage commandCount=${legacyPage.commands.size}"
                    )
                    diagnosticStage = "legacy_page_persist"
                    store.saveCmds(legacyPage.commands)
                    emitEvent(
                        "event=legacy_page_persisted page=$currentPage commandCount=${legacyPage.commands.size}"
                    )
                    diagnosticStage = "legacy_cmd_handle"
                    // Commands are handled before the ACK, so the server is told they were
                    // received only after local handling.
                    handleCommands("legacy_page")
                    // An empty page gives maxSeq 0, so nothing is ACKed and only the pending state
                    // is cleared.
                    if (maxSeq > 0) {
                        emitEvent("event=ack_prepare_start protocol=legacy savedSeq=$maxSeq")
                        diagnosticStage = "legacy_ack_prepare"
                        // The savedSeq and the round-finished flag are stored before the ACK
                        // request, so an ACK that fails still leaves savedSeq recorded locally.
                        store.updateSyncRound(
                            maxSeq,
                            hasConversationBatchDeleted,
                            !hasMore,
                        )
                        emitEvent(
                            "event=ack_prepared protocol=legacy savedSeq=$maxSeq legacyRoundFinished=${!hasMore}"
                        )
                        acknowledgeWithRetry(maxSeq)
                        diagnosticStage = "legacy_ack_commit"
                        store.resetCursor()
                        emitEvent("event=ack_committed protocol=legacy savedSeq=$maxSeq")
                    } else {
                        emitEvent("event=legacy_ack_skipped reason=no_positive_seq")
                        diagnosticStage = "legacy_round_finish"
                        store.clearPending()
                        emitEvent("event=legacy_round_finished reason=empty_page")
                    }
                    if (!hasMore) {
                        return CmdSyncResult(rawCount, finalCount, hasConversationBatchDeleted)
                    }
                    // Caps a round at MAX_PAGE_COUNT pages. The require failure reaches sync() and
                    // is logged as sync_failed.
                    require(currentPage < MAX_PAGE_COUNT) { "Legacy message sync exceeded page limit" }
                    nextUserSeq = maxSeq
                    emitEvent(
                        "event=legacy_page_continue page=$currentPage nextUserCursor=$nextUserSeq rawTotal=$rawCount finalTotal=$finalCount"
                    )
                }

                is SyncCMDResponse.Seq -> {
                    diagnosticStage = "seq_validate"
                    // Validation runs before anything from the page is persisted, so a regressing
                    // or incomplete response leaves stored cursors unchanged.
                    validateSeqResponse(response.value, round, knownSuperGroups)
                    diagnosticStage = "seq_map"
                    val messages = response.value.user.messages +
                        response.value.larges.flatMap(SyncCMDLargeStream::messages)
                    val seqPage = OfflineCmdPageMapper.map(messages)
                    emitEvent(
                        "event=seq_page_received page=$currentPage rawCount=${messages.size} finalCount=${seqPage.commands.size} userNextSeq=${response.value.user.next_message_seq} returnedSuperGroupCount=${response.value.larges.size} more=${response.value.more} baseline=${response.value.baseline} hasConversationBatchDeleted=${seqPage.hasConversationBatchDeleted}"
                    )
                    emitEvent(
                        CmdSyncDiagnostics.describeCmdPage("seq", currentPage, seqPage.commands),
                    )
                    CmdSyncDiagnostics.summarizeStreams("user", currentPage, response.value.user.messages)
                        .forEach(::emitEvent)
                    response.value.larges.forEach { stream ->
                        CmdSyncDiagnostics.summarizeStreams(
                            stream = "large:${CmdSyncDiagnostics.describeChannelHash(stream.channel_id)}:${stream.channel_type}",
                            page = currentPage,
                            messages = stream.messages,
                        ).forEach(::emitEvent)
                    }
                    emitEvent(
                        "event=seq_stream_detail page=$currentPage ${
                            CmdSyncDiagnostics.describeUserStream(
                                previousMessageSeq = round.user.syncCursor,
                                nextMessageSeq = response.value.user.next_message_seq,
                                messageCount = response.value.user.messages.size,
                                more = response.value.user.more,
                            )
                        } ${CmdSyncDiagnostics.describeLarges(response.value.larges.asSequence().map { describeLargeStream(round, it) }, response.value.larges.size)}"
                    )
                    // The user stream's cursor is stored as channelId "" with channelType 0.
                    // describeCursorUpdate prints that entry as "user".
                    val nextCursors = buildList<CmdSyncCursorUpdate> {
                        add(
                            CmdSyncCursorUpdate(
                                channelId = "",
                                channelType = 0,
                                nextSeq = response.value.user.next_message_seq,
                            )
                        )
                        // When a channel appears twice in one response, only its first stream's
                        // next_message_seq is stored. Streams with an empty id or a non-positive
                        // type get no cursor.
                        response.value.larges
                            .distinctBy(::channelKey)
                            .filter { it.channel_id.isNotEmpty() && it.channel_type > 0 }
                            .forEach { stream ->
                            add(
                                CmdSyncCursorUpdate(
                                    channelId = stream.channel_id,
                                    channelType = stream.channel_type,
                                    nextSeq = stream.next_message_seq,
                                )
                            )
                        }
                    }
                    // Newly returned valid channels join the known set, so the next request and
                    // the final loadCmdCursor include them.
                    knownSuperGroups += response.value.larges
                        .filter(::hasValidChannel)
                        .map { stream -> channelKey(stream) }
                    emitEvent(
                        "event=seq_page_persist_start page=$currentPage commandCount=${seqPage.commands.size} cursorUpdateCount=${nextCursors.size} ${describeCursorUpdates(nextCursors)}"
                    )
                    diagnosticStage = "seq_page_persist"
                    store.saveCmdsWithCursors(
                        seqPage.commands,
                        nextCursors,
                        seqPage.hasConversationBatchDeleted,
                    )
                    emitEvent(
                        "event=seq_page_persisted page=$currentPage commandCount=${seqPage.commands.size} cursorUpdateCount=${nextCursors.size}"
                    )
                    rawCount += messages.size
                    finalCount += seqPage.commands.size
                    hasConversationBatchDeleted =
                        hasConversationBatchDeleted || seqPage.hasConversationBatchDeleted
                    // Only a response with more == 0 ends the seq round. Every other value
                    // continues to another page.
                    if (response.value.more == 0) {
                        emitEvent("event=ack_prepare_start protocol=seq pageCount=$page")
                        diagnosticStage = "seq_ack_prepare"
                        // The ACK value comes from the store after all pages are persisted, not
                        // from any single response.
                        val savedSeq = store.loadCmdCursor(knownSuperGroups)
                        emitEvent("event=ack_prepared protocol=seq savedSeq=$savedSeq pageCount=$page")
                        diagnosticStage = "seq_cmd_handle"
                        handleCommands("seq_complete")
                        acknowledgeWithRetry(savedSeq)
                        diagnosticStage = "seq_ack_commit"
                        store.resetCursor()
                        emitEvent("event=ack_committed protocol=seq savedSeq=$savedSeq")
                        return CmdSyncResult(rawCount, finalCount, hasConversationBatchDeleted)
                    }
                    require(currentPage < MAX_PAGE_COUNT) { "Seq message sync exceeded page limit" }
                    emitEvent("event=round_resume_start page=$currentPage")
                    diagnosticStage = "round_resume"
                    // The round is reloaded from the store so the next request uses the cursors
                    // just saved with this page.
                    round = store.createSyncRound(knownSuperGroups)
                    knownSuperGroups += round.larges.keys
                    logRoundSummary("page_continue", round, knownSuperGroups, diagnosticPage)
                    logRoundDetail("page_continue_detail", round, knownSuperGroups, diagnosticPage)
                }
            }
        }
    }

    private fun validateSeqResponse(
        response: SyncCMDSeqResponse,
        round: CmdSyncRound,
        knownSuperGroups: Collection<Pair<String, Int>>,
    ) {
        // Equal values are allowed. An empty page that keeps the same user cursor passes this
        // check.
        require(response.user.next_message_seq >= round.user.syncCursor) {
            "User message sync cursor regressed"
        }
        val expectedKeys = knownSuperGroups.toSet()
        val returnedKeys = response.larges.map { channelKey(it) }.toSet()
        // A baseline response must fit in one page and return a stream for every known super
        // group. Extra streams are allowed.
        if (response.baseline) {
            require(response.more == 0) { "Baseline response must be complete" }
            require(returnedKeys.containsAll(expectedKeys)) { "Baseline response is missing large streams" }
        }
        response.larges.forEach { stream ->
            val expected = round.larges[channelKey(stream)]
            // Streams for unknown or uninitialized groups skip the regression check, because there
            // is no local cursor to compare against.
            require(
                expected == null ||
                    !expected.isInitialized ||
                    stream.next_message_seq >= expected.syncCursor,
            ) { "Large message sync cursor regressed for ${stream.channel_id}/${stream.channel_type}" }
        }
    }

    private suspend fun acknowledgeWithRetry(savedSeq: Long) {
        emitEvent("event=ack_request savedSeq=$savedSeq")
        diagnosticStage = "ack_request"
        retryTransient(operation = "ack") { attemptIndex ->
            val attempt = attemptIndex + 1
            val startedAt = System.nanoTime()
            emitEvent("event=ack_transport_start attempt=$attempt savedSeq=$savedSeq")
            val response = try {
                remote.ackMsg(savedSeq)
            } catch (error: Exception) {
                emitEvent(
                    "event=ack_transport_failed attempt=$attempt savedSeq=$savedSeq status=${httpStatusCode(error)} errorType=${error.javaClass.simpleName} elapsedMs=${elapsedMillis(startedAt)}"
                )
                throw error
            }
            emitEvent(
                "event=ack_transport_response attempt=$attempt savedSeq=$savedSeq status=${response.status ?: -1} success=${response.isSuccess} elapsedMs=${elapsedMillis(startedAt)}"
            )
            // ACK 429/503 responses are retried through RetryableSyncException with an empty code.
            // Any other unsuccessful ACK fails the require below without a retry.
            if (!response.isSuccess && (response.status == 429 || response.status == 503)) {
                throw RetryableSyncException(response.status ?: -1, "", response.msg ?: "")
            }
            require(response.isSuccess) {
                "Message sync ACK failed: status=${response.status}, msg=${response.msg.orEmpty()}"
            }
        }
        emitEvent("event=ack_response success=true savedSeq=$savedSeq")
    }

    private fun describeCursorUpdates(cursorUpdates: List<CmdSyncCursorUpdate>): String =
        "cursorUpdates=${CmdSyncDiagnostics.describeLarges(cursorUpdates.asSequence().map(Companion::describeCursorUpdate), cursorUpdates.size).removePrefix("larges=")}"

    private fun logRoundSummary(
        prefix: String,
        round: CmdSyncRound,
        knownSuperGroups: Collection<Pair<String, Int>>,
        page: Int = 0,
    ) {
        emitEvent(
            "event=$prefix page=$page userSavedSeq=${round.user.savedSeq} userSyncCursor=${round.user.syncCursor} superGroupCount=${knownSuperGroups.size} initializedSuperGroupCount=${round.larges.values.count { it.isInitialized }} hasConversationBatchDeleted=${round.hasConversationBatchDeleted}"
        )
    }

    private fun logRoundDetail(
        prefix: String,
        round: CmdSyncRound,
        knownSuperGroups: Collection<Pair<String, Int>>,
        page: Int = 0,
    ) {
        emitEvent(
            "event=$prefix page=$page userSavedSeq=${round.user.savedSeq} userSyncCursor=${round.user.syncCursor} ${CmdSyncDiagnostics.describeLarges(knownSuperGroups.asSequence().map { key -> describeSuperGroupCursor(round, key) }, knownSuperGroups.size)}"
        )
    }

    private fun buildRequest(
        round: CmdSyncRound,
        knownSuperGroups: Collection<Pair<String, Int>>,
        userSeqOverride: Long? = null,
    ): SyncCMDReq {
        // Example: after a legacy page with maxSeq 250, the next request sends max_message_seq 250
        // instead of the round's stored cursor.
        val userSeq = userSeqOverride ?: round.user.syncCursor
        return SyncCMDReq(
            limit = DEFAULT_LIMIT,
            max_message_seq = userSeq,
            larges = knownSuperGroups.map { key ->
                val cursor = round.larges[key]
                SyncCMDLargeCursor(
                    channel_id = key.first,
                    channel_type = key.second,
                    message_seq = cursor?.takeIf { it.isInitialized }?.syncCursor,
                )
            },
        )
    }

    private suspend fun requestPageWithRetry(request: SyncCMDReq, page: Int): SyncCMDResponse {
        return retryTransient(operation = "page_request") { attemptIndex ->
            val attempt = attemptIndex + 1
            val startedAt = System.nanoTime()
            emitEvent("event=page_transport_start page=$page attempt=$attempt")
            val response = try {
                remote.syncCmd(request)
            } catch (error: Exception) {
                emitEvent(
                    "event=page_transport_failed page=$page attempt=$attempt status=${httpStatusCode(error)} errorType=${error.javaClass.simpleName} elapsedMs=${elapsedMillis(startedAt)}"
                )
                throw error
            }
            emitEvent(
                CmdSyncDiagnostics.describeTransportResponse(
                    page = page,
                    attempt = attempt,
                    response = response,
                    elapsedMillis = elapsedMillis(startedAt),
                ),
            )
            diagnosticStage = "response_parse"
            val parsed = parser.parse(response)
            // A 429/503 status reported in the parsed body is turned into an exception here, so
            // retryTransient treats it like an HTTP-level 429/503. Codes in
            // NON_RETRYABLE_503_CODES become CmdSyncProtocolException, which is not retried.
            if (parsed is SyncCMDResponse.Error && (parsed.status == 429 || parsed.status == 503)) {
                if (parsed.code in NON_RETRYABLE_503_CODES) {
                    throw CmdSyncProtocolException(parsed.code, parsed.message)
                }
                throw RetryableSyncException(parsed.status, parsed.code, parsed.message)
            }
            parsed
        }
    }

    // Retries 429/503 responses and RetryableSyncException with exponential backoff, up to MAX_RETRIES times.
    private suspend fun <T> retryTransient(
        operation: String,
        block: suspend (Int) -> T,
    ): T {
        // Attempts run 0..MAX_RETRIES, so there are up to four calls in total. Every path inside
        // the loop either returns or throws, and the error after the loop is unreachable.
        for (attempt in 0..MAX_RETRIES) {
            try {
                return block(attempt)
            } catch (error: Exception) {
                // Coroutine cancellation is rethrown before any retry logic runs, so a cancelled
                // job is never retried or delayed.
                if (error is CancellationException) throw error
                val status = (error as? HttpException)?.code()
                // A 503 whose error body carries a code from NON_RETRYABLE_503_CODES stops at once
                // instead of using up the retry budget.
                if (status == 503 && error is HttpException && isNonRetryable503(error)) {
                    emitEvent(
                        "event=retry_stopped operation=$operation status=$status attempt=${attempt + 1} reason=non_retryable_503"
                    )
                    throw error
                }
                // Only HTTP 429/503 and RetryableSyncException are transient. Any other exception,
                // including require failures and CmdSyncProtocolException, is thrown on the first
                // attempt.
                val retryable = status == 429 || status == 503 || error is RetryableSyncException
                if (!retryable || attempt >= MAX_RETRIES) {
                    emitEvent(
                        "event=retry_stopped operation=$operation status=${status ?: -1} attempt=${attempt + 1} transient=$retryable errorType=${error.javaClass.simpleName}"
                    )
                    throw error
                }
                // Backoff doubles per attempt: 500 ms, 1000 ms, then 2000 ms. That is 3500 ms of
                // waiting at most before the fourth call fails for good.
                val delayMillis = RETRY_BASE_DELAY_MS * (1L shl attempt)
                emitEvent(
                    "event=retry_scheduled operation=$operation status=${status ?: retryableStatusCode(error)} nextAttempt=${attempt + 2} delayMs=$delayMillis"
                )
                delay(delayMillis)
            }
        }
        error("Retry limit was not respected")
    }

    private fun channelKey(stream: SyncCMDLargeStream): Pair<String, Int> =
        stream.channel_id to stream.channel_type

    private fun describeTransport(): String =
        CmdSyncDiagnostics.describeTransportContext(transportContext())

    /**
     * Logging errors are swallowed, so diagnostics can never abort or change a sync.
     */
    private fun emitEvent(message: String) {
        runCatching { logEvent(message) }
    }

    /**
     * Returns -1 for anything that is not an HttpException, e.g. an I/O failure.
     */
    private fun httpStatusCode(error: Exception): Int = (error as? HttpException)?.code() ?: -1

    private fun retryableStatusCode(error: Exception): Int =
        (error as? RetryableSyncException)?.status ?: -1

    /**
     * Integer division truncates: 2_900_000 ns elapsed reports as 2 ms.
     */
    private fun elapsedMillis(startedAtNs: Long): Long =
        (System.nanoTime() - startedAtNs) / 1_000_000L

    private fun isNonRetryable503(error: HttpException): Boolean {
        // An empty or missing error body counts as retryable.
        val body = error.response()?.errorBody()?.string().orEmpty()
        if (body.isEmpty()) return false
        // A body that is not a JSON object, or that has no "code", yields "". That is never in the
        // non-retryable set, so the 503 stays retryable.
        val code = runCatching { JsonParser.parseString(body).asJsonObject.get("code")?.asString.orEmpty() }
            .getOrDefault("")
        return code in NON_RETRYABLE_503_CODES
    }
}
