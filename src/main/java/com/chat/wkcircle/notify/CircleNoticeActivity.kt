/*
 * Shows three switches for circle notifications (push, voice, shock) that the user can toggle.
 * Only a toggle made by the user is sent to CircleNoticeViewModel. The view model's uiState then
 * redraws every switch while the screen is at least STARTED. Voice and shock can only be changed
 * while push is on.
 */
package com.chat.wkcircle.notify

import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.chat.base.kotlin.base.BaseActivity
import com.chat.circle.databinding.ActivityCircleNoticeBinding
import kotlinx.coroutines.launch

class CircleNoticeActivity : BaseActivity<ActivityCircleNoticeBinding, CircleNoticeViewModel>() {

    override fun initView() {
    }

    override fun initClick() {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        // isPressed is true only for a touch by the user. When the observer sets isChecked in
        // code, the listener still fires, but this check stops that change from being sent back as
        // a new request.
        binding.svPush.setOnCheckedChangeListener { view, isChecked ->
            if (view.isPressed) {
                viewModel.changeCircleConfig(CircleConfigItem.CIRCLE_PUSH, if (isChecked) 1 else 0)
            }
        }
        binding.svVoice.setOnCheckedChangeListener { view, isChecked ->
            if (view.isPressed) {
                viewModel.changeCircleConfig(CircleConfigItem.CIRCLE_VOICE, if (isChecked) 1 else 0)
            }
        }
        binding.svShock.setOnCheckedChangeListener { view, isChecked ->
            if (view.isPressed) {
                viewModel.changeCircleConfig(CircleConfigItem.CIRCLE_SHOCK, if (isChecked) 1 else 0)
            }
        }
    }

    override fun initObserver() {
        //在 STARTED 状态下收集 UI 状态并刷新开关
        lifecycleScope.launch {
            // Collection starts each time the activity reaches STARTED and is cancelled at
            // STOPPED. Because StateFlow replays its current value, the switches catch up on any
            // change made while the screen was stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED){
                viewModel.uiState.collect { state ->
                    binding.svPush.isChecked = state.circlePush == 1
                    binding.svVoice.isChecked = state.circleVoice == 1
                    binding.svShock.isChecked = state.circleShock == 1
                    // If push is 0, withConfig has already set voice and shock to 0, so both
                    // switches show unchecked and are also disabled.
                    binding.svVoice.isEnabled = state.circlePush == 1
                    binding.svShock.isEnabled = state.circlePush == 1
                }
            }
        }
    }

    override fun isShowTopPadding(): Boolean {
        return false
    }
}
