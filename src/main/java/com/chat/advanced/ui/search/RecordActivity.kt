/*
 * Runs a message-history search screen for one channel, reading the channel id, channel type and
 * an optional starting filter from the intent and drawing RecordScreen from a single observable
 * uiState. Typing goes through updateQuery, which cancels the previous searchJob, waits a
 * per-channel-type debounce on the IO dispatcher, and queries the local message database through
 * searchChannel. The rows are mapped with toUiItem, and the results are published on the main
 * thread only if the query and filter still match. FILE results are paged by loadMore, which uses
 * the last result's orderSeq as a cursor. For channel type 2, senders with no local display name
 * are fetched from the server in batches, stored locally and patched into the shown results. Back
 * returns from a filter to the ALL view before it closes the screen.
 */
package com.chat.advanced.ui.search

import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.lifecycleScope
import com.obmeren.base.db.wkdb.flow.ChannelMemberFlowManager
import com.obmeren.base.db.wkdb.manager.channel.ChannelHelp
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMemberDbKt
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMemberHelp
import com.chat.advanced.R
import com.chat.advanced.ui.ChatBackgroundComposeTheme
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.channelmember.WKChannelMember
import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.message.content.FileContent
import com.chat.api.entity.message.content.WKCardContent
import com.chat.api.entity.message.content.WKVoiceContent
import com.chat.api.net.RetrofitUtils
import com.chat.api.request.GroupMemberReq
import com.chat.api.service.GroupService
import com.chat.base.kotlin.base.WKComposeActivity
import com.chat.base.provider.ProviderRegistry
import com.chat.base.provider.SearchChatContentMenu
import com.chat.base.provider.SearchChatContentProvider
import com.chat.base.router.ChatViewMenu
import com.chat.base.router.RouterManager
import com.chat.base.ui.Theme
import com.chat.base.util.LinkValidator
import com.chat.base.util.WKLoggerUtils
import com.chat.base.util.WKTimeUtils
import com.chat.base.utils.SoftKeyboardUtils
import com.chat.base.utils.StringUtils
import com.lorvevan.wukongim.kotlin.db.MsgDbManagerKt
import com.lorvevan.wukongim.kotlin.entity.WKChannelMessageSearchResult
import com.lorvevan.wukongim.msgmodel.WKNote2Content
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.chat.api.entity.message.WKMessageContent

class RecordActivity : WKComposeActivity() {
    override val disableScreenshot: Boolean = true

    /**
     * Set in onCreate from the intent. While it is blank, searchChannel returns no rows.
     */
    private var channelId: String = ""
    private var channelType: Byte = 1
    /**
     * Replaced in onCreate by searchDelayFor(channelType).
     */
    private var searchDelayMillis = PERSONAL_SEARCH_DELAY_MILLIS
    /**
     * Holds the latest search or load-more coroutine. New queries, filter switches, back to ALL
     * and finish cancel it, so only one job at a time writes results. Member fetch coroutines are
     * not kept here.
     */
    private var searchJob: Job? = null
    /**
     * Provider menus come first, followed by the inline filter menus. Their order matches
     * menuLabels, so openSearchMenu can look a menu up by the clicked index.
     */
    private var searchMenus: List<SearchChatContentMenu> = emptyList()
    /**
     * Compose-observed state, always replaced by a copy. Every write happens on the main thread,
     * directly or through withContext(Dispatchers.Main).
     */
    private var uiState: RecordUiState by mutableStateOf(RecordUiState())
    private val groupService: GroupService by lazy {
        RetrofitUtils.createService(GroupService::class.java)
    }
    /**
     * Keys have the form "channelId|uid". They are added before a fetch launches and removed in
     * its finally block, so a uid is not requested twice while a fetch for it is running.
     */
    private val memberRequestsInFlight = mutableSetOf<String>()
    /**
     * Filled only after a fetch succeeds. A uid whose fetch failed is only removed from the
     * in-flight set, so a later search can request it again.
     */
    private val completedMemberRequests = mutableSetOf<String>()

