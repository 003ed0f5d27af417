/*
 * Renders the quoted-message block inside a text message item. bindReplyView decides whether the
 * reply layout is shown and tints its accent line from the quoted sender's uid. It then passes the
 * same five views (image, text, voice icon, voice length, play badge) to one renderer per payload
 * type, and each renderer sets the visibility of all five, so a recycled item keeps nothing from
 * an earlier type. The author name is taken from the local channel store, then from the reply's
 * own name, then from a background fetch that is checked against a view tag. Text replies become a
 * spannable in which URLs are bold and open a web page, and emoji codes are drawn as images.
 */
package com.chat.uikit.chat.provider

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.obmeren.base.db.wkdb.manager.channel.ChannelHelp
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.api.entity.message.WKReply
import com.chat.api.entity.message.content.PhotoSize
import com.chat.api.entity.message.content.WKGifContent
import com.chat.api.entity.message.content.WKImageContent
import com.chat.api.entity.message.content.WKTextContent
import com.chat.api.entity.message.content.WKVideoContent
import com.chat.api.entity.message.content.WKVoiceContent
import com.chat.api.help.MediaUrlHelp
import com.chat.base.base.BaseApp
import com.chat.base.emoji.EmojiManager
import com.chat.base.emoji.MoonUtil
import com.chat.base.entiry.WKChatIteMsgFromType
import com.chat.base.glide.GlideUtils
import com.chat.base.msg.ChatAdapter
import com.chat.base.act.WKWebViewActivity
import com.chat.base.ui.components.AlignImageSpan
import com.chat.base.ui.components.AvatarView
import com.chat.base.ui.components.NormalClickableContent
import com.chat.base.ui.components.NormalClickableSpan
import com.chat.base.util.WKLoggerUtils
import com.chat.base.util.WKToastUtils
import com.chat.base.util.createCoroutineExceptionHandler
import com.chat.base.utils.SoftKeyboardUtils
import com.chat.base.utils.StringUtils
import com.chat.uikit.R
import java.util.concurrent.CancellationException
import kotlin.math.abs
import kotlinx.coroutines.launch

/**
 * Binds the reply preview block of text message items.
 */
internal class TextReplyBinder {

