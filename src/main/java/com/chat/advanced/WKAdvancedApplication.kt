package com.chat.advanced

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.chat.advanced.ui.ChatBgListActivity
import com.chat.advanced.ui.PreviewChatBgActivity
import com.chat.advanced.utils.ScreenShotListenManager
import com.chat.api.entity.message.WKMessageContent
import com.chat.api.entity.message.WKMsgSetting
import com.chat.api.entity.message.content.WKImageContent
import com.chat.api.help.MediaUrlHelp
import com.chat.base.capability.chatbackground.ChatBgItemMenu
import com.chat.base.capability.chatbackground.SetChatBgMenu
import com.chat.base.capability.choosechat.ChooseChatCallback
import com.chat.base.capability.choosechat.ChooseChatCapabilityManager
import com.chat.base.capability.choosechat.ChooseChatRequest
import com.chat.base.capability.editimage.EditImageCapabilityManager
import com.chat.base.capability.editimage.EditImgMenu
import com.chat.base.msg.IConversationContext
import com.chat.base.msgitem.ReactionSticker
import com.chat.base.ui.Theme
import com.chat.base.ui.components.ReactionsContainerLayout
import com.chat.base.glide.GlideUtils
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.lorvevan.wukongim.manager.message.MsgManagerKt
import java.io.File
import java.lang.ref.WeakReference

/**
 * The advanced chat features behind their capabilities: chat backgrounds (the setting row and the
 * drawing of the chosen one), editing a picture, the reaction choices, and the notice sent when a
 * screenshot is taken in a chat.
 */
class WKAdvancedApplication private constructor() {

    /** The reactions offered on a message. */
    val reactionStickers: List<ReactionSticker> = ReactionsContainerLayout.REACTIONS.map { ReactionSticker(it) }

    private var screenShotListenManager: ScreenShotListenManager? = null

    /** Adds the "chat background" row to a chat's settings; it opens the background list. */
    fun showChatBgSettingView(menu: ChatBgItemMenu) {
        val activity = menu.activity
        val row = TextView(activity).apply {
            setText(R.string.chat_bg)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            setOnClickListener {
                activity.startActivity(
                    Intent(activity, ChatBgListActivity::class.java)
                        .putExtra(ChatBgListActivity.EXTRA_CHANNEL_ID, menu.channelID)
                        .putExtra(ChatBgListActivity.EXTRA_CHANNEL_TYPE, menu.channelType)
                )
            }
        }
        menu.parentView.addView(row)
    }

    /** Draws the chat's chosen background (its own, else the global one) behind the messages. */
    fun applyChatBackground(menu: SetChatBgMenu) {
        val channel = menu.channel ?: ChannelRepository.getChannel(menu.channelId, menu.channelType)
        val background = ChatBackgroundStore.resolve(channel)
        val context = menu.imageView.context
        menu.root.background = PreviewChatBgActivity.gradientOf(background, Theme.getDarkModeStatus(context))
        if (background.url.isEmpty()) {
            menu.imageView.setImageDrawable(null)
            menu.imageView.visibility = View.GONE
            menu.mask.visibility = View.GONE
            return
        }
        menu.imageView.visibility = View.VISIBLE
        menu.mask.visibility = View.VISIBLE
        val url = if (File(background.url).exists()) background.url else MediaUrlHelp.resolveUrl(background.url)
        GlideUtils.getInstance().showImg(context, url, menu.imageView)
    }

    /**
     * Opens the picture at [url] in the image editor. The edited picture is handed on the way the
     * media preview's forward does: the chat chooser opens and it is sent as an image to each chat
     * chosen.
     */
    fun editImg(url: String, context: Context) {
        EditImageCapabilityManager.edit(EditImgMenu(context, url) { editedPath ->
            if (editedPath.isNullOrBlank()) return@EditImgMenu
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(editedPath, options)
            val imageContent = WKImageContent(editedPath).apply {
                needUpload = true
                width = options.outWidth
                height = options.outHeight
                size = File(editedPath).length()
            }
            val request = ChooseChatRequest().apply { messageContents = listOf(imageContent) }
            ChooseChatCapabilityManager.showForward(request, ChooseChatCallback { channels ->
                channels.orEmpty().forEach { channel ->
                    val setting = WKMsgSetting().apply { receipt = channel.receipt }
                    MsgManagerKt.instance.sendMessage(imageContent, setting, channel.channelID, channel.channelType)
                }
            })
        })
    }

    /** Sends a screenshot notice (type 1014) in the conversation whenever a screenshot is taken. */
    fun startScreenshotListen(context: IConversationContext) {
        stopScreenshotListen()
        val conversation = WeakReference(context)
        val manager = ScreenShotListenManager.newInstance(context.chatActivity)
        manager.setListener {
            conversation.get()?.sendMessage(WKMessageContent().apply { type = SCREENSHOT_TYPE })
        }
        manager.startListen()
        screenShotListenManager = manager
    }

    fun stopScreenshotListen() {
        screenShotListenManager?.stopListen()
        screenShotListenManager = null
    }

    companion object {
        const val SCREENSHOT_TYPE = 1014
        private val INSTANCE by lazy { WKAdvancedApplication() }

        @JvmStatic
        fun getInstance(): WKAdvancedApplication = INSTANCE
    }
}
