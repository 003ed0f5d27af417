/*
 * Shows a confirmation dialog for sharing a card, replacing the base dialog's message text with a
 * height-limited scroll view that holds a card preview and one row per recipient. onCreate builds
 * the views and binds the preview with whatever owner channel is cached locally. onStart sizes the
 * window, watches the host lifecycle and starts a fresh coroutine scope whose collectors re-bind
 * the preview when the sign cache or the owner's channel changes, fetching the owner once if it is
 * still unknown. onStop undoes all of this and releases every avatar. A send click is accepted
 * once, dismisses the dialog and then runs the callback.
 */
package com.chat.uikit.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.chat.api.entity.chanel.WKChannelType
import com.obmeren.base.db.wkdb.manager.channel.ChannelHelp
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.message.content.WKCardContent
import com.chat.api.flow.ChannelFlowManager
import com.chat.api.sign.SignV2Cache
import com.chat.base.databinding.DialogCancelConfirmBinding
import com.chat.base.entiry.WKChatIteMsgFromType
import com.chat.base.msgitem.WKMsgBgType
import com.chat.base.ui.components.AvatarView
import com.chat.base.views.BubbleLayout
import com.chat.base.views.scroll.MaxHeightNestedScrollView
import com.chat.uikit.R
import com.chat.uikit.chat.provider.bindCardView
import com.chat.uikit.chat.provider.styleBubbleLayout
import java.util.concurrent.CancellationException
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * 名片分享的二次确认弹窗。
 *
 * 共享基础对话框的标题和底部按钮样式，但把摘要文案替换为可滚动的卡片内容和收件人。
 * 确认流程在“确认”按钮触发后尽早锁定，以防止快速双击重复发送。
 */
