/*
 * Sends what the user typed in the chat input box, and handles a test command that sends a
 * numbered run of test messages. Every conversation, channel, scope and editor action is read
 * through a lambda at call time, so each send uses the current values. sendCurrentMessage trims
 * the text and asks canSendText whether the composer policy allows a send. It then checks the
 * length and picks one of three paths: end an edit, send an emoji sticker, or send a text message
 * with its mentions.
 */
package com.chat.uikit.view

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import com.chat.api.entity.message.WKMsgSetting
import com.chat.api.entity.message.content.WKTextContent
import com.chat.api.ext.ImageUrlAppend
import com.chat.base.capability.stickerpanel.SendTextMenu
import com.chat.base.capability.stickerpanel.StickerPanelCapabilityManager
import com.chat.base.emoji.EmojiManager
import com.chat.base.msg.IConversationContext
import com.chat.base.util.WKToastUtils
import com.chat.uikit.databinding.ChatInputLayoutBinding
import com.lorvevan.wukongim.manager.message.MsgManagerKt
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds

class ChatInputMessageSender(
    private val context: Context,
    private val binding: ChatInputLayoutBinding,
    private val conversation: () -> IConversationContext?,
    private val channelId: () -> String,
    private val channelType: () -> Byte,
    private val scope: () -> LifecycleCoroutineScope?,
    private val moreMenuSelected: () -> Boolean,
    private val toggleMoreMenu: () -> Unit,
    private val isEditing: () -> Boolean,
    private val setEditing: (Boolean) -> Unit,
    private val hideEditLayout: () -> Unit,
    private val clearEditor: () -> Unit,
) {
    private companion object {
        /**
         * Matched as a prefix only, so any input that begins with these characters counts as the
         * command.
         */
        const val TEST_COMMAND = "/test"

        /**
         * Compared with String.length, so the limit counts UTF-16 characters of the trimmed text.
         */
        const val MAX_CONTENT_LENGTH = 2048
        const val DEFAULT_TEST_MESSAGE = "测试消息"
        /**
         * Waited after every test message, including the last one.
         */
        val TEST_MESSAGE_INTERVAL = 50.milliseconds
    }

    /**
     * Returns true only when the policy resolves to Send for this content and the current
     * more-menu state. In every other case it toggles the more menu before it returns false, so a
     * false result has already changed the UI.
     */
    fun canSendText(content: String): Boolean {
        if (
            ChatComposerActionPolicy.INSTANCE.resolveAction(
                content,
                moreMenuSelected(),
            ) == ChatComposerAction.Send
        ) {
            return true
        }
        toggleMoreMenu()
        return false
    }

    fun sendCurrentMessage() {
        // With no conversation, nothing happens and the editor keeps its text.
        val currentConversation = conversation() ?: return
        val content = ImageUrlAppend.trimWhitespace(binding.editText.text.toString())
        if (!canSendText(content)) {
            return
        }
        if (content.length > MAX_CONTENT_LENGTH) {
            WKToastUtils.getInstance().showToast("发送的内容太长！")
            return
        }
        // In edit mode, if the input still equals the text in contentTv, nothing is sent. The edit
        // state and layout are cleared, and the conversation's pending operation message is
        // deleted.
        if (isEditing() && binding.contentTv.text.toString() == content) {
            setEditing(false)
            hideEditLayout()
            clearEditor()
            currentConversation.deleteOperationMsg()
        } else {
            setEditing(false)
            // All three conditions must hold, checked in order: the text maps to an emoji
            // drawable, no reply is pending, and the sticker capability accepts it. If any one
            // fails, the text goes out as a plain message.
            if (
                EmojiManager.getInstance().getDrawable(context, content) != null &&
                currentConversation.replyMsg == null &&
                StickerPanelCapabilityManager.sendTextAsEmojiSticker(
                    SendTextMenu(content, currentConversation)
                )
            ) {
                clearEditor()
            } else {
                // Mentions are gathered before clearEditor runs at the end of this branch.
                val mentionUids = binding.editText.getAllUIDs()
                val mentionEntities = binding.editText.getAllEntity(content)
                currentConversation.sendMessage(
                    ChatTextMessageFactory.buildTextContent(
                        text = content,
                        mentionUids = mentionUids,
                        entities = mentionEntities,
                    )
                )
                clearEditor()
            }
        }
    }

    /**
     * Handles input of the form `/test <count> [text]` by sending `count` numbered
     * test messages. Returns true when the input starts with the test command.
     */
    fun handleTestCommand(content: String): Boolean {
        if (!content.startsWith(TEST_COMMAND)) {
            return false
        }
        // Splits on single spaces. "/test 3 hi" sends "hi-1", "hi-2" and "hi-3". A double space
        // leaves an empty second part, so the count becomes null. Words after the third part are
        // dropped.
        val parts = content.split(' ')
        val count = parts.getOrNull(1)?.toIntOrNull()
        if (count != null) {
            // A zero or negative count still consumes the input, but the editor is not cleared.
            if (count <= 0) {
                return true
            }
            val testContent = parts.getOrNull(2)
                ?.takeIf { it.isNotEmpty() }
                ?: DEFAULT_TEST_MESSAGE
            val lifecycleScope = scope()
            // With no lifecycle scope, no messages are sent, yet the editor is still cleared.
            if (lifecycleScope != null) {
                lifecycleScope.launch {
                    repeat(count) { index ->
                        val msgManager = MsgManagerKt.instance
                        val msgContent = WKTextContent("$testContent-${index + 1}")
                        val setting = WKMsgSetting()
                        setting.receipt = 1
                        setting.topic = 0
                        setting.stream = 0
                        setting.isTestMsg = 1
                        msgManager.sendMessage(
                            msgContent,
                            setting,
                            channelId(),
                            channelType(),
                        )
                        delay(TEST_MESSAGE_INTERVAL)
                    }
                }
            }
            clearEditor()
            return true
        }
        // A missing or non-numeric count also consumes the input, leaving the editor unchanged.
        return true
    }
}