    private companion object {
        const val TAG = "RecordActivity"
        const val EXTRA_CHANNEL_ID = "channel_id"
        const val EXTRA_CHANNEL_TYPE = "channel_type"
        const val EXTRA_SEARCH_FILTER = "search_filter"
        const val PERSONAL_SEARCH_DELAY_MILLIS = 300L
        const val GROUP_SEARCH_DELAY_MILLIS = 800L
        const val DEFAULT_SEARCH_DELAY_MILLIS = 500L
        const val MEMBER_FETCH_BATCH_SIZE = 100
        const val FILE_PAGE_SIZE = 20

        // Picks the debounce from the channel type. For example, 2 gives 800 ms, and an unlisted
        // value such as 3 falls back to 500 ms.
        fun searchDelayFor(channelType: Byte): Long =
            when (channelType.toInt()) {
                1 -> PERSONAL_SEARCH_DELAY_MILLIS
                2 -> GROUP_SEARCH_DELAY_MILLIS
                else -> DEFAULT_SEARCH_DELAY_MILLIS
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val darkMode = Theme.getDarkModeStatus(this)
        configureComposeWindow(darkMode)
        super.onCreate(savedInstanceState)
        // A missing extra becomes "", and every search then returns empty results.
        channelId = intent.getStringExtra(EXTRA_CHANNEL_ID).orEmpty()
        channelType = intent.getByteExtra(EXTRA_CHANNEL_TYPE, 1)
        val searchFilter =
            RecordSearchFilter.fromKey(intent.getStringExtra(EXTRA_SEARCH_FILTER))
        searchDelayMillis = searchDelayFor(channelType)
        searchMenus = loadSearchMenus()
        uiState =
            RecordUiState(
                menuLabels = searchMenus.map { it.text.orEmpty() },
                searchHint = searchHint(searchFilter),
                showSearchMenu = searchFilter == RecordSearchFilter.ALL,
                filter = searchFilter,
            )
        setContent { ChatBackgroundComposeTheme(darkMode) { setContentTheme() } }

        // Opening straight into a specific filter lists its records at once. A blank query still
        // searches under any filter other than ALL, and it skips the debounce.
        if (searchFilter != RecordSearchFilter.ALL) updateQuery("")
    }

    @Composable
    private fun setContentTheme() {
        // System back goes through handleBack, so leaving a filter returns to the ALL view instead
        // of closing the activity.
        BackHandler(onBack = ::handleBack)
        RecordScreen(
            state = uiState,
            onQueryChange = ::updateQuery,
            onClear = { updateQuery("") },
            onBack = ::handleBack,
            onMenuClick = ::openSearchMenu,
            onResultClick = ::openSearchResult,
            onLoadMore = ::loadMore,
        )
    }

    /**
     * Both modes use a transparent status bar scrim. Only the light-mode navigation bar gets a
     * non-transparent scrim, on a white bar.
     */
    private fun configureComposeWindow(isDarkMode: Boolean) {
        val scrim = Color.TRANSPARENT
        val navigationScrim =
            if (isDarkMode) {
                Color.TRANSPARENT
            } else {
                Color.argb(0x80, 0x1B, 0x1B, 0x1B)
            }
        enableEdgeToEdge(
            statusBarStyle = if (isDarkMode) SystemBarStyle.dark(scrim) else SystemBarStyle.light(scrim, scrim),
            navigationBarStyle =
                if (isDarkMode) SystemBarStyle.dark(scrim) else SystemBarStyle.light(Color.WHITE, navigationScrim),
        )
    }

    /**
     * Sets the new filter in uiState before calling updateQuery, because updateQuery reads the
     * active filter from uiState. Since the filter is not ALL, the blank query then lists every
     * record of that kind.
     */
    private fun openFilter(selectedFilter: RecordSearchFilter) {
        searchJob?.cancel()
        uiState =
            uiState.copy(
                query = "",
                results = emptyList(),
                isSearching = false,
                errorMessage = null,
                filter = selectedFilter,
                searchHint = searchHint(selectedFilter),
                showSearchMenu = false,
                isLoadingMore = false,
                canLoadMore = false,
            )
        updateQuery("")
    }

    private fun updateQuery(query: String) {
        searchJob?.cancel()
        val activeFilter = uiState.filter
        // A blank query under ALL only clears the list and runs no database query.
        if (query.isBlank() && activeFilter == RecordSearchFilter.ALL) {
            uiState =
                uiState.copy(
                    query = "",
                    results = emptyList(),
                    isSearching = false,
                    errorMessage = null,
                    isLoadingMore = false,
                    canLoadMore = false,
                )
            return
        }
        // isSearching is set at once, so the loading state covers the debounce wait as well as the
        // query.
        uiState =
            uiState.copy(
                query = query,
                results = emptyList(),
                isSearching = true,
                errorMessage = null,
                isLoadingMore = false,
                canLoadMore = false,
            )
        searchJob =
            lifecycleScope.launch(Dispatchers.IO) {
                // Each keystroke cancels the previous job, which is usually still waiting here.
                // For example, typing "a" then "ab" within 300 ms in a type-1 channel runs only
                // the "ab" query.
                if (query.isNotBlank()) delay(searchDelayMillis)
                val searchResult =
                    runCatching {
                        val source = searchChannel(query, activeFilter)
                        // Rows are converted on the IO thread, together with the sender lookups
                        // that toUiItem makes.
                        source to source.mapIndexed { index, item -> item.toUiItem(index, query) }
                    }
                withContext(Dispatchers.Main) {
                    // Drops a result that has gone stale. If the user changed "ab" to "abc" while
                    // the "ab" query ran, its rows are discarded.
                    if (uiState.query != query || uiState.filter != activeFilter) return@withContext
                    searchResult
                        .onSuccess { (source, items) ->
                            WKLoggerUtils.getInstance()
                                .d(TAG, "event=record_search_complete resultCount=${items.size}")
                            uiState =
                                uiState.copy(
                                    results = items,
                                    isSearching = false,
                                    canLoadMore = activeFilter == RecordSearchFilter.FILE && items.size >= FILE_PAGE_SIZE,
                                )
                            // Runs after the results are published, so applyMemberUpdates has
                            // items to patch when the fetched members arrive.
                            requestMissingGroupMembers(source)
                        }
                        .onFailure { error ->
                            WKLoggerUtils.getInstance().e(TAG, error)
                            uiState =
                                uiState.copy(
                                    results = emptyList(),
                                    isSearching = false,
                                    errorMessage = getString(R.string.record_search_failed),
                                    canLoadMore = false,
                                )
                        }
                }
            }
    }

    private fun openSearchMenu(index: Int) {
        // An index outside the menu list is ignored.
        val selectedMenu = searchMenus.getOrNull(index) ?: return
        val filter =
            selectedMenu.inlineFilterKey
                ?.let(RecordSearchFilter::fromKey)
                ?.takeIf { it != RecordSearchFilter.ALL }
        // Inline filter menus switch the list in place. Any other menu, or a key that resolves to
        // ALL, hides the keyboard and hands the channel to the provider's click callback.
        if (filter != null) {
            openFilter(filter)
        } else {
            SoftKeyboardUtils.getInstance().hideSoftKeyboard(this)
            selectedMenu.iClick?.onClick(channelId, channelType)
        }
    }

    private fun loadMore() {
        val state = uiState
        // Pages only FILE results, and only when no search or page load is running and the last
        // page was full.
        if (
            state.filter != RecordSearchFilter.FILE ||
            state.isSearching ||
            state.isLoadingMore ||
            !state.canLoadMore
        ) {
            return
        }
        // The last row's orderSeq is the cursor for the next page. A missing or zero value ends
        // paging.
        val endOrderSeq = state.results.lastOrNull()?.orderSeq?.takeIf { it > 0L } ?: run {
            uiState = state.copy(isLoadingMore = false, canLoadMore = false)
            return
        }
        // Works from the state snapshot taken above. The query and results used below are the ones
        // shown when paging started.
        uiState = state.copy(isLoadingMore = true)
        searchJob =
            lifecycleScope.launch(Dispatchers.IO) {
                val nextPage =
                    runCatching {
                        val source = searchChannel(
                            keyword = state.query,
                            filter = RecordSearchFilter.FILE,
                            endOrderSeq = endOrderSeq,
                        )
                        // Indices continue from the current count to keep ids unique. With 20 rows
                        // shown, the first new row gets index 20.
                        source to source.mapIndexed { index, item ->
                            item.toUiItem(state.results.size + index, state.query)
                        }
                    }
                withContext(Dispatchers.Main) {
                    // Discards the page if the user left FILE or changed the query while it
                    // loaded.
                    if (uiState.filter != RecordSearchFilter.FILE || uiState.query != state.query) {
                        return@withContext
                    }
                    nextPage
                        .onSuccess { (source, items) ->
                            val existingIds = uiState.results.mapTo(mutableSetOf()) { it.id.substringBefore('#') }
                            val uniqueItems = items.filter { existingIds.add(it.id.substringBefore('#')) }
                            uiState =
                                uiState.copy(
                                    results = uiState.results + uniqueItems,
                                    isLoadingMore = false,
                                    canLoadMore = items.size >= FILE_PAGE_SIZE,
                                )
                            requestMissingGroupMembers(source)
                        }
                        .onFailure { error ->
                            WKLoggerUtils.getInstance().e(TAG, error)
                            uiState = uiState.copy(isLoadingMore = false, canLoadMore = false)
                        }
                }
            }
    }

    private fun openSearchResult(item: RecordSearchResultUiItem) {
        SoftKeyboardUtils.getInstance().hideSoftKeyboard(this)
        // A file with a client message number opens its file detail. Every other result opens the
        // chat positioned at the message's orderSeq.
        if (item.isFile && item.clientMsgNo.isNotBlank()) {
            RouterManager.openFileDetail(this, item.clientMsgNo)
        } else {
            RouterManager.openChat(
                ChatViewMenu(this, item.channelId, item.channelType, item.orderSeq, false),
            )
        }
    }

    private fun handleBack() {
        // Inside a filter, back rebuilds the initial ALL state: an empty query, no results and the
        // menu shown by default. Only in the ALL view does back finish.
        if (uiState.filter != RecordSearchFilter.ALL) {
            searchJob?.cancel()
            uiState =
                RecordUiState(
                    menuLabels = searchMenus.map { it.text.orEmpty() },
                    searchHint = searchHint(RecordSearchFilter.ALL),
                    filter = RecordSearchFilter.ALL,
                )
        } else {
            finish()
        }
    }

    /**
     * A blocking local database query, called only from coroutines on Dispatchers.IO.
     */
    private fun searchChannel(
        keyword: String,
        filter: RecordSearchFilter,
        endOrderSeq: Long? = null,
    ): List<WKChannelMessageSearchResult> {
        if (channelId.isBlank()) return emptyList()
        // CARD and VOICE pass no keyword to the database. matchesFilter then checks the keyword
        // against the card name or the sender's display name.
        val dbKeyword =
            when (filter) {
                RecordSearchFilter.CARD,
                RecordSearchFilter.VOICE,
                -> ""
                else -> keyword
            }
        return MsgDbManagerKt.instance.searchWithChannelDetails(
            dbKeyword,
            channelId,
            channelType,
            filter.contentType,
            endOrderSeq,
            if (filter == RecordSearchFilter.FILE) FILE_PAGE_SIZE else null,
            filter == RecordSearchFilter.FILE,
        ).filter { item -> item.matchesFilter(keyword, filter) }
    }

    /**
     * Runs after the database query. NOTE, LINK and MENTION_ME ignore the keyword here. For CARD,
     * VOICE and FILE, a blank keyword keeps every row.
     */
    private fun WKChannelMessageSearchResult.matchesFilter(
        keyword: String,
        filter: RecordSearchFilter,
    ): Boolean {
        val content = message.baseContentMsgModel
        return when (filter) {
            RecordSearchFilter.ALL ->
                true
            RecordSearchFilter.NOTE ->
                content is WKNote2Content
            RecordSearchFilter.LINK ->
                LinkValidator.extractSingleLink(recordDisplayContent(content)).isNotEmpty()
            RecordSearchFilter.CARD ->
                (content as? WKCardContent)?.name.orEmpty().contains(keyword, ignoreCase = true) ||
                    keyword.isBlank()
            RecordSearchFilter.VOICE ->
                messageSenderInfo(message).displayName.contains(keyword, ignoreCase = true) ||
                    keyword.isBlank()
            RecordSearchFilter.FILE ->
                ((content as? FileContent)?.name.orEmpty().contains(keyword, ignoreCase = true)) ||
                    keyword.isBlank()
            RecordSearchFilter.MENTION_ME ->
                content?.mentionAll == 1 || content?.mentionInfo?.isMentionMe == true
        }
    }

    /**
     * The display name is the first non-blank of: member remark, member name, channel remark,
     * channel name. The uid falls back to the resolved channel's id. The avatar key is the
     * member's unless it is null or blank, otherwise the channel's.
     */
    private fun messageSenderInfo(message: WKMsg): RecordSenderInfo {
        val groupMember =
            if (message.channelType.toInt() == 2) {
                ChannelMemberHelp.getFromMember(message)
            } else {
                null
            }
        val channel = with(ChannelHelp) { message.resolveMessageFrom() }
        val uid = message.fromUID?.takeIf { it.isNotBlank() } ?: channel?.channelID.orEmpty()
        val displayName =
            recordMemberDisplayName(groupMember)
                .ifBlank { channel?.channelRemark.orEmpty() }
                .ifBlank { channel?.channelName.orEmpty() }
        val avatarCacheKey = groupMember?.memberAvatarCacheKey?.ifBlank { channel?.avatarCacheKey }
            ?: channel?.avatarCacheKey
        return RecordSenderInfo(
            uid = uid,
            displayName = displayName,
            avatarCacheKey = avatarCacheKey.orEmpty(),
        )
    }

    /**
     * Matches results to fetched members by senderId. Results without a fetched member stay as
     * they are.
     */
    private fun applyMemberUpdates(members: List<WKChannelMember>) {
        if (members.isEmpty()) return
        val byUid = members.associateBy { member -> member.memberUID.orEmpty() }
        uiState =
            uiState.copy(
                results = uiState.results.map { item ->
                    byUid[item.senderId]?.let { member -> item.withGroupMember(member) } ?: item
                },
            )
    }

    /**
     * Fetches, in batches, the group members of senders whose display names are not known locally.
     */
    private fun requestMissingGroupMembers(results: List<WKChannelMessageSearchResult>) {
        // Only type-2 channels fetch members.
        if (channelType.toInt() != 2) return
        val missingUids =
            results
                .asSequence()
                .map { it.message }
                .mapNotNull(::resolveSenderUid)
                .distinct()
                .filter(::needsMemberFetch)
                .toList()
        if (missingUids.isEmpty()) return

        // Each batch of up to 100 uids gets its own request. For example, 250 uids produce batches
        // of 100, 100 and 50.
        missingUids.chunked(MEMBER_FETCH_BATCH_SIZE).forEach { batch ->
            val requestKeys = batch.map(::memberRequestKey)
            // Marked before the coroutine starts, so a page load arriving meanwhile skips these
            // uids.
            memberRequestsInFlight += requestKeys
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    val fetchedMembers =
                        groupService.fetchChannelMembersSync(channelId, GroupMemberReq(batch))
                            .onEach { member ->
                                if (member.group_no.isNullOrBlank()) member.group_no = channelId
                            }
                    val entityMembers = ChannelMemberHelp.convertGroupMembers(fetchedMembers)
                    if (entityMembers.isNotEmpty()) {
                        ChannelMemberDbKt.instance.insertOrUpdateMembers(entityMembers)
                        entityMembers.forEach { member ->
                            ChannelMemberFlowManager.emitRefreshChannelMember(
                                member,
                                true,
                                "record_search_missing_member",
                            )
                        }
                    }
                    withContext(Dispatchers.Main) {
                        // Recorded on the main thread, the same thread that reads these sets in
                        // needsMemberFetch.
                        completedMemberRequests += requestKeys
                        applyMemberUpdates(entityMembers)
                    }
                } catch (error: CancellationException) {
                    // Cancellation is rethrown instead of being logged as a failure.
                    throw error
                } catch (error: Throwable) {
                    WKLoggerUtils.getInstance().e(TAG, error)
                } finally {
                    withContext(Dispatchers.Main) {
                        memberRequestsInFlight.removeAll(requestKeys.toSet())
                    }
                }
            }
        }
    }

    private fun resolveSenderUid(message: WKMsg): String? {
        // Messages without a sender uid are never fetched.
        val uid = message.fromUID?.takeIf { it.isNotBlank() } ?: return null
        val member = ChannelMemberHelp.getFromMember(message)
        // Returns the uid only when no local member exists or the member's remark and name are
        // both blank.
        return uid.takeIf { member == null || recordMemberDisplayName(member).isBlank() }
    }

    private fun needsMemberFetch(uid: String): Boolean {
        val key = memberRequestKey(uid)
        return key !in memberRequestsInFlight && key !in completedMemberRequests
    }

    /**
     * The key includes the channel, so the same uid in another channel counts as a separate
     * request.
     */
    private fun memberRequestKey(uid: String): String = "$channelId|$uid"

    private fun WKChannelMessageSearchResult.toUiItem(
        index: Int,
        query: String,
    ): RecordSearchResultUiItem {
        val sender =
            messageSenderInfo(message)
        val content = message.baseContentMsgModel
        val note = content as? WKNote2Content
        val isNote = note != null
        val card = content as? WKCardContent
        val voice = content as? WKVoiceContent
        val file = content as? FileContent
        val isFile = file != null
        // The title and summary found by the search take priority over the ones stored in the note
        // content.
        val resultNoteTitle = noteTitle.orEmpty().ifBlank { note?.title.orEmpty() }
        val resultNoteContent = noteContent.orEmpty().ifBlank { note?.summary.orEmpty() }
        // The list id is the messageID, or the clientSeq when that is blank, followed by "#" and
        // the row index, as in "m1#0". The suffix keeps ids distinct even when two rows share a
        // message id.
        val messageId =
            message.messageID.orEmpty().ifBlank { message.clientSeq.toString() } +
                "#" +
                index
        return RecordSearchResultUiItem(
            id = messageId,
            senderId = sender.uid,
            senderType = 1,
            authorName =
                when {
                    isNote -> resultNoteTitle.ifBlank { getString(com.chat.base.R.string.note) }
                    else -> sender.displayName
                },
            senderName =
                when {
                    isNote -> sender.displayName
                    else -> ""
                },
            content =
                when {
                    isNote -> recordSearchSnippet(resultNoteContent, query)
                    file != null -> fileDisplayContent(file)
                    // A voice message shows its timeTrad value followed by ″.
                    voice != null -> "${voice.timeTrad}″"
                    card != null -> card.name.orEmpty().ifBlank { recordDisplayContent(content) }
                    else -> recordDisplayContent(content)
                },
            time = WKTimeUtils.getInstance().getTimeString(message.timestamp * 1000L, applicationContext),
            channelId = message.channelID.orEmpty(),
            channelType = message.channelType,
            orderSeq = message.orderSeq,
            clientMsgNo = message.clientMsgNO.orEmpty(),
            avatarCacheKey = sender.avatarCacheKey,
            isNote = isNote,
            isFile = isFile,
            typeLabel = resultTypeLabel(message.type, recordDisplayContent(content)),
        )
    }

    private fun resultTypeLabel(
        type: Int,
        content: String,
    ): String =
        getString(
            when {
                type == 19 -> R.string.record_filter_note
                type == 4 -> R.string.record_filter_voice
                type == 7 -> R.string.record_filter_card
                type == 8 -> R.string.record_filter_file
                LinkValidator.extractSingleLink(content).isNotEmpty() -> R.string.record_filter_link
                else -> R.string.record_search_message_type
            },
        )

    /**
     * Joins the parts with " · ". For example, "report.pdf" with a positive size gives "report.pdf
     * · size · PDF", where size is StringUtils' formatting. A name with no dot gets no extension
     * part, and a blank name shows the file label instead.
     */
    private fun fileDisplayContent(content: FileContent): String =
        buildList {
            add(content.name.orEmpty().ifBlank { getString(R.string.record_filter_file) })
            if (content.size > 0L) add(StringUtils.sizeFormatNum2String(content.size))
            content.name.orEmpty()
                .substringAfterLast('.', "")
                .takeIf { it.isNotBlank() }
                ?.uppercase(Locale.ROOT)
                ?.let(::add)
        }.joinToString(" · ")

    /**
     * Provider menus with blank text are dropped. The inline filters for this channel type are
     * added after the provider menus, so their menu indices come last.
     */
    private fun loadSearchMenus(): List<SearchChatContentMenu> {
        val channel = WKChannel(channelId, channelType)
        val providerInitialItems =
            ProviderRegistry.getProviders(SearchChatContentProvider::class.java)
                .flatMap { provider -> provider.provide(channel) }
                .filter { menu -> !menu.text.isNullOrBlank() }
        val inlineFilterMenus =
            RecordSearchFilter.menuFilters(channelType).map { filter ->
                SearchChatContentMenu.inlineFilter(
                    filterLabel(filter),
                    filter.key,
                )
            }
        return providerInitialItems + inlineFilterMenus
    }

    private fun searchHint(filter: RecordSearchFilter): String =
        getString(
            when (filter) {
                RecordSearchFilter.ALL -> com.chat.base.R.string.str_search
                RecordSearchFilter.CARD -> R.string.record_search_card_hint
                RecordSearchFilter.NOTE -> R.string.record_search_note_hint
                RecordSearchFilter.LINK -> R.string.record_search_link_hint
                RecordSearchFilter.VOICE -> R.string.record_search_voice_hint
                RecordSearchFilter.FILE -> R.string.record_search_file_hint
                RecordSearchFilter.MENTION_ME -> R.string.record_search_mention_me_hint
            },
        )

    private fun filterLabel(filter: RecordSearchFilter): String =
        getString(
            when (filter) {
                RecordSearchFilter.ALL -> R.string.record_search_message_type
                RecordSearchFilter.CARD -> R.string.record_filter_card
                RecordSearchFilter.NOTE -> R.string.record_filter_note
                RecordSearchFilter.LINK -> R.string.record_filter_link
                RecordSearchFilter.VOICE -> R.string.record_filter_voice
                RecordSearchFilter.FILE -> R.string.record_filter_file
                RecordSearchFilter.MENTION_ME -> R.string.record_filter_mention_me
            },
        )

    override fun finish() {
        // Stops a pending search before closing. Member fetches launched in lifecycleScope are not
        // cancelled here.
        searchJob?.cancel()
        SoftKeyboardUtils.getInstance().hideSoftKeyboard(this)
        super.finish()
    }
}

