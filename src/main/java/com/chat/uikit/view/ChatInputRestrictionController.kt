/*
 * Manages which input area the chat screen shows (normal chat, a timed or plain mute notice, a ban
 * notice, or the seat-open VIP panel) by toggling view visibility and calling the host's callbacks
 * for the toolbar, interactivity, keyboard, top panel and editor. Each show method sets every one
 * of these areas together, so the latest call decides the state. A timed mute writes a coarse
 * remaining-time text first and then runs a coroutine that rewrites a detailed countdown each
 * second. When the expiry is reached, the coroutine switches back to the chat view on its own.
 * stopTimer should be called when the host goes away, because the coroutine only stops on expiry,
 * cancellation or scope cancellation.
 */
package com.chat.uikit.view

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import com.chat.api.entity.chanel.WKChannel
import com.chat.base.util.WKTimeUtils
import com.chat.base.views.keyboard.UIUtil
import com.chat.uikit.R
import com.chat.uikit.databinding.ChatInputLayoutBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class ChatInputRestrictionController(
    private val context: Context,
    private val binding: ChatInputLayoutBinding,
    private val scope: () -> LifecycleCoroutineScope?,
    private val channelType: () -> Byte,
    private val setToolbarDisabled: (Boolean) -> Unit,
    private val setInteractive: (Boolean) -> Unit,
    private val hideKeyboard: () -> Unit,
    private val closeTop: () -> Unit,
    private val clearEditor: () -> Unit
) {
    /**
     * The countdown coroutine that is running, or null when none is running; it is cleared on
     * expiry and by stopTimer.
     */
    private var timerJob: Job? = null

    fun showSeatOpenVip(isAdmin: Boolean) {
        binding.banView.visibility = View.GONE
        binding.forbiddenView.visibility = View.GONE
        binding.chatView.visibility = View.GONE

        binding.seatOpenVipLayout.seatOpenVipCl.visibility = View.VISIBLE

        // Admins and ordinary members get different content groups inside the same VIP panel;
        // exactly one of the two is visible.
        if (isAdmin) {
            binding.seatOpenVipLayout.adminGroup.visibility = View.VISIBLE
            binding.seatOpenVipLayout.simpleGroup.visibility = View.GONE
        } else {
            binding.seatOpenVipLayout.adminGroup.visibility = View.GONE
            binding.seatOpenVipLayout.simpleGroup.visibility = View.VISIBLE
        }
    }

    fun showChannelChat(channel: WKChannel) {
        binding.banView.visibility = View.GONE
        binding.forbiddenView.visibility = View.GONE
        binding.chatView.visibility = View.VISIBLE
        binding.seatOpenVipLayout.seatOpenVipCl.visibility = View.GONE
        if (channel.isSuperGroup()) {
            binding.seatOpenVipLayout.seatOpenVipCl.visibility = View.GONE
        }
    }

    fun showForbiddenText(text: String) {
        binding.forbiddenTv.text = text
        showForbiddenView()
    }

    /**
     * The first text uses the coarse format, such as whole days or hours; the timer's first pass
     * replaces it with the padded detailed format.
     */
    fun showForbiddenUntil(expiresAtSeconds: Long) {
        showForbiddenView()
        val countdown = ChatForbiddenCountdownPolicy.INSTANCE.countdownBetween(
            expiresAtSeconds,
            WKTimeUtils.getInstance().currentSeconds
        )
        binding.forbiddenTv.text = formatForbiddenRemaining(countdown)
        startTimer(expiresAtSeconds)
    }

    /**
     * Shared by both mute entry points: it hides the soft input and clears the editor, so no draft
     * stays behind the mute notice.
     */
    private fun showForbiddenView() {
        UIUtil.hideSoftInput(context, binding.editText)
        binding.seatOpenVipLayout.seatOpenVipCl.visibility = View.GONE
        binding.forbiddenView.visibility = View.VISIBLE
        binding.chatView.visibility = View.GONE
        binding.banView.visibility = View.GONE
        closeTop()
        hideKeyboard()
        clearEditor()
    }

    /**
     * Any draft, open top panel and keyboard are cleared before the ban is judged, even for
     * channel types that go back to the chat view.
     */
    fun showBanned() {
        closeTop()
        hideKeyboard()
        clearEditor()
        binding.banView.visibility = View.VISIBLE
        binding.forbiddenView.visibility = View.GONE
        binding.chatView.visibility = View.GONE
        binding.seatOpenVipLayout.seatOpenVipCl.visibility = View.GONE
        // group channel
        if (channelType() == 2.toByte()) {
            binding.groupBanTxt.text = context.getString(R.string.group_ban)
            setToolbarDisabled(true)
            setInteractive(false)
            return
        }

        // Outside group channels the ban view does not stay: it is hidden again and the chat view
        // is shown with the toolbar and input enabled, so the text set here is not visible in that
        // path.
        binding.groupBanTxt.text = context.getString(R.string.blocked_ban)
        binding.banView.visibility = View.GONE
        binding.chatView.visibility = View.VISIBLE
        setToolbarDisabled(false)
        setInteractive(true)
    }

    /**
     * Does nothing unless the ban view is showing (visible or invisible); a mute notice or the VIP
     * panel is not changed by this.
     */
    fun restoreChatView() {
        if (binding.banView.visibility != View.GONE) {
            binding.banView.visibility = View.GONE
            binding.chatView.visibility = View.VISIBLE
            setToolbarDisabled(false)
            setInteractive(true)
        }
    }

    fun showChatClearingBans() {
        binding.banView.visibility = View.GONE
        binding.forbiddenView.visibility = View.GONE
        binding.chatView.visibility = View.VISIBLE
        setToolbarDisabled(false)
    }

    /**
     * Only the visibility and toolbar are restored here; the timer calls setInteractive(true)
     * separately after this when a mute expires.
     */
    fun showChatClearingForbidden() {
        binding.forbiddenView.visibility = View.GONE
        binding.banView.visibility = View.GONE
        binding.chatView.visibility = View.VISIBLE
        setToolbarDisabled(false)
    }

    private fun startTimer(expiresAtSeconds: Long) {
        // A countdown that is already running is cancelled, so only the newest expiry drives the
        // text and the restore.
        timerJob?.cancel()
        // Without a lifecycle scope no countdown starts, so the coarse text from
        // showForbiddenUntil stays and the view does not restore itself on expiry.
        val scope = scope() ?: return
        timerJob = scope.launch {
            while (isActive) {
                val currentSeconds = WKTimeUtils.getInstance().currentSeconds
                val countdown = ChatForbiddenCountdownPolicy.INSTANCE.countdownBetween(
                    expiresAtSeconds,
                    currentSeconds
                )
                // The time is read again on every pass, so a pass delayed by the one-second wait
                // still sees the true remaining time and restores as soon as it finds the expiry
                // reached.
                if (countdown.isExpired) {
                    // Cleared before the restore so that a later stopTimer does not cancel a
                    // finished job.
                    timerJob = null
                    showChatClearingForbidden()
                    setInteractive(true)
                    return@launch
                }

                binding.forbiddenTv.text = formatForbiddenDetail(countdown)
                delay(1000L)
            }
        }
    }

    fun stopTimer() {
        timerJob?.cancel()
        timerJob = null
    }

    /**
     * Picks the format by the countdown's largest non-zero unit and includes every smaller unit,
     * e.g. a HOUR countdown shows padded hours, minutes and seconds but no days.
     */
    private fun formatForbiddenDetail(countdown: ChatForbiddenCountdown): String =
        when (countdown.largestUnit) {
            ChatForbiddenCountdownUnit.DAY -> context.getString(
                R.string.forbidden_detail_day,
                countdown.paddedDays,
                countdown.paddedHours,
                countdown.paddedMinutes,
                countdown.paddedSeconds
            )

            ChatForbiddenCountdownUnit.HOUR -> context.getString(
                R.string.forbidden_detail_hour,
                countdown.paddedHours,
                countdown.paddedMinutes,
                countdown.paddedSeconds
            )

            ChatForbiddenCountdownUnit.MINUTE -> context.getString(
                R.string.forbidden_detail_minute,
                countdown.paddedMinutes,
                countdown.paddedSeconds
            )

            ChatForbiddenCountdownUnit.SECOND -> context.getString(
                R.string.forbidden_detail_second,
                countdown.paddedSeconds
            )
        }

    /**
     * Shows only a single count in the largest unit; under a minute still reads as one minute,
     * because the SECOND case reuses the minute string with a fixed 1.
     */
    private fun formatForbiddenRemaining(countdown: ChatForbiddenCountdown): String =
        when (countdown.largestUnit) {
            ChatForbiddenCountdownUnit.DAY -> context.getString(
                R.string.forbidden_to_day,
                countdown.dayCount
            )

            ChatForbiddenCountdownUnit.HOUR -> context.getString(
                R.string.forbidden_to_hour,
                countdown.hourCount
            )

            ChatForbiddenCountdownUnit.MINUTE -> context.getString(
                R.string.forbidden_to_minute,
                countdown.minuteCount
            )

            ChatForbiddenCountdownUnit.SECOND -> context.getString(
                R.string.forbidden_to_minute,
                1
            )
        }
}
