/*
 * Lets a conversation pick images, GIFs and videos from the album and send them as chat messages.
 * requestMediaPicker first asks for media permission. Only a Granted result lets chooseImage open
 * the picker. The picker callback hands the selection to sendChooseResults, which builds the
 * message contents off the main thread and then sends them through the conversation context.
 * Whether videos may be picked depends on the media picker capability, and that same flag also
 * chooses which permissions are requested.
 */
package com.chat.uikit.media

import android.graphics.BitmapFactory
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.chat.api.entity.message.WKMessageContent
import com.chat.api.entity.message.content.WKGifContent
import com.chat.api.entity.message.content.WKImageContent
import com.chat.api.entity.message.content.WKVideoContent
import com.chat.base.capability.mediapicker.MediaPickerCapabilityManager
import com.chat.base.ext.MediaPermissionPolicy
import com.chat.base.ext.PermissionRequestResult
import com.chat.base.ext.requestMediaPermission
import com.chat.base.glide.ChooseMimeType
import com.chat.base.glide.ChooseResult
import com.chat.base.glide.ChooseResultModel
import com.chat.base.glide.GlideUtils
import com.chat.base.msg.IConversationContext
import com.chat.base.util.WKFileUtils
import com.chat.base.util.WKMediaFileUtils
import com.chat.base.util.createCoroutineExceptionHandler
import com.chat.uikit.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ChatMediaPickerAction {

    @JvmStatic
    fun requestMediaPicker(context: IConversationContext) {
        val activity = context.getChatActivity()
        // The app name is inserted into the album permission text, which is shown as the
        // rationale.
        val message = String.format(activity.getString(R.string.album_permissions_desc), activity.getString(R.string.app_name))
        // This one flag drives both the permission set requested and, later, the mime filter (all
        // types or images only).
        val capabilityAware = MediaPickerCapabilityManager.supportsVideo()
        activity.requestMediaPermission(
            *MediaPermissionPolicy.mediaPicker(capabilityAware),
            rationaleMessage = message,
        ) { result ->
            chooseImage(capabilityAware, activity, context, result)
        }
    }

    private fun chooseImage(
        allTypes: Boolean,
        activity: AppCompatActivity,
        context: IConversationContext,
        result: PermissionRequestResult,
    ) {
        // A denied or any other non-Granted result ends the flow without opening the picker.
        if (result != PermissionRequestResult.Granted) return
        val mimeType = if (allTypes) ChooseMimeType.all else ChooseMimeType.img
        GlideUtils.getInstance().chooseIMG(
            activity,
            9,
            9,
            true,
            mimeType,
            true,
            true,
            object : GlideUtils.ISelectBackAdapter {
                override fun onBack(result: List<ChooseResult>) {
                    sendChooseResults(context, result)
                }
            },
        )
    }

    private fun sendChooseResults(
        context: IConversationContext,
        chooseResults: List<ChooseResult>,
    ) {
        // An empty selection sends nothing and starts no coroutine.
        if (chooseResults.isEmpty()) return

        val activity = context.getChatActivity()
        activity.lifecycleScope.launch(createCoroutineExceptionHandler()) {
            // Building contents reads file sizes and may decode bitmaps, so it runs on
            // Dispatchers.Default. The launch is tied to the activity's lifecycleScope.
            val messageContents = withContext(Dispatchers.Default) {
                ArrayList<WKMessageContent>().apply {
                    // The "original" choice of the first result applies to the whole selection
                    for (chooseResult in chooseResults) {
                        add(buildMessageContent(chooseResult, chooseResults[0].isOriginal))
                    }
                }
            }
            // Only a selection of exactly one video goes through sendMessage. Any other selection,
            // including a single image or one video plus one image, goes through sendMessages.
            if (messageContents.size == 1 && chooseResults[0].model == ChooseResultModel.video) {
                context.sendMessage(messageContents[0])
            } else {
                context.sendMessages(messageContents)
            }
        }
    }

    /**
     * The order of checks matters: a video is never tested as a GIF, and any non-video path that
     * isn't a GIF becomes an image message.
     */
    private fun buildMessageContent(chooseResult: ChooseResult, isOriginal: Boolean): WKMessageContent {
        return when {
            chooseResult.model == ChooseResultModel.video -> createVideoContent(chooseResult, isOriginal)
            WKFileUtils.getInstance().isGif(chooseResult.path) -> createGifContent(chooseResult)
            else -> WKImageContent(chooseResult.path).apply {
                size = WKFileUtils.getInstance().getFileSize(chooseResult.path)
                // Both original flags take the selection-wide value passed in, not this result's
                // own isOriginal.
                isOriginalImage = isOriginal
                this.isOriginal = isOriginal
            }
        }
    }

    private fun createVideoContent(chooseResult: ChooseResult, isOriginal: Boolean = chooseResult.isOriginal): WKVideoContent {
        return WKVideoContent().apply {
            // If the picker gave no cover, one is taken from the video file itself.
            coverLocalPath = if (!TextUtils.isEmpty(chooseResult.cover)) chooseResult.cover else WKMediaFileUtils.getInstance().getVideoCover(chooseResult.path)
            localPath = chooseResult.path
            second = chooseResult.second.toLong()
            size = WKFileUtils.getInstance().getFileSize(chooseResult.path)
            this.isOriginal = isOriginal
        }
    }

    private fun createGifContent(chooseResult: ChooseResult): WKGifContent {
        return WKGifContent().apply {
            format = "gif"
            localPath = chooseResult.path
            // The whole file is decoded just to read its size. decodeFile returns null when it
            // cannot decode, and then width and height keep their defaults.
            val bitmap = BitmapFactory.decodeFile(chooseResult.path)
            if (bitmap != null) {
                height = bitmap.height
                width = bitmap.width
            }
        }
    }
}