    /**
     * The block is shown only when the message has a reply with a non-null payload; otherwise any
     * existing reply layout is hidden. checkMsgIsSend becomes the click action of a quote that has
     * not been revoked.
     */
    fun bindReplyView(
        providerContext: WKTextProvider,
        convertView: View,
        messageContent: WKTextContent,
        fromType: WKChatIteMsgFromType,
        replyTextColor: Int,
        checkMsgIsSend: () -> Unit
    ) {
        val reply = messageContent.reply
        val refs = TextMessageViewRefs.obtain(convertView)
        // The lookup with false runs before the reply check, so that a message without a reply can
        // still hide a layout that is already present. Only when a reply must be shown and this
        // returns null is the layout requested again with true.
        val defaultLayout = refs.inflateReplyLayout(false)
        if (reply != null && reply.payload != null) {
            // If neither lookup yields a layout, nothing is bound.
            val replyLayout = defaultLayout ?: refs.inflateReplyLayout(true) ?: return
            val replyTv = convertView.findViewById<TextView>(R.id.replyTv)
            val replyNameTv = convertView.findViewById<TextView>(R.id.replyNameTv)
            val replyAvatarIv = convertView.findViewById<AvatarView>(R.id.replyAvatarIv)
            val replyIv = convertView.findViewById<ImageView>(R.id.replyIv)
            val repVideoPlay = convertView.findViewById<ImageView>(R.id.rep_video_play)
            val voiceIv = convertView.findViewById<ImageView>(R.id.voiceIv)
            val voiceTv = convertView.findViewById<TextView>(R.id.voiceTv)
            replyAvatarIv.setSize(20f)
            replyLayout.visibility = View.VISIBLE
            val context = providerContext.context
            if (TextUtils.isEmpty(reply.from_uid).not()) {
                val randomColors = context.resources.getIntArray(com.chat.uikit.R.array.name_colors)
                // The same uid always maps to the same palette entry. For example, a hash of -7
                // with 5 colors gives 7 % 5 = 2.
                val randomColorIndex = abs(reply.from_uid.hashCode()) % randomColors.size
                val replyLineView = convertView.findViewById<View>(R.id.replyLine)
                val replyLineBackground = replyLineView.background
                (replyLineBackground as? GradientDrawable)?.setColor(randomColors[randomColorIndex])
                // The block background is cleared to transparent only on this branch, that is,
                // when the reply carries a sender uid.
                val backgroundDrawable = replyLayout.background
                if (backgroundDrawable is GradientDrawable) {
                    backgroundDrawable.setColor(context.getColor(android.R.color.transparent))
                }
            }
            replyTv.setTextColor(replyTextColor)
            // A revoked quote shows only the revoked notice. The layout click is removed, and
            // tapping the text shows a toast instead of calling checkMsgIsSend. The early return
            // skips the payload renderers and the click listeners set further down.
            if (reply.revoke == 1) {
                replyTv.setText(R.string.reply_msg_is_revoked)
                replyTv.visibility = View.VISIBLE
                voiceIv.visibility = View.GONE
                voiceTv.visibility = View.GONE
                repVideoPlay.visibility = View.GONE
                replyLayout.setOnClickListener(null)
                replyIv.visibility = View.GONE
                replyNameTv.visibility = View.GONE
                replyAvatarIv.visibility = View.GONE
                replyTv.setOnClickListener { view: View ->
                    WKToastUtils.getInstance().showToastNormal(BaseApp.context.getString(R.string.cannot_tips_msg))
                }
                return
            }
            // These three views may still be hidden from an earlier revoked bind of this recycled
            // view, so they are made visible again here; the renderers below then hide replyIv
            // where needed.
            replyIv.visibility = View.VISIBLE
            replyNameTv.visibility = View.VISIBLE
            replyAvatarIv.visibility = View.VISIBLE
            // The channel type 1 is the same one bindReplyAuthor uses to look up and fetch the
            // name.
            replyAvatarIv.renderAvatar(reply.from_uid, 1.toByte())
            bindReplyAuthor(providerContext, replyNameTv, reply.from_uid, reply.from_name)
            // 2 = image, 3 = gif, 4 = voice, 5 = video
            when (reply.payload.type) {
                // Each cast assumes the payload class matches its type number; any other type,
                // including plain text, falls through to renderTextReply.
                4 -> renderVoiceReply(
                    context,
                    reply.payload as WKVoiceContent,
                    fromType,
                    replyIv,
                    replyTv,
                    voiceIv,
                    voiceTv,
                    repVideoPlay
                )

                2 -> renderImageReply(
                    context,
                    reply.payload as WKImageContent,
                    replyIv,
                    replyTv,
                    voiceIv,
                    voiceTv,
                    repVideoPlay
                )

                3 -> renderGifReply(
                    context,
                    reply.payload as WKGifContent,
                    replyIv,
                    replyTv,
                    voiceIv,
                    voiceTv,
                    repVideoPlay
                )

                5 -> renderVideoReply(
                    context,
                    reply.payload as WKVideoContent,
                    replyIv,
                    replyTv,
                    voiceIv,
                    voiceTv,
                    repVideoPlay
                )

                else -> renderTextReply(
                    context,
                    reply,
                    replyTv,
                    replyIv,
                    voiceIv,
                    voiceTv,
                    repVideoPlay
                )
            }

            // The listeners are set after rendering, so on a reused view they replace the toast
            // listener left by a revoked quote.
            replyLayout.setOnClickListener {
                checkMsgIsSend()
            }
            replyTv.setOnClickListener {
                checkMsgIsSend()
            }
            return
        }
        // With no reply, only an already present layout is hidden; none is inflated just to be
        // hidden.
        defaultLayout?.visibility = View.GONE
    }