fun recordDisplayContent(content: WKMessageContent?): String =
    content?.getDisplayContent().orEmpty()

/**
 * The remark wins over the name when the remark is not blank. A null member gives "".
 */
fun recordMemberDisplayName(member: WKChannelMember?): String = when {
    member == null -> ""
    !member.memberRemark.isNullOrBlank() -> member.memberRemark
    else -> member.memberName.orEmpty()
}

/**
 * Collapses whitespace, then cuts a window of max(maxChars, query length) characters, starting a
 * third of a window before the first case-insensitive match. For example, with 200 characters, a
 * match at 100 and a window of 80, the result is characters 74 to 154 with "…" on both sides.
 */
fun recordSearchSnippet(content: String, query: String, maxChars: Int = 80): String {
    val normalized = content.replace(Regex("\\s+"), " ").trim()
    // A non-positive maxChars returns "".
    if (maxChars <= 0) return ""
    val window = maxOf(maxChars, query.length)
    if (normalized.length <= window) return normalized
    val matchStart = normalized.indexOf(query, ignoreCase = true)
    val start = if (matchStart >= 0) {
        (matchStart - window / 3).coerceIn(0, normalized.length - window)
    } else {
        0
    }
    val end = (start + window).coerceAtMost(normalized.length)
    return buildString {
        if (start > 0) append('…')
        append(normalized, start, end)
        if (end < normalized.length) append('…')
    }
}

/**
 * Notes take the member name as their senderName, and other results take it as their authorName. A
 * blank member name leaves both names unchanged. The member's avatar key is used unless it is
 * blank.
 */
fun RecordSearchResultUiItem.withGroupMember(member: WKChannelMember): RecordSearchResultUiItem {
    val memberName = recordMemberDisplayName(member)
    return copy(
        senderName = if (isNote && memberName.isNotBlank()) memberName else senderName,
        avatarCacheKey = member.memberAvatarCacheKey.orEmpty().ifBlank { avatarCacheKey },
        authorName = if (!isNote && memberName.isNotBlank()) memberName else authorName
    )
}
