/*
 * Drives the burn-after-reading controls in the chat input: an icon that opens or closes a panel,
 * a switch that turns the setting on or off, and a slider that picks how long messages stay.
 * setupView builds the slider and wires the listeners, then applyState syncs the switch, panel,
 * label and slider from the stored values; applyState can be called again later to refresh them.
 * Switch and slider changes are shown at once and then saved asynchronously through saveSetting in
 * the lifecycle scope. If the save fails, the UI is reverted and a toast shows the result message.
 * setupView must run before applyState or updateDurationLabel, because both touch the lateinit
 * seekBar.
 */
package com.chat.uikit.view

import android.content.Context
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleCoroutineScope
import com.chat.api.entity.chanel.WKChannelType
import com.chat.api.repository.ChannelSettingResult
import com.chat.api.repository.message
import com.chat.base.ui.BurnAfterReadingDuration
import com.chat.base.ui.BurnAfterReadingDurationPolicy
import com.chat.base.ui.Theme
import com.chat.base.ui.components.SeekBarView
import com.chat.base.ui.components.SwitchView
import com.chat.base.util.WKToastUtils
import com.chat.base.utils.AndroidUtilities
import com.chat.base.utils.LayoutHelper
import com.chat.base.views.CommonAnim
import com.chat.uikit.R
import com.chat.uikit.contacts.service.FriendModel
import com.chat.uikit.databinding.ChatInputLayoutBinding
import com.chat.uikit.group.service.GroupModel
import kotlinx.coroutines.launch