    fun renderGifReply(
        context: Context,
        gifContent: WKGifContent,
        imageView: ImageView,
        textView: TextView,
        voiceIv: ImageView,
        voiceTv: TextView,
        repVideoPlay: ImageView
    ) {
        imageView.visibility = View.VISIBLE
        textView.visibility = View.GONE
        voiceIv.visibility = View.GONE
        voiceTv.visibility = View.GONE
        // The GIF is loaded from its full media URL with no size selection and no callback.
        GlideUtils.getInstance().showGif(context, MediaUrlHelp.getMediaUrl(gifContent), imageView, null)
        repVideoPlay.visibility = View.GONE
    }

    fun renderImageReply(
        context: Context,
        imageContent: WKImageContent,
        imageView: ImageView,
        textView: TextView,
        voiceIv: ImageView,
        voiceTv: TextView,
        repVideoPlay: ImageView
    ) {
        imageView.visibility = View.VISIBLE
        textView.visibility = View.GONE
        voiceIv.visibility = View.GONE
        voiceTv.visibility = View.GONE
        // Images use the small photo size for the quote thumbnail.
        GlideUtils.getInstance().showThumbnail(
            context,
            MediaUrlHelp.getMediaUrl(imageContent, PhotoSize.Size.Small),
            imageView
        )
        repVideoPlay.visibility = View.GONE
    }

    fun renderVoiceReply(
        context: Context,
        voiceContent: WKVoiceContent,
        fromType: WKChatIteMsgFromType,
        imageView: ImageView,
        textView: TextView,
        voiceIv: ImageView,
        voiceTv: TextView,
        repVideoPlay: ImageView
    ) {
        imageView.visibility = View.GONE
        textView.visibility = View.GONE
        voiceIv.visibility = View.VISIBLE
        voiceTv.visibility = View.VISIBLE
        repVideoPlay.visibility = View.GONE
        // The duration is followed by a double prime sign, so a timeTrad of 12 is shown as 12″.
        voiceTv.text = "${voiceContent.timeTrad}″"
        // Sent messages get the white voice color and all other types get the grey one; the same
        // color tints both the icon and the length text.
        val voiceColor = if (fromType == WKChatIteMsgFromType.SEND) {
            ContextCompat.getColor(context, R.color.white_voice)
        } else {
            ContextCompat.getColor(context, R.color.c888A95)
        }
        voiceIv.setColorFilter(voiceColor)
        voiceTv.setTextColor(voiceColor)
    }

    fun renderVideoReply(
        context: Context,
        videoContent: WKVideoContent,
        imageView: ImageView,
        textView: TextView,
        voiceIv: ImageView,
        voiceTv: TextView,
        repVideoPlay: ImageView
    ) {
        imageView.visibility = View.VISIBLE
        textView.visibility = View.GONE
        voiceIv.visibility = View.GONE
        voiceTv.visibility = View.GONE
        // The thumbnail comes from the video's path rather than a photo size, and the play badge
        // below marks the quote as a video.
        GlideUtils.getInstance().showThumbnail(
            context,
            MediaUrlHelp.getVideoPath(videoContent),
            imageView
        )
        repVideoPlay.visibility = View.VISIBLE
    }

    fun renderTextReply(
        context: Context,
        reply: WKReply,
        textView: TextView,
        imageView: ImageView,
        voiceIv: ImageView,
        voiceTv: TextView,
        repVideoPlay: ImageView
    ) {
        imageView.visibility = View.GONE
        textView.visibility = View.VISIBLE
        voiceIv.visibility = View.GONE
        voiceTv.visibility = View.GONE
        repVideoPlay.visibility = View.GONE
        // Edited content takes precedence over the original payload text, but only when its
        // display text is non-empty. A null result becomes an empty string before the spans are
        // built.
        var replyContent = reply.payload.getDisplayContent()
        val contentEdit = reply.contentEditMsgModel
        if (contentEdit != null && !TextUtils.isEmpty(contentEdit.getDisplayContent())) {
            replyContent = reply.contentEditMsgModel.getDisplayContent()
        }
        // LinkMovementMethod is needed so the clickable URL spans from buildReplyTextSpan receive
        // taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.text = buildReplyTextSpan(context, replyContent.orEmpty())
    }

