/*
 * Loads the recent conversations of channel types 1 and 2 off the main thread into allEntities and
 * shows them, newest first, through ChooseChatAdapter. A header row hands the choice over to
 * ChooseContacts2Activity, and the search box narrows the shown list. Taps toggle isChecked on
 * entity objects shared by the full list and the shown list, and confirm reads the checked ones
 * from allEntities. The result goes to ChooseChatRequestStore under the request id, or to
 * UIKitChooseChatSessionStore when there is no id. chooseChatRequestId is set to null once it is
 * answered or passed on, so onDestroy clears only a request left unanswered.
 */
package com.chat.uikit.chat

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.message.WKMessageContent
import com.chat.base.base.WKBaseActivity
import com.chat.base.capability.choosechat.ChooseChatRequestStore
import com.chat.base.capability.choosechat.ChooseChatResult
import com.chat.base.util.WKToastUtils
import com.chat.base.util.createCoroutineExceptionHandler
import com.chat.uikit.R
import com.chat.uikit.chat.adapter.ChooseChatAdapter
import com.chat.uikit.contacts.choosecontacts.ChooseContacts2Activity
import com.chat.uikit.databinding.ActChooseChatLayoutBinding
import com.chat.uikit.databinding.ChooseChatHeaderLayoutBinding
import com.chat.uikit.share.ShareDelegate
import com.chat.uikit.state.UIKitChooseChatSessionStore
import com.obmeren.base.db.wkdb.entity.WKUIConversationMsg
import com.obmeren.base.db.wkdb.manager.conversation.ConversationDbManagerKt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Picks recent chats to forward or share to. Opened through the choose-chat capability with a
 * request id (the result goes back to that request), or by a share with the contents kept in
 * [UIKitChooseChatSessionStore]. With sendInChooser the contents are sent here.
 */
class ChooseChatActivity : WKBaseActivity<ActChooseChatLayoutBinding>() {

    /** One recent chat in the list with its check and group states. */
    class ChooseChatEntity(val uiConversationMsg: WKUIConversationMsg) {
        /**
         * Toggled by item taps. selectedChannels reads it from the full list, so chats checked and
         * then hidden by the search still count.
         */
        var isChecked = false
        var isBanned = false
        var isFull = false
        var isFrozen = false
        /**
         * Loaded equal to isBanned; a row with isUnselectable, isFrozen or isBanned set ignores
         * taps.
         */
        var isUnselectable = false
        var isJoinForbidden = false
    }

    private lateinit var adapter: ChooseChatAdapter
    /**
     * The full loaded list. applyFilter builds the shown list from these same objects without
     * copying them, so check marks survive a change of the search text.
     */
    private var allEntities: List<ChooseChatEntity> = emptyList()
    /**
     * Holds an id only while a capability request waits for an answer.
     */
    private var chooseChatRequestId: String? = null
    private var sendInChooser = false
    private val shareDelegate = ShareDelegate()

    override fun getViewBinding(): ActChooseChatLayoutBinding = ActChooseChatLayoutBinding.inflate(layoutInflater)

    override fun setTitle(titleTv: TextView) {
        titleTv.setText(R.string.send_to)
    }

    override fun getRightTvText(textView: TextView): String = getString(R.string.sure)

    override fun rightLayoutClick() {
        confirm()
    }

    override fun initView() {
        chooseChatRequestId = intent.getStringExtra("chooseChatRequestId")
        // When true and there are contents to send, confirm sends them to the chosen chats here
        // instead of leaving the sending to the caller.
        sendInChooser = intent.getBooleanExtra("sendInChooser", false)
        // Opened by ShareActivity: the chats picked here get the shared contents.
        if (shareDelegate.checkShareIntent(intent)) UIKitChooseChatSessionStore.setSubmitListener { shareDelegate.handleShare(it, UIKitChooseChatSessionStore.getMessageContents()) }
        adapter = ChooseChatAdapter(mutableListOf(), lifecycleScope)
        wkVBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        val header = ChooseChatHeaderLayoutBinding.inflate(LayoutInflater.from(this), wkVBinding.recyclerView, false)
        header.createTv.setOnClickListener {
            val intent = Intent(this, ChooseContacts2Activity::class.java)
            intent.putExtra("chooseChatRequestId", chooseChatRequestId)
            intent.putExtra("sendInChooser", sendInChooser)
            startActivity(intent)
            // ChooseContacts2Activity now owns the request, so the id is dropped and onDestroy
            // does not clear that request.
            chooseChatRequestId = null
            finish()
        }
        adapter.addHeaderView(header.root)
        adapter.setOnItemClickListener { _, _, position ->
            val entity = adapter.data.getOrNull(position) ?: return@setOnItemClickListener
            if (entity.isUnselectable || entity.isFrozen || entity.isBanned) return@setOnItemClickListener
            entity.isChecked = !entity.isChecked
            // The click position counts only data rows, while the adapter position also counts the
            // header; with one header, data index 0 is adapter position 1. Passing the entity as
            // payload asks for a partial rebind.
            adapter.notifyItemChanged(position + adapter.headerLayoutCount, entity)
        }
        wkVBinding.recyclerView.adapter = adapter
        wkVBinding.searchEt.doAfterTextChanged { text -> applyFilter(text?.toString().orEmpty()) }
    }