class ChatInputFlameController(
    private val context: Context,
    private val binding: ChatInputLayoutBinding,
    private val scope: () -> LifecycleCoroutineScope?,
    private val channelType: () -> Byte,
    private val channelId: () -> String?
) {
    /**
     * 1 means burn-after-reading is on and 0 means off; the code only checks for those two values.
     */
    private var flame: Int = 0

    /**
     * Last seconds value applied or confirmed by a save, used to roll the slider back.
     */
    private var displayedSeconds: Int = 0

    /**
     * Set while a switch or slider save is in flight, so that a second change is rejected instead
     * of overlapping it.
     */
    private var updatingFlame: Boolean = false
    private var updatingSeconds: Boolean = false
    private lateinit var seekBar: SeekBarView

    private fun toggleFlameLayout(v: View?) {
        // Opens the panel to 85 dp when it is hidden and closes it otherwise.
        if (binding.flameLayout.isGone) {
            CommonAnim.getInstance().animateOpen(binding.flameLayout, 0, AndroidUtilities.dp(85f))
        } else {
            CommonAnim.getInstance().animateClose(binding.flameLayout)
        }
    }

    private fun onBurnSwitchChanged(view: SwitchView, isChecked: Boolean) {
        // The isPressed check ignores programmatic setChecked calls, such as those from applyState
        // or the revert below, so only user touches trigger a save.
        if (!view.isPressed || this.updatingFlame) {
            return
        }

        val lifecycleScope = scope() ?: run {
            view.setChecked(!isChecked)
            return
        }

        updatingFlame = true
        // The switch stays disabled until the save finishes; the finally block re-enables it even
        // on an exception or cancellation.
        view.setEnabled(false)
        lifecycleScope.launch {
            try {
                val result = saveSetting("flame", if (isChecked) 1 else 0)
                if (result == ChannelSettingResult.Success) {
                    this@ChatInputFlameController.flame = if (isChecked) 1 else 0
                    if (!isChecked) {
                        CommonAnim.getInstance().animateClose(binding.flameLayout)
                    }
                } else {
                    view.setChecked(!isChecked)
                    WKToastUtils.getInstance().showToast(result.message)
                }
            } finally {
                updatingFlame = false
                view.setEnabled(true)
            }
        }
    }

    fun setupView(flame: Int, showFlame: Int) {
        this.flame = flame
        binding.flameIV.setVisibility(if (flame == 1) View.VISIBLE else View.GONE)
        seekBar = SeekBarView(this.context, false)
        seekBar.setColors(Theme.color999, Theme.colorAccount)
        seekBar.setDelegate(object : SeekBarView.SeekBarViewDelegate {
            // Only the final position of a drag is handled, so each gesture causes at most one
            // save.
            override fun onSeekBarDrag(stop: Boolean, progress: Float) {
                if (stop) {
                    onSliderProgressChanged(progress)
                }
            }

            override fun onSeekBarPressed(pressed: Boolean) {
            }
        })
        binding.seekBarLayout.addView(seekBar, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 30))

        binding.flameIV.setOnClickListener { v -> toggleFlameLayout(v) }
        binding.burnSwitchView.setOnCheckedChangeListener(
            SwitchView.OnCheckedChangeListener { view: SwitchView, isChecked: Boolean ->
                onBurnSwitchChanged(
                    view,
                    isChecked
                )
            })
        applyState(flame, showFlame)
    }

    fun updateDurationLabel(duration: BurnAfterReadingDuration) {
        val desc = when (duration) {
            BurnAfterReadingDuration.EXIT_CHAT -> context.getString(R.string.burn_time_0)
            BurnAfterReadingDuration.TEN_SECONDS -> context.getString(R.string.time_10)
            BurnAfterReadingDuration.TWENTY_SECONDS -> context.getString(R.string.time_20)
            BurnAfterReadingDuration.THIRTY_SECONDS -> context.getString(R.string.time_30)
            BurnAfterReadingDuration.ONE_MINUTE -> context.getString(R.string.time_60)
            BurnAfterReadingDuration.TWO_MINUTES -> context.getString(R.string.time_120)
            BurnAfterReadingDuration.THREE_MINUTES -> context.getString(R.string.time_180)
        }
        // EXIT_CHAT is shown as its own text, while timed durations are wrapped in the
        // burn_time_desc format.
        binding.burnTimeTv.text = if (duration === BurnAfterReadingDuration.EXIT_CHAT)
            desc
        else
            context.getString(R.string.burn_time_desc, desc)
        // Moving the slider here keeps it in step with the label whenever the state is reapplied.
        seekBar.setProgress(duration.sliderProgress, true)
    }

    fun applyState(flame: Int, showFlame: Int) {
        this.flame = flame
        this.displayedSeconds = showFlame
        binding.burnSwitchView.setChecked(flame == 1)
        // Turning the setting off also collapses an open panel; turning it on never opens the
        // panel.
        if (flame == 0 && binding.flameLayout.isVisible) {
            CommonAnim.getInstance().animateClose(binding.flameLayout)
        }

        val duration = BurnAfterReadingDurationPolicy.fromSeconds(showFlame)
        if (duration != null) {
            updateDurationLabel(duration)
        } else {
            binding.burnTimeTv.text = context.getString(R.string.burn_time_desc, "")
        }
    }

    private fun onSliderProgressChanged(progress: Float) {
        // If a save is already running, this drag is dropped and the slider snaps back to the last
        // confirmed value.
        if (updatingSeconds) {
            applyState(this.flame, this.displayedSeconds)
            return
        }

        // Captured before the optimistic label update, so that a failed or impossible save can
        // restore it.
        val previousSeconds = this.displayedSeconds
        val duration = BurnAfterReadingDurationPolicy.fromSliderProgress(progress)
        updateDurationLabel(duration)

        val lifecycleScope = scope() ?: run {
            applyState(this.flame, previousSeconds)
            return
        }
        updatingSeconds = true
        seekBar.setEnabled(false)
        lifecycleScope.launch {
            try {
                val result = saveSetting("flame_second", duration.seconds)
                if (result == ChannelSettingResult.Success) {
                    // Only the seconds change here; flame keeps its current value.
                    this@ChatInputFlameController.displayedSeconds = duration.seconds
                } else {
                    // Rolling back through applyState also resets the switch from flame and
                    // realigns the slider.
                    applyState(this@ChatInputFlameController.flame, previousSeconds)
                    WKToastUtils.getInstance().showToastNormal(result.message)
                }
            } finally {
                updatingSeconds = false
                seekBar.setEnabled(true)
            }
        }
    }

    // Channel type PERSONAL is a one-to-one chat; any other type is saved as a group setting.
    private suspend fun saveSetting(setting: String, value: Int): ChannelSettingResult {
        // Callers pass "flame" with 0 or 1, or "flame_second" with a duration in seconds.
        return if (channelType() == WKChannelType.PERSONAL) {
            FriendModel.instance.updateUserSetting(channelId(), setting, value)
        } else {
            GroupModel.instance.updateGroupSetting(channelId(), setting, value)
        }
    }
}