    fun bindReplyAuthor(
        providerContext: WKTextProvider,
        replyNameTv: TextView,
        fromUid: String,
        fallbackName: String?
    ) {
        // The uid is stored on the view so that a later asynchronous result can check that the
        // view still shows this author after recycling.
        replyNameTv.setTag(R.id.replyNameTv, fromUid)
        val channel = ChannelRepository.getChannel(fromUid, 1.toByte())
        if (channel != null) {
            replyNameTv.text = channel.channelName
            return
        }

        // When the local store has no channel, the name carried in the reply is used before any
        // network fetch.
        if (fallbackName.isNullOrEmpty().not()) {
            replyNameTv.text = fallbackName
            return
        }

        // When the adapter is not a ChatAdapter, no fetch starts and the name text is left as it
        // was.
        val adapter = providerContext.getAdapter() as? ChatAdapter ?: return
        adapter.lifecycleScope.launch(createCoroutineExceptionHandler()) {
            val remoteChannel = ChannelHelp.fetchChannelAndSave(
                fromUid,
                1.toByte(),
                false,
                "TextReplyBinder.bindReplyAuthor"
            )
            // The fetched name is applied only when the tag still holds this uid; if the view was
            // rebound to another author meanwhile, the result is dropped.
            if (remoteChannel != null && replyNameTv.getTag(R.id.replyNameTv) == fromUid) {
                replyNameTv.text = remoteChannel.channelName
            }
        }.invokeOnCompletion { throwable ->
            if (throwable != null && throwable !is CancellationException) {
                // Cancellation is not logged, and other failures are logged under this class's
                // tag.
                WKLoggerUtils.getInstance().e("TextReplyBinder", "event=external_launch_failed", throwable)
            }
        }
    }

    /**
     * URL spans and emoji spans are laid onto one builder made from the same text. Neither pass
     * changes the characters, so the indexes found in text stay valid for the builder.
     */
    fun buildReplyTextSpan(context: Context, text: String): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder(text)
        val urls = StringUtils.getStrUrls(text)
        if (urls.isNotEmpty()) {
            for (url in urls) {
                // Every occurrence of each URL is marked, not only the first. For example, in
                // "a.com x a.com" spans cover 0 to 5 and 8 to 13.
                var pos = 0
                while (pos >= 0) {
                    pos = text.indexOf(url, pos)
                    if (pos < 0) break
                    spannableStringBuilder.setSpan(
                        StyleSpan(Typeface.BOLD),
                        pos,
                        pos + url.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannableStringBuilder.setSpan(
                        NormalClickableSpan(
                            true,
                            ContextCompat.getColor(context, R.color.blue),
                            NormalClickableContent(NormalClickableContent.NormalClickableTypes.URL, url),
                            object : NormalClickableSpan.IClick {
                                // A tap hides the soft keyboard and opens WKWebViewActivity with
                                // the URL in the "url" extra.
                                override fun onClick(view: View) {
                                    SoftKeyboardUtils.getInstance().hideSoftKeyboard(context as Activity)
                                    val intent = Intent(context, WKWebViewActivity::class.java)
                                    intent.putExtra("url", url)
                                    (context as Activity).startActivity(intent)
                                }
                            }
                        ),
                        pos,
                        pos + url.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // Moving past the match ensures the next indexOf finds a later occurrence and
                    // the loop ends.
                    pos += url.length
                }
            }
        }
        // Emoji codes are matched with the pattern from EmojiManager on the unmodified text.
        val matcher = EmojiManager.getInstance().getPattern().matcher(text)
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            val emojiText = text.substring(start, end)
            // A code with no drawable returns null and stays as plain text.
            val drawable = MoonUtil.getEmotDrawable(context, emojiText, 0.4f)
            if (drawable != null) {
                spannableStringBuilder.setSpan(
                    object : AlignImageSpan(drawable, 4) {
                        // emoji spans ignore clicks
                        override fun onClick(view: View) {}
                    },
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        // The returned builder holds both URL and emoji spans.
        return spannableStringBuilder
    }

}