internal class CardShareDialog(
    context: Context,
    private val recipients: List<WKChannel>,
    private val card: WKCardContent,
    private val onSend: Runnable
) : Dialog(context) {

    private lateinit var binding: DialogCancelConfirmBinding
    /**
     * Assigned in onCreate and read by the collectors started in onStart, so onStart depends on
     * onCreate having run first.
     */
    private lateinit var preview: View
    /** 需要在 onStop 时释放的头像。 */
    private val avatars = mutableListOf<AvatarView>()
    /**
     * Null when the context chain holds no Activity; then no owner activity is set and no
     * lifecycle observer is registered.
     */
    private val hostActivity: Activity? = findActivity(context)
    private val hostLifecycle = (hostActivity as? LifecycleOwner)?.lifecycle
    /**
     * A new scope is created on every onStart and cancelled in onStop, so each time the dialog is
     * shown it gets its own collectors.
     */
    private var scope: CoroutineScope? = null
    /**
     * Never reset, so after one accepted send every later click is ignored, even if the dialog is
     * shown again.
     */
    private var handled = false
    /** 名片所属用户的频道，预览据此绑定。 */
    private var owner: WKChannel? = null

    /**
     * Dismissing on host destroy also runs onStop, which cancels the scope and releases the
     * avatars.
     */
    private val hostObserver = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 让本对话框归属于宿主 Activity。
        hostActivity?.let { ownerActivity = it }
        binding = DialogCancelConfirmBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(true)

        binding.tvTitle.setText(R.string.card_share_title)
        binding.tvTitle.textSize = 18f
        binding.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.textPrimaryColor))
        binding.buttonOK.setText(R.string.str_send)
        binding.buttonOK.isEnabled = recipients.isNotEmpty() // Disabled when nobody can receive.

        binding.buttonCancel.setOnClickListener { onCancelClick(it) }
        binding.buttonOK.setOnClickListener { onSendClick(it) }

        // The stock message text gets replaced in place by a scrolling card +
        // recipients. The title and buttons above remain untouched.
        val messageView = binding.tvContent
        val parent = messageView.parent as ViewGroup
        // Reusing the message view's constraint params keeps the replacement in the same spot
        // between the title and the buttons.
        val lp = messageView.layoutParams as ConstraintLayout.LayoutParams
        lp.marginStart = dpToPx(20)
        lp.marginEnd = dpToPx(20)
        lp.topMargin = dpToPx(16)

        val scrollView = MaxHeightNestedScrollView(context).apply {
            // Keeping the old id lets sibling constraints that point at the message view still
            // resolve to the scroll view.
            id = messageView.id
            layoutParams = lp
            setMaxHeightDensityPer(0.55f)
            isFillViewport = false
        }
        parent.removeView(messageView)
        parent.addView(scrollView)

        // Card preview rendered by bindCardView; recipients are listed below it.
        val content = layoutInflater.inflate(R.layout.dialog_card_share_content, scrollView, false)
        scrollView.addView(content)

        preview = content.findViewById(R.id.cardPreview)
        // Remove the holder's padding so it sits flush.
        preview.setPadding(0, 0, 0, 0)
        preview.findViewById<TextView>(R.id.userNameTv).setTextColor(
            ContextCompat.getColor(context, R.color.grey_737688)
        )
        // Limit the bubble width to what fits inside the dialog.
        preview.layoutParams.width = minOf(dpToPx(238), getMaxDialogWidth() - dpToPx(40))
        // Hide the message status area in the preview.
        preview.findViewById<View>(R.id.msgStatusLayout).visibility = View.GONE
        val cardBubble = preview.findViewById<BubbleLayout>(R.id.contentLayout)
        cardBubble.setAll(
            WKMsgBgType.single,
            WKChatIteMsgFromType.RECEIVED,
            7
        )
        styleBubbleLayout(cardBubble)
        avatars.add(preview.findViewById(R.id.userCardAvatarIv))

        // Bind with the card owner's locally cached channel, if any.
        owner = ChannelRepository.getChannel(card.uid.orEmpty(), WKChannelType.PERSONAL)
        bindCardView(preview, card, owner)

        val list = content.findViewById<LinearLayout>(R.id.cardRecipients)
        recipients.forEach { channel ->
            val row = layoutInflater.inflate(R.layout.dialog_card_share_recipient, list, false)
            row.findViewById<TextView>(R.id.recipientName)
                .text = ChatConfirmDialogHelper.getChannelDisplayName(context, channel)
            val avatar = row.findViewById<AvatarView>(R.id.recipientAvatar)
            avatar.setImageSize(36f)
            avatar.renderAvatar(channel)
            avatars.add(avatar)
            list.addView(row)
        }
    }

    override fun onStart() {
        super.onStart()
        hostLifecycle?.addObserver(hostObserver)
        window?.let { w ->
            w.decorView.setPadding(0, 0, 0, 0)
            // Clamp the width and shrink the height to fit the content.
            w.setLayout(getMaxDialogWidth(), WindowManager.LayoutParams.WRAP_CONTENT)
        }
        // Main.immediate keeps view updates on the main thread. SupervisorJob stops a failure in
        // one child from cancelling the other collectors.
        val startScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        scope = startScope
        // Re-bind the card when the sign cache changes or the owner's channel is refreshed.
        startScope.launch {
            // Each emission re-binds with the current owner, which may still be null.
            SignV2Cache.cacheState.collect { bindCardView(preview, card, owner) }
        }
        startScope.launch {
            ChannelFlowManager.channelRefreshFlow.collect { result ->
                if (result.channel.channelID == card.uid &&
                    result.channel.channelType.toInt() == 1
                ) {
                    owner = result.channel
                    bindCardView(preview, card, owner)
                }
            }
        }
        // No cached owner channel: look it up locally, else fetch it, then bind once.
        if (owner == null) {
            val uid = card.uid
            if (!uid.isNullOrBlank()) {
                startScope.launch {
                    try {
                        val channel = withContext(Dispatchers.IO) {
                            ChannelRepository.getChannel(uid, WKChannelType.PERSONAL)
                                ?: ChannelHelp.fetchChannelAndSave(
                                    uid, WKChannelType.PERSONAL, from = "CardShareDialog"
                                )
                        }
                        // Checking owner again avoids overwriting a channel that the refresh
                        // collector set while the IO lookup was running.
                        if (owner == null && channel != null) {
                            owner = channel
                            bindCardView(preview, card, channel)
                        }
                    } catch (e: CancellationException) {
                        // Cancellation is rethrown so that the cancel from onStop is not logged as
                        // a load failure.
                        throw e
                    } catch (e: Exception) {
                        // Other failures are only logged, and the preview keeps its earlier
                        // binding.
                        Timber.tag("CardShareDialog").e(e, "Unable to load card preview")
                    }
                }
            }
        }
    }

    override fun onStop() {
        hostLifecycle?.removeObserver(hostObserver)
        scope?.cancel() // Stops the collectors and the pending lookup.
        scope = null
        // Releases the card avatar and the recipient avatars collected in onCreate.
        avatars.forEach { it.release() }
        super.onStop()
    }

    /** 对话框的最大宽度。 */
    private fun getMaxDialogWidth(): Int = min(
        dpToPx(356),
        context.resources.displayMetrics.widthPixels - dpToPx(48)
    )

    /**
     * Follows baseContext through the ContextWrapper chain and returns null as soon as a context
     * is neither an Activity nor a wrapper.
     */
    private fun findActivity(context: Context): Activity? {
        var current = context
        while (current !is Activity) {
            if (current !is ContextWrapper) return null
            current = current.baseContext
        }
        return current
    }

    private fun onCancelClick(view: View) = cancel()

    private fun onSendClick(view: View) {
        // The flag blocks repeat clicks, isShowing ignores clicks after dismissal, and an empty
        // recipient list sends nothing.
        if (handled || !isShowing || recipients.isEmpty()) return
        handled = true
        // 锁定底部按钮，避免快速双击重复发送本次转发。
        binding.buttonOK.isEnabled = false
        // The dialog is dismissed, which triggers the onStop cleanup, before the send callback
        // runs.
        dismiss()
        onSend.run()
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel, for example 20 dp at density 2.625
     * gives 52.5 + 0.5 = 53 px.
     */
    private fun dpToPx(dp: Int) = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
