/*
 * Drives the pinned-message bar: it binds one pinned message at a time to a title, a counter, an
 * indicator line and two text/image slot pairs, and animates the change when the shown pin moves
 * forward or back. Slot 0 of each list holds what is on screen and slot 1 is the spare. A forward
 * or backward update writes the new message into the spare, cross-fades and slides between the
 * two, then swaps the slots when the animation ends. The direction comes from comparing the new
 * order sequence with the one remembered from the last update, and the text start margin depends
 * on whether the message has a thumbnail. initViews must run before any update because it fills
 * the lateinit slot lists and wires the close and tap callbacks.
 */
package com.chat.uikit.chat.pin

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chat.api.entity.message.content.PhotoSize
import com.chat.api.entity.message.content.WKGifContent
import com.chat.api.entity.message.content.WKImageContent
import com.chat.api.ext.toFullUrl
import com.chat.api.help.MediaUrlHelp
import com.chat.base.ext.click
import com.chat.base.ext.getCompatColor
import com.chat.base.ext.getDp
import com.chat.base.glide.GlideLoader
import com.chat.base.glide.GlideUtils
import com.chat.base.ui.components.CubicBezierInterpolator
import com.chat.base.utils.StringUtils
import com.chat.sticker.storage.StickerFileStore
import com.chat.uikit.R
import com.chat.uikit.databinding.MessagePinLayoutBinding
import com.github.fendavex.EasyImageView
import com.lorvevan.wukongim.kotlin.entity.WKMsgPinned
import com.lorvevan.wukongim.msgmodel.WKNote2Content
import org.json.JSONObject
import timber.log.Timber

