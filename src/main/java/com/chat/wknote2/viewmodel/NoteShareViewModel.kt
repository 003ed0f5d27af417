/*
 * Builds chat messages from saved notes and sends them to one or more conversations. shareMemos
 * parses each memo's JSON into noteContentList, which can hold a note card plus any videos and
 * locations that were asked for. It then either opens the chat chooser or, for the current
 * conversation, calls the share API and sends the contents right away. The chooser callback stores
 * the picked channels in shareChannelList and forwards the same list to each of them. After
 * sending, the memos are reloaded from the local database on the IO dispatcher and handed to
 * NoteSearchCatchManager, while postEvent strings and status tell the screen what to show.
 */
package com.chat.wknote2.viewmodel

import androidx.lifecycle.viewModelScope
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.message.WKMessageContent
import com.chat.api.entity.message.WKMsgSetting
import com.chat.api.entity.message.content.WKVideoContent
import com.chat.base.capability.choosechat.ChooseChatCapabilityManager
import com.chat.base.capability.choosechat.ChooseChatRequest
import com.chat.base.capability.choosechat.ChooseChatResult
import com.chat.base.capability.choosechat.ChooseChatResultCallback
import com.chat.base.db.memo.entry.MemoDbEntry
import com.chat.base.ext.ApiResponse
import com.chat.base.ext.toApiResponse
import com.chat.base.kotlin.StatusConst
import com.chat.base.kotlin.base.BaseViewModel
import com.chat.base.msg.IConversationContext
import com.chat.base.session.ChatSessionState
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKGsonUtils
import com.chat.base.util.WKLoggerUtils
import com.chat.base.util.WKToastUtils
import com.chat.base.utils.ActManagerUtils
import com.chat.wknote2.NoteApplication
import com.chat.wknote2.activity.notelist.Note2Activity
import com.chat.wknote2.entity.NoteContentModel
import com.chat.wknote2.entity.req.NoteShareReq
import com.lorvevan.wukongim.manager.NoteSearchCatchManager
import com.lorvevan.wukongim.manager.message.MsgManagerKt
import com.lorvevan.wukongim.msgmodel.LocationContent
import com.lorvevan.wukongim.msgmodel.WKNote2Content
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NoteShareViewModel : BaseViewModel() {
    /**
     * Read once, on first use, and used only to scope the local memo lookups by owner.
     */
    private val uid: String by lazy { UserSpUtils.getUid() }

    /**
     * Set only by onChannelsChosen and read by forwardMemos and shareToFriends; while it is empty,
     * their send loops send nothing.
     */
    private var shareChannelList = listOf<WKChannel>()
    /**
     * Shared between shareMemos, which rebuilds it, and the send paths, which read it, so
     * shareMemos must run first.
     */
    private val noteContentList = mutableListOf<WKMessageContent>()

    /**
     * 分享笔记并发送至已选择的会话
     */
    fun shareToFriends(memoNos: List<String>) {

        // Each content goes to each channel in shareChannelList, so 2 channels and 3 contents make
        // 6 sendMessage calls.
        viewModelScope.launch {
            when (val result =
                NoteApplication.noteService.shareMemos(NoteShareReq(memoNos)).toApiResponse()) {
                is ApiResponse.Success -> {
                    val shareMemos = result.data
                    // Each channel's own receipt flag decides read receipts for every message sent
                    // to it.
                    shareChannelList.forEach { channelInfo ->
                        val setting = WKMsgSetting().apply { this.receipt = channelInfo.receipt }
                        noteContentList.forEach { content ->
                            MsgManagerKt.instance.sendMessage(
                                content,
                                setting,
                                channelInfo.channelID,
                                channelInfo.channelType
                            )
                        }
                    }

                    // The database read runs on IO so the main thread is not blocked, and the
                    // result refreshes the note search cache.
                    viewModelScope.launch(Dispatchers.IO) {
                        val memoDbEntries =
                            NoteApplication.memoDao.getMemosByIds(memoNos, uid)
                        NoteSearchCatchManager.insertMemoDetail(memoDbEntries)
                    }

                }
                is ApiResponse.Failure -> {
                }
            }
        }
    }


    /**
     * 分享选择好友
     *
     * @param memos
     */
    fun shareMemos(
        memos: List<MemoDbEntry>, isAllShowNote: Boolean = false, isShowVideo: Boolean = false,
        isShowLocation: Boolean = false, shareToChannel: Boolean = false, channelId: String? = "",
        channelType: Int? = 0, shareMy: Boolean = false
    ) {

        WKLoggerUtils.getInstance()
            .d("SendNoteMessageBean-noteContentList前", """
            getAllNoteContentListMemoMo.meme_no = ${contentMemoNosText()}
            getAllMemoDbEntryMemoMo.meme_no = ${memoNosText(memos)}
            """.trimIndent())


        // Without this clear, contents from an earlier call would be sent again with the new ones.
        noteContentList.clear()
        // Each memo's content string is parsed as a NoteContentModel whose contents items carry a
        // type and a content body.
        memos.forEach { memo ->
            val memoContent =
                WKGsonUtils.getInstance().fromJson(memo.content.toString(), NoteContentModel::class.java)!!

            // These flags only mark the note card as having a location or video, as 1 or 0; they
            // do not add any messages themselves.
            val memoLocate = memoContent.contents.any { it.type == "location" }
            val hasVideo = memoContent.contents.any { it.type == "showVideo" }

            // The card is added only when isAllShowNote is set; the uid falls back to the current
            // user and the title is cut to 100 characters.
            if (isAllShowNote) {
                noteContentList.add(
                    WKNote2Content(memo.summary,
                        memo.uid ?: UserSpUtils.getUid(),
                        memo.resource, memo.title?.take(100) ?: "",
                        if (memoLocate) 1 else 0,
                        memo.version.toString(),
                        if (hasVideo) 1 else 0,
                        memo.memo_no,
                        memo.resource_type)
                )
            }

            // Every item is checked against both types, so a memo with two videos and one
            // location, with both flags on, adds three messages in memo order.
            memoContent.contents.forEach {
                if (it.type == "showVideo" && isShowVideo) {
                    val videoContent = it.content
                    WKVideoContent().let { video ->
                        video.cover = videoContent.cover
                        video.url = videoContent.url
                        // Width and height are required here, while second and size are copied
                        // only when present; otherwise they keep whatever WKVideoContent() set.
                        video.width = videoContent.width!!
                        video.height = videoContent.height!!
                        if (videoContent.second != null) {
                            video.second = videoContent.second!!
                        }
                        if (videoContent.size != null) {
                            video.size = videoContent.size!!
                        }

                        noteContentList.add(video)
                    }
                }
                if (it.type == "location" && isShowLocation) {
                    val locationContent = it.content
                    LocationContent().let { location ->
                        location.longitude = locationContent.lng!!
                        location.latitude = locationContent.lat!!
                        // The location title prefers locationTitle over title, and the preview url
                        // becomes empty when the item has no img.
                        location.title = locationContent.locationTitle ?: locationContent.title
                        location.address = locationContent.address
                        location.url = locationContent.img ?: ""

                        noteContentList.add(location)
                    }
                }

            }
        }

        // This happens when no flag matched anything, for example when isAllShowNote is off and
        // the memos hold no videos or locations; nothing is then shown or sent.
        if (noteContentList.isEmpty()) {
            status.value = StatusConst.Status.MemoShareFailed
            return
        }

        WKLoggerUtils.getInstance()
            .d("SendNoteMessageBean-noteContentList后", """
            getAllNoteContentListMemoMo.meme_no = ${contentMemoNosText()}
            getAllMemoDbEntryMemoMo.meme_no = ${memoNosText(memos)}
            """.trimIndent())

        // Chooser path: the request gets its own copy of the contents, and memo numbers that are
        // null are dropped.
        if (!shareToChannel) {
            val memoNos = memos.mapNotNull { it.memo_no }

            // Sending waits for the user's choice; the callback passes shareMy and the memo
            // numbers on to onChannelsChosen.
            ChooseChatCapabilityManager.show(
                ChooseChatRequest().apply {
                    messageContents = noteContentList.toList()
                    isNote = true
                    this.memoNos = memoNos
                },
                ChooseChatResultCallback { result -> onChannelsChosen(shareMy, memoNos, result) },
            )
            return
        } else {
            val memoNos = memos.mapNotNull { it.memo_no }
            // Current-conversation path: the share API is always called first, and the contents
            // are sent only when it succeeds.
            viewModelScope.launch(exceptionHandler) {
                postEvent("分享笔记")
                when (val result =
                    NoteApplication.noteService.shareMemos(NoteShareReq(memoNos)).toApiResponse()) {
                    is ApiResponse.Success -> {
                        val shareMemos = result.data

                        val setting = WKMsgSetting()

                        // The receipt flag is taken from the stored channel only when both id and
                        // type are non-null and the channel is found; otherwise the default
                        // setting is used.
                        channelId?.let { id -> channelType?.let {
                            ChannelRepository.getChannel(
                                id,
                                it.toByte()
                            )
                        } }
                            ?.let { setting.receipt = it.receipt }

                        val activityManager = ActManagerUtils.getInstance()
                        // An open chat screen decides the route: it sends the messages itself, or
                        // they are sent one by one below.
                        val hasChatActivity = activityManager.hasChatActivity()


                        WKLoggerUtils.getInstance()
                            .d("SendNoteMessageBean", """
                             channelId = $channelId
                            noteContentList.size = ${noteContentList.size}
                            ChatSessionState.channelID =${ChatSessionState.channelID}
                            hasChatActivity = $hasChatActivity
                            """.trimIndent())


                        // 存在聊天页面时，通过该页面发送笔记
                        if (hasChatActivity) {
                            val chatActivity =
                                activityManager.getLastChatActivity()
                            // The last chat activity is treated as an IConversationContext and
                            // given the whole list at once.
                            chatActivity?.let { (it as IConversationContext).sendMessages(noteContentList) }
                        } else {
                            // 否则逐条发送至当前会话
                            val contents = noteContentList.toList()
                            // The loop walks a copied snapshot of the list; the 100 ms pause
                            // between sends keeps them spaced, so 3 contents add about 200 ms.
                            launch {
                                // 在协程中调用需要挂起的函数
                                for (noteContent in contents) {
                                    MsgManagerKt.instance
                                        .sendMessage(noteContent, setting,
                                            ChatSessionState.channelID ?: "",
                                            ChatSessionState.channelType.toByte())
                                    delay(100)
                                }
                            }
                        }

                        viewModelScope.launch(Dispatchers.IO) {
                            val memoDbEntries =
                                NoteApplication.memoDao.getMemosByIds(memoNos.filterNotNull(), uid)
                            NoteSearchCatchManager.insertMemoDetail(memoDbEntries)
                        }


                        // Success shows the toast, asks the screen to go back, then hides the
                        // loading animation.
                        WKToastUtils.getInstance().showToastNormal("已转发")
                        postEvent("返回上一页")
                        postEvent("隐藏加载中动画")
                    }
                    is ApiResponse.Failure -> {
                        // On failure, only the loading animation is hidden; nothing is sent and no
                        // toast is shown.
                        postEvent("隐藏加载中动画")
                    }
                }
            }
        }
    }

    /**
     * 选择好友回调
     *
     * @param shareMy 是否先调用分享接口
     * @param memoNos 笔记ID
     * @param result 聊天选择结果
     */
    private fun onChannelsChosen(shareMy: Boolean, memoNos: List<String>, result: ChooseChatResult) {
        // A null or empty selection returns before any event, so no loading animation is started.
        val channelList = result.selectedChannels ?: emptyList()
        if (channelList.isEmpty()) return

        // The channels must be stored before forwardMemos runs, because it reads this field rather
        // than taking a parameter.
        shareChannelList = channelList
        postEvent("分享笔记")
        viewModelScope.launch(exceptionHandler) {
            // shareMy decides whether the share API is called first; if that call fails, nothing
            // is forwarded.
            if (!shareMy) forwardMemos(memoNos) else {
                val result =
                    NoteApplication.noteService.shareMemos(NoteShareReq(memoNos)).toApiResponse()
                when (result) {
                    is ApiResponse.Success -> {
                        val shareMemos = result.data
                        forwardMemos(memoNos)
                        postEvent("隐藏加载中动画")
                    }
                    is ApiResponse.Failure -> {
                        postEvent("隐藏加载中动画")
                    }
                }


            }

        }
    }
    /**
     * Sends the current noteContentList to every stored channel, refreshes the search cache, then
     * tells Note2Activity the share is done.
     */
    fun forwardMemos(memoNos: List<String>) {
        shareChannelList.forEach { channelInfo ->
            val setting = WKMsgSetting().apply { this.receipt = channelInfo.receipt }
            noteContentList.forEach { content ->
                MsgManagerKt.instance.sendMessage(content, setting, channelInfo.channelID, channelInfo.channelType)
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            val memoDbEntries =
                NoteApplication.memoDao.getMemosByIds(memoNos.filterNotNull(), uid)
            NoteSearchCatchManager.insertMemoDetail(memoDbEntries)
        }
        WKToastUtils.getInstance().showToastNormal("已转发")
        postEvent(Note2Activity.SHARED_COMPLETED_EVENT)
    }

    /**
     * Builds a comma-separated list of memo numbers for logging; a null memo_no shows as "null".
     */
    fun memoNosText(memos: List<MemoDbEntry>) =
        if (memos.isEmpty()) "" else memos.joinToString { memo ->
            memo.memo_no.toString()
        }

    /**
     * Only note cards carry a memo_no, so a card followed by a video logs as "abc, null".
     */
    fun contentMemoNosText() =
        if (noteContentList.isEmpty()) "" else noteContentList.joinToString { content ->
            (content as? WKNote2Content)?.memo_no.toString()
        }


}