    override fun initData() {
        super.initData()
        lifecycleScope.launch(createCoroutineExceptionHandler()) {
            // The database query runs on IO, and the assignment happens back on the coroutine's
            // original dispatcher.
            allEntities = withContext(Dispatchers.IO) {
                ConversationDbManagerKt.instance.queryConversationList()
                    .filter { it.channelType == 1.toByte() || it.channelType == 2.toByte() }
                    .sortedByDescending { it.lastMsgTimestamp }
                    .map { msg ->
                        ChooseChatEntity(msg).apply {
                            val channel = msg.getWkChannel()
                            // Only a type-2 channel with forbidden == 1 is banned; a conversation
                            // without channel info is never banned.
                            isBanned = channel != null && channel.channelType == 2.toByte() && channel.forbidden == 1
                            isUnselectable = isBanned
                        }
                    }
            }
            // Uses the current search text, so text typed before loading finished still applies.
            applyFilter(wkVBinding.searchEt.text?.toString().orEmpty())
        }
    }

    private fun applyFilter(key: String) {
        // An empty key shows everything. Otherwise the name or the remark must contain the key,
        // ignoring case, and chats without channel info are hidden.
        val list = if (TextUtils.isEmpty(key)) allEntities else allEntities.filter { entity ->
            val channel = entity.uiConversationMsg.getWkChannel()
            channel != null && (channel.channelName.contains(key, true) || channel.channelRemark.contains(key, true))
        }
        adapter.setList(list)
    }

    private fun selectedChannels(): List<WKChannel> = allEntities
        .filter { it.isChecked }
        .map { it.uiConversationMsg.getWkChannel() ?: WKChannel(it.uiConversationMsg.channelID, it.uiConversationMsg.channelType) }

    /** Sends or hands on the chosen chats, then closes. */
    private fun confirm() {
        val channels = selectedChannels()
        // With nothing checked, a toast is shown and the screen stays open.
        if (channels.isEmpty()) {
            WKToastUtils.getInstance().showToastNormal(getString(R.string.choose_contacts))
            return
        }
        val requestId = chooseChatRequestId
        lifecycleScope.launch(createCoroutineExceptionHandler()) {
            val pending = ChooseChatRequestStore.get(requestId)
            // The pending request's contents take precedence over the share session's; the list is
            // empty if neither has any.
            val contents: List<WKMessageContent> = pending?.request?.messageContents
                ?: UIKitChooseChatSessionStore.getMessageContents().orEmpty()
            if (sendInChooser && contents.isNotEmpty()) {
                val sender = pending?.request?.chooserSender
                // The request's own chooserSender sends when present; otherwise
                // BatchForwardCheckHelper does.
                val sent = sender?.send(channels) ?: BatchForwardCheckHelper.sendMessageContents(channels, contents)
                if (sent > 0) {
                    WKToastUtils.getInstance().showToastNormal(getString(R.string.batch_forward_sent_count, sent))
                }
                dispatch(requestId, ChooseChatResult(channels, handledInChooser = true, sentCount = sent))
            } else {
                dispatch(requestId, ChooseChatResult(channels))
            }
            finish()
        }
    }

    private fun dispatch(requestId: String?, result: ChooseChatResult) {
        // Without a request id, the chosen channels go to the share session's submit listener.
        if (requestId.isNullOrEmpty()) {
            UIKitChooseChatSessionStore.submit(result.selectedChannels.orEmpty())
        } else {
            ChooseChatRequestStore.dispatchResult(requestId, result)
            // Marks the request as answered so onDestroy does not clear it.
            chooseChatRequestId = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A request closed without a choice is released.
        chooseChatRequestId?.let { ChooseChatRequestStore.clear(it) }
        shareDelegate.clear()
    }
}
