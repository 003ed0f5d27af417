package com.chat.video

import android.content.Intent
import com.chat.base.base.BaseApp
import com.chat.base.capability.videorecord.VideoReadingMenu
import com.chat.base.media.MediaMessageContentFactory
import com.chat.base.msg.IConversationContext
import com.chat.base.router.PlayVideoMenu
import java.lang.ref.WeakReference

/**
 * Process-wide entry of the video module: opens the recorder (from a chat's "recording" menu or
 * through VideoRecordCapability) and plays videos for VideoRouter.
 */
class WKVideoApplication private constructor() {

    companion object {
        fun getInstance(): WKVideoApplication = SingletonInstance.instance
    }

    private object SingletonInstance {
        val instance = WKVideoApplication()
    }

    /**
     * Chat the recording menu was opened from. Held weakly so a closed chat is not kept alive;
     * cleared when the chat items are unregistered.
     */
    private var conversationContext: WeakReference<IConversationContext>? = null

    /**
     * Answer of the latest recorder opened through VideoRecordCapability, kept until the recorder
     * confirms a file; replaced by each call.
     */
    private var recordResult: VideoReadingMenu.IRedingResult? = null

    fun setConversationContext(context: IConversationContext) {
        conversationContext = WeakReference(context)
    }

    fun clearConversationContext() {
        conversationContext = null
    }

    /**
     * Opens the recorder over the stored chat. Does nothing when no chat is stored or it is gone.
     */
    fun startRecording() {
        val activity = conversationContext?.get()?.chatActivity ?: return
        // The picture or video goes to this chat, not to an earlier VideoRecordCapability caller.
        recordResult = null
        activity.startActivity(Intent(activity, RecordingActivity::class.java))
    }

    /**
     * The recorder's confirmed file: to the VideoRecordCapability caller that opened it, else sent
     * to the stored chat as a picture or video message.
     */
    fun onRecordResult(path: String) {
        val result = recordResult
        if (result != null) {
            recordResult = null
            result.onResult(path)
            return
        }
        val context = conversationContext?.get() ?: return
        context.sendMessages(listOf(MediaMessageContentFactory.create(path)))
    }

    fun showVideoRecord(result: VideoReadingMenu.IRedingResult) {
        recordResult = result
        val context = BaseApp.context
        val intent = Intent(context, RecordingActivity::class.java)
        // Started from the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun playVideo(menu: PlayVideoMenu) {
        val intent = Intent(menu.activity, PlayVideoActivity::class.java)
        intent.putExtra(PlayVideoActivity.EXTRA_URL, menu.url)
        intent.putExtra(PlayVideoActivity.EXTRA_COVER_URL, menu.coverUrl)
        menu.activity.startActivity(intent)
    }
}