class MessagePinnedViewManager(
    val context: Context,
    private val messagePinLayout: MessagePinLayoutBinding
) {
    companion object {
        /**
         * Thumbnail width and height, passed through getDp in loadPinnedImage.
         */
        const val PINNED_IMG_SIZE = 40
        /**
         * Start margin for the title and both text views when hasPinnedImage is true. The gap of
         * 48 to PINNED_NO_IMG_MARGIN_START, once converted by getDp, is how far the text slides
         * when a pin gains or loses its image.
         */
        const val PINNED_HAS_IMG_MARGIN_START = 56
        const val PINNED_NO_IMG_MARGIN_START = 8
    }

    /**
     * Order sequence of the pin shown last. 0 means nothing has been shown yet, which makes the
     * next update a non-animated UpdateToCurrent. The tap handler reports this value.
     */
    private var oldPinnedMessageOrderSeq: Long = 0

    /**
     * Index 0 holds the running transition set and index 1 a companion set. Both are cancelled and
     * cleared at the start of every update, so transitions never overlap.
     */
    private val pinnedNextAnimation = arrayOfNulls<AnimatorSet>(2)

    /**
     * Two text slots: index 0 is on screen and index 1 is the spare that receives the next message
     * during an animated change. The main set's end listener swaps them.
     */
    private lateinit var pinnedMessageTextViewList: MutableList<TextView>
    private lateinit var pinnedMessageImgViewList: MutableList<EasyImageView>

    fun initViews(
        unpinMessage: () -> Unit,
        onClickPinnedMessage: (currentPinnedMsgOrderSeq: Long) -> Unit
    ) {
        // Initial slot order: tv0 and img0 start as the visible pair.
        pinnedMessageTextViewList = mutableListOf(
            messagePinLayout.pinContentTv0,
            messagePinLayout.pinContentTv1
        )

        pinnedMessageImgViewList = mutableListOf(
            messagePinLayout.pinImg0,
            messagePinLayout.pinImg1
        )

        // click to close
        messagePinLayout.pinClickImg.apply {
            click {
                // The same button shows either a close icon or a go-to icon depending on pin
                // count, but it always invokes unpinMessage.
                unpinMessage()
            }
        }

        // click message pinned action
        messagePinLayout.pinnedMessageCl.click(500) {
            // Reports the order sequence last recorded by updatePinnedMessageView, which is 0
            // before any update.
            onClickPinnedMessage(oldPinnedMessageOrderSeq)
        }

        // pinnedNumTextView
        messagePinLayout.pinNumberTv.apply {
            setup()

            setTextSize(14)
            setTextColor(context.getCompatColor(R.color.lineViewColor_528FFA))
            setTypeface(Typeface.DEFAULT_BOLD)
        }

        messagePinLayout.pinTitleTv.apply {
            typeface = Typeface.DEFAULT_BOLD
        }
    }

    /**
     * Outgoing image view. For an animated change it is the one on screen (slot 0). For
     * UpdateToCurrent it is the spare (slot 1), which only gets its transforms reset.
     */
    fun getPreviousImageView(upAnimateType: UpdateAnimateType) = when (upAnimateType) {
        is UpdateAnimateType.UpdateToNext, is UpdateAnimateType.UpdateToPrevious -> {
            pinnedMessageImgViewList[0]
        }

        is UpdateAnimateType.UpdateToCurrent -> {
            pinnedMessageImgViewList[1]
        }
    }

    /**
     * Same slot rule as getPreviousImageView, applied to the text views.
     */
    fun getPreviousTextView(upAnimateType: UpdateAnimateType) = when (upAnimateType) {
        is UpdateAnimateType.UpdateToNext, is UpdateAnimateType.UpdateToPrevious -> {
            pinnedMessageTextViewList[0]
        }

        is UpdateAnimateType.UpdateToCurrent -> {
            pinnedMessageTextViewList[1]
        }
    }

    /**
     * Incoming image view. For animated changes it is the spare (slot 1), so new content loads off
     * screen. For UpdateToCurrent it is slot 0, so the visible view is rebound in place.
     */
    fun getCurrentImageView(upAnimateType: UpdateAnimateType) = when (upAnimateType) {
        is UpdateAnimateType.UpdateToNext, is UpdateAnimateType.UpdateToPrevious -> {
            pinnedMessageImgViewList[1]
        }

        is UpdateAnimateType.UpdateToCurrent -> {
            pinnedMessageImgViewList[0]
        }
    }

    /**
     * Same slot rule as getCurrentImageView, applied to the text views.
     */
    fun getCurrentTextView(upAnimateType: UpdateAnimateType) = when (upAnimateType) {
        is UpdateAnimateType.UpdateToNext, is UpdateAnimateType.UpdateToPrevious -> {
            pinnedMessageTextViewList[1]
        }

        is UpdateAnimateType.UpdateToCurrent -> {
            pinnedMessageTextViewList[0]
        }
    }

    /**
     * A first update (old value 0) or the same pin gives UpdateToCurrent. A larger sequence gives
     * UpdateToNext and a smaller one UpdateToPrevious. Example: with old 5, current 9 gives
     * UpdateToNext and current 3 gives UpdateToPrevious.
     */
    fun resolveUpdateAnimateType(currentPinnedMessageOrderSeq: Long): UpdateAnimateType {
        return if (oldPinnedMessageOrderSeq == 0L || currentPinnedMessageOrderSeq == oldPinnedMessageOrderSeq) {
            UpdateAnimateType.UpdateToCurrent
        } else {
            if (currentPinnedMessageOrderSeq > oldPinnedMessageOrderSeq) {
                UpdateAnimateType.UpdateToNext
            } else {
                UpdateAnimateType.UpdateToPrevious
            }

        }
    }

    /**
     * Requires initViews first. It cancels any running transition, picks view slots from the
     * resolved direction, and updates the icon, counter, indicator and margins. It then either
     * snaps the views into place or builds the cross-fade and slide, and finally records the new
     * order sequence.
     */
    fun updatePinnedMessageView(
        currentWKMsgPinned: WKMsgPinned,
        currentPinnedMessageOrderSeq: Long,
        pinnedMsgSize: Int
    ) {
        // reset animation
        pinnedNextAnimation.indices.forEach { index ->
            pinnedNextAnimation[index]?.cancel()
            // Cancelling a started AnimatorSet also delivers onAnimationEnd, so an interrupted
            // transition still swaps its slots before new slots are chosen below.
            pinnedNextAnimation[index] = null
        }

        // resolve the update animate type
        val updateAnimateType = resolveUpdateAnimateType(currentPinnedMessageOrderSeq)

        // get the current and previous text/image views
        val currentTextView = getCurrentTextView(updateAnimateType)
        val preTextView = getPreviousTextView(updateAnimateType)
        val currentEasyImageView = getCurrentImageView(updateAnimateType)
        val preEasyImageView = getPreviousImageView(updateAnimateType)
        val pinTitleTv = messagePinLayout.pinTitleTv
        val pinNumberTv = messagePinLayout.pinNumberTv

        // One pin shows the close icon; several show the go-to icon.
        messagePinLayout.pinClickImg.setImageResource(
            if (pinnedMsgSize == 1) R.mipmap.ic_close_white else
                R.mipmap.ic_goto_message_pin
        )

        // The counter is hidden for a single pin, but setNumber still runs while hidden.
        pinNumberTv.visibility = if (pinnedMsgSize == 1) View.GONE else View.VISIBLE
        pinNumberTv.setNumber(currentWKMsgPinned.pinnedNumber, true)

        Timber.tag("updatePinnedMessageView").i(
            """
            currentWKMsgPinned.pinnedIndex ${currentWKMsgPinned.pinnedIndex}
            currentPinnedMessageOrderSeq $currentPinnedMessageOrderSeq
            updateAnimateType $updateAnimateType
            pinnedMsgSize $pinnedMsgSize
        """.trimIndent()
        )

        // The third argument is true only for UpdateToNext or UpdateToPrevious, so a first bind or
        // a rebind of the same pin passes false.
        messagePinLayout.pinnedLineView.updateIndicator(
            currentWKMsgPinned.pinnedIndex,
            pinnedMsgSize,
            updateAnimateType !is UpdateAnimateType.UpdateToCurrent
        )

        // These params are mutated below and reassigned to their views so the new margin is laid
        // out.
        val layoutParams1 =
            pinTitleTv.layoutParams as ConstraintLayout.LayoutParams
        val layoutParams2 =
            currentTextView.layoutParams as ConstraintLayout.LayoutParams
        val layoutParams3 =
            preTextView.layoutParams as ConstraintLayout.LayoutParams

        // keep the previous marginStart to calc the move distance of this update
        val moveDistance =
            layoutParams1.marginStart
        // hasPinnedImage and loadPinnedImage apply the same tests for rich text and note messages,
        // so the margin matches whether a thumbnail is drawn.
        val containsPinnedImg = hasPinnedImage(currentWKMsgPinned)
        // bind the current message to the views
        currentTextView.text = getPinnedMessageContent(currentWKMsgPinned)
        // Loads into the incoming view. For animated changes this is the spare, so the outgoing
        // image stays visible while it fades.
        loadPinnedImage(currentEasyImageView, currentWKMsgPinned)

        // reset the marginStart of text view
        val marginStart =
            if (containsPinnedImg) getDp(PINNED_HAS_IMG_MARGIN_START) else getDp(
                PINNED_NO_IMG_MARGIN_START
            )
        // All three views share one margin so title and text stay aligned. The layout jumps at
        // once; in the animated branch, the X translation below starts from the old position to
        // cover the jump.
        layoutParams1.marginStart = marginStart
        layoutParams2.marginStart = marginStart
        layoutParams3.marginStart = marginStart

        pinTitleTv.layoutParams = layoutParams1
        currentTextView.layoutParams = layoutParams2
        preTextView.layoutParams = layoutParams3

        when (updateAnimateType) {
            UpdateAnimateType.UpdateToCurrent -> {
                // No animation: the incoming pair is shown at full opacity with every transform
                // reset, which also clears offsets left by a cancelled transition. The spare text
                // is hidden.
                currentEasyImageView.visibility = View.VISIBLE
                currentEasyImageView.alpha = 1f
                currentEasyImageView.translationY = 0f
                currentEasyImageView.translationX = 0f
                currentEasyImageView.scaleX = 1f
                currentEasyImageView.scaleY = 1f
                preEasyImageView.alpha = 1f
                preEasyImageView.translationY = 0f
                preEasyImageView.translationX = 0f
                preEasyImageView.scaleX = 1f
                preEasyImageView.scaleY = 1f

                currentTextView.visibility = View.VISIBLE
                currentTextView.alpha = 1f
                currentTextView.translationY = 0f
                preTextView.visibility = View.INVISIBLE
                preTextView.alpha = 0f
                preTextView.translationY = 0f

                pinNumberTv.translationX = 0f
                preTextView.translationX = 0f
                currentTextView.translationX = 0f
                pinTitleTv.translationX = 0f
            }

            else -> {
                // Fresh sets replace the ones cleared at the top; index 0 carries every animator
                // built below.
                pinnedNextAnimation[0] = AnimatorSet()
                pinnedNextAnimation[1] = AnimatorSet()
                val extraAnimatorSet = pinnedNextAnimation[1]
                val animatorSet = pinnedNextAnimation[0]
                val animators = ArrayList<Animator>()
                val extraAnimators = ArrayList<Animator>()

                currentTextView.visibility = View.VISIBLE
                // Text only cross-fades when it differs, so two pins with the same fixed label
                // swap instantly. UpdateToNext moves the new text up from +4 and the old text up
                // to -4 (via getDp); UpdateToPrevious mirrors this.
                if (preTextView.text != currentTextView.text) {
                    currentTextView.alpha = 0f
                    animators.add(ObjectAnimator.ofFloat(currentTextView, View.ALPHA, 0f, 1f))
                    animators.add(ObjectAnimator.ofFloat(preTextView, View.ALPHA, 1f, 0f))
                    animators.add(
                        ObjectAnimator.ofFloat(
                            currentTextView,
                            View.TRANSLATION_Y,
                            if (updateAnimateType == UpdateAnimateType.UpdateToNext) getDp(4).toFloat() else -getDp(
                                4
                            ).toFloat(),
                            0f
                        )
                    )
                    animators.add(
                        ObjectAnimator.ofFloat(
                            preTextView,
                            View.TRANSLATION_Y,
                            0f,
                            if (updateAnimateType == UpdateAnimateType.UpdateToNext) -getDp(4).toFloat() else getDp(
                                4
                            ).toFloat()
                        )
                    )
                } else {
                    // Same text: the incoming view is shown at rest and the outgoing one hidden,
                    // with no animator added.
                    currentTextView.alpha = 1f
                    preTextView.alpha = 0f
                    currentTextView.translationY = 0f
                    preTextView.translationY = 0f
                }

                val targetTranslationX = getDp(0).toFloat()
                // The views are already laid out at the new margin, so each one starts offset by
                // old minus new and slides back to the target. Example: old 56 and new 8 (via
                // getDp) give distance 48, so the views start 48 to the right and move left.
                if (moveDistance != layoutParams1.marginStart) {
                    val distance = moveDistance - layoutParams1.marginStart
                    val startTranslationX = distance + targetTranslationX

                    animators.add(
                        ObjectAnimator.ofFloat(
                            currentTextView,
                            View.TRANSLATION_X,
                            startTranslationX,
                            targetTranslationX
                        )
                    )
                    animators.add(
                        ObjectAnimator.ofFloat(
                            preTextView,
                            View.TRANSLATION_X,
                            startTranslationX,
                            targetTranslationX
                        )
                    )
                    animators.add(
                        ObjectAnimator.ofFloat(
                            pinTitleTv,
                            View.TRANSLATION_X,
                            startTranslationX,
                            targetTranslationX
                        )
                    )
                    animators.add(
                        ObjectAnimator.ofFloat(
                            pinNumberTv,
                            View.TRANSLATION_X,
                            startTranslationX,
                            targetTranslationX
                        )
                    )

                    // the old message contains an image, but the new one does not
                    if (distance > 0) {
                        // Outgoing image fades out and shrinks to 0.7 while the text slides left
                        // over its place.
                        preEasyImageView.alpha = 1f
                        animators.add(
                            ObjectAnimator.ofFloat(
                                preEasyImageView,
                                View.ALPHA,
                                1f,
                                0f
                            )
                        )
                        animators.add(
                            ObjectAnimator.ofFloat(
                                preEasyImageView,
                                View.SCALE_X,
                                1f,
                                0.7f
                            )
                        )
                        animators.add(
                            ObjectAnimator.ofFloat(
                                preEasyImageView,
                                View.SCALE_Y,
                                1f,
                                0.7f
                            )
                        )
                    }
                    // else the new message contains an image, but the old one does not
                    else {
                        // Incoming image fades in from 0 and grows from 0.7 while the text slides
                        // right to make room.
                        animators.add(
                            ObjectAnimator.ofFloat(
                                currentEasyImageView,
                                View.ALPHA,
                                0f,
                                1f
                            )
                        )
                        animators.add(
                            ObjectAnimator.ofFloat(
                                currentEasyImageView,
                                View.SCALE_X,
                                0.7f,
                                1f
                            )
                        )
                        animators.add(
                            ObjectAnimator.ofFloat(
                                currentEasyImageView,
                                View.SCALE_Y,
                                0.7f,
                                1f
                            )
                        )
                    }
                } else {
                    // Margin unchanged: the images cross-fade with a 3 (via getDp) vertical slide
                    // in the same direction as the text.
                    animators.add(
                        ObjectAnimator.ofFloat(
                            currentEasyImageView,
                            View.ALPHA,
                            0f,
                            1f
                        )
                    )
                    animators.add(
                        ObjectAnimator.ofFloat(
                            preEasyImageView,
                            View.ALPHA,
                            1f,
                            0f
                        )
                    )
                    animators.add(
                        ObjectAnimator.ofFloat(
                            currentEasyImageView,
                            View.TRANSLATION_Y,
                            if (updateAnimateType == UpdateAnimateType.UpdateToNext) getDp(3).toFloat() else -getDp(
                                3
                            ).toFloat(),
                            0f
                        )
                    )
                    animators.add(
                        ObjectAnimator.ofFloat(
                            preEasyImageView,
                            View.TRANSLATION_Y,
                            0f,
                            if (updateAnimateType == UpdateAnimateType.UpdateToNext) -getDp(3).toFloat() else getDp(
                                3
                            ).toFloat()
                        )
                    )
                }

                // The companion set plays the extraAnimators list with the same duration and
                // easing, and its cancel listener clears array index 1.
                extraAnimatorSet?.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        pinnedNextAnimation[1] = null
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }
                })
                extraAnimatorSet?.duration = 360
                extraAnimatorSet?.interpolator = CubicBezierInterpolator.EASE_OUT_QUINT
                extraAnimatorSet?.playTogether(extraAnimators)

                animatorSet?.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    // Swaps the slots so the incoming views become slot 0 for the next update. It
                    // then zeroes translations, restores scales and clears the outgoing bitmap so
                    // the spare starts blank.
                    override fun onAnimationEnd(animation: Animator) {
                        preTextView.visibility = View.INVISIBLE

                        pinnedMessageTextViewList[1] = preTextView
                        pinnedMessageTextViewList[0] = currentTextView
                        pinnedMessageTextViewList[0].translationX = 0f
                        pinnedMessageTextViewList[1].translationX = 0f
                        pinnedNextAnimation[0] = null

                        pinTitleTv.translationX = 0f
                        pinNumberTv.translationX = 0f

                        pinnedMessageImgViewList[1] = preEasyImageView
                        pinnedMessageImgViewList[0] = currentEasyImageView
                        preEasyImageView.setImageBitmap(null)
                        currentEasyImageView.scaleX = 1f
                        currentEasyImageView.scaleY = 1f
                        preEasyImageView.scaleX = 1f
                        preEasyImageView.scaleY = 1f
                        preEasyImageView.translationY = 0f
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }
                })
                // 360 ms with quint ease-out, matching the companion set.
                animatorSet?.duration = 360
                animatorSet?.playTogether(animators)
                animatorSet?.interpolator = CubicBezierInterpolator.EASE_OUT_QUINT
                animatorSet?.start()
                extraAnimatorSet?.start()
            }
        }

        // Recorded after the direction was chosen, so the next call compares against this pin and
        // the tap handler reports it.
        oldPinnedMessageOrderSeq = currentPinnedMessageOrderSeq
    }

    /**
     * Returns an empty string when the pinned entry has no message. Type 19 gets its label before
     * the when. Types 1 and 14 use the message text, every other listed type maps to a fixed
     * label, and unknown types get a fallback label.
     */
    fun getPinnedMessageContent(wkMsgPinned: WKMsgPinned): String {
        val msg = wkMsgPinned.wkMsg ?: return ""

        return if (msg.type == 19) {
            "[笔记]"
        } else
            when (msg.type) {
                1, 14 -> {
                    // An edit model with non-empty displayContent wins. Otherwise, or when there
                    // is no edit model, StringUtils supplies the shown content, and a fixed label
                    // replaces a null result.
                    msg.remoteExtra.contentEditMsgModel?.let {
                        if (!TextUtils.isEmpty(it.displayContent)) {
                            msg.remoteExtra.contentEditMsgModel.displayContent
                        } else {
                            StringUtils.getShowContent(context, msg.content)
                                ?: "未知文本"
                        }
                    } ?: StringUtils.getShowContent(context, msg.content)
                    ?: "未知文本"
                }

                2, 3 -> {
                    "图片"
                }

                12 -> {
                    "贴纸"
                }

                13 -> {
                    "表情"
                }

                6 -> {
                    "[位置]"
                }

                7 -> {
                    "[个人名片]"
                }

                4 -> {
                    "语音消息"
                }

                8 -> {
                    "[文件]"
                }

                5 -> {
                    "视频消息"
                }

                else -> {
                    "未知类型消息"
                }
            }
    }

    /**
     * Returns false when there is no message. The result picks the start margin in
     * updatePinnedMessageView, so its tests follow the cases that loadPinnedImage draws.
     */
    fun hasPinnedImage(currentWKMsgPinned: WKMsgPinned): Boolean {
        val msg = currentWKMsgPinned.wkMsg ?: return false
        return when (msg.type) {
            // image, gif, location
            2, 3, 6 -> {
                true
            }

            // rich text: look for an image entity
            14 -> {
                // Null or empty entities give false; otherwise the result is true if any entity
                // has type "img". The return inside this inline let exits hasPinnedImage directly.
                msg.baseContentMsgModel.entities?.let {
                    if (it.isEmpty()) false else {
                        var has = false
                        it.forEach { entity ->
                            if (entity.type == "img") {
                                has = true
                            }
                        }
                        return has
                    }
                } ?: false
            }

            // note
            19 -> {
                val noteContent = msg.baseContentMsgModel as WKNote2Content
                // A resource that is empty or the literal text "null" counts as no image;
                // loadPinnedImage uses the same test.
                return !TextUtils.isEmpty(noteContent.resource) && noteContent.resource != "null"
            }

            else -> false
        }
    }

    /**
     * Makes the view visible and loads a square thumbnail by message type, sized by
     * PINNED_IMG_SIZE. With no message it returns before changing visibility.
     */
    fun loadPinnedImage(imageView: ImageView, currentWKMsgPinned: WKMsgPinned) {
        val msg = currentWKMsgPinned.wkMsg ?: return
        val iWidth = getDp(PINNED_IMG_SIZE)
        val iHeight = getDp(PINNED_IMG_SIZE)
        imageView.visibility = View.VISIBLE
        when (msg.type) {
            // image
            2 -> {
                val imageContent = msg.baseContentMsgModel as WKImageContent
                // Requests the small size variant of the image for the thumbnail.
                val path = MediaUrlHelp.getMediaUrl(imageContent, PhotoSize.Size.Small)
                GlideUtils.getInstance()
                    .showThumbnail(context, path, imageView, iWidth, iHeight)
            }

            // gif
            3 -> {
                val content = msg.baseContentMsgModel as WKGifContent
                // StickerFileStore picks the path from the remote URL, the local path and the
                // media path.
                val dataImagePath =
                    StickerFileStore.resolveStickerPath(
                        content.url,
                        content.localPath,
                        MediaUrlHelp.getMediaPath(content)
                    )
                GlideUtils.getInstance()
                    .showImg(context, dataImagePath, iWidth, iHeight, imageView)
            }

            // location
            6 -> {
                imageView.setImageResource(R.mipmap.ic_message_pinned_location)
            }

            // rich text
            14 -> {
                msg.baseContentMsgModel.entities?.let { entities ->
                    entities.find { it?.type == "img" }?.let {
                        // Only the first img entity is used. Its value is parsed as JSON and the
                        // url field is read, and optString gives an empty string when that field
                        // is absent.
                        val url = JSONObject(it.value).optString("url")
                        GlideUtils.getInstance()
                            .showThumbnail(context, url, imageView, iWidth, iHeight)
                    }
                }
            }

            // note
            19 -> {
                val noteContent = msg.baseContentMsgModel as WKNote2Content
                if (!TextUtils.isEmpty(noteContent.resource) && noteContent.resource != "null") {
                    // The !! relies on the emptiness check just above.
                    GlideLoader.normalAppendUrl(
                        context,
                        noteContent.resource!!.toFullUrl(),
                        imageView,
                        iWidth,
                        iHeight
                    )
                }
            }
        }
    }

    /**
     * Direction of an update. UpdateToCurrent snaps into place, while UpdateToNext and
     * UpdateToPrevious animate with opposite vertical offsets and swap slots on completion.
     */
    sealed class UpdateAnimateType {
        object UpdateToNext : UpdateAnimateType()
        object UpdateToPrevious : UpdateAnimateType()
        object UpdateToCurrent : UpdateAnimateType()
    }
}
