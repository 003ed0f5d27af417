/*
 * Shows a bottom sheet after a trial ends, with a title naming the app and five actions: two VIP
 * center entries, a phone-binding reward, a free-trial claim and an FAQ link. The view binding is
 * created in onCreateDialog and cleared in onDestroyView. Coroutines read _binding and stop or
 * skip view updates when it is null. The phone and trial actions stay hidden until a rights lookup
 * decides their visibility and day counts. A flag stops a second trial claim from starting while
 * one is still running.
 */
package com.chat.uikit.dialog

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.chat.base.ext.applyCommonBottomSheetEdgeToEdge
import com.chat.base.rights.BusinessRightsManager
import com.chat.base.util.AppInfoUtils
import com.chat.base.util.WKToastUtils
import com.chat.uikit.R
import com.chat.uikit.databinding.DialogUchatTrialEndedBinding
import com.chat.uikit.security.UChatRewardUiPolicy
import com.chat.uikit.security.UChatTrialClaimManager
import com.chat.uikit.security.phone.UChatPhoneRewardNavigator
import com.chat.uikit.setting.FaqActivity
import com.chat.wkvip.vipcenter.VipCenterActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UChatTrialEndedBottomSheetDialogFragment : BottomSheetDialogFragment() {
    private var _binding: DialogUchatTrialEndedBinding? = null
    /**
     * This getter throws once the view is destroyed, so code that resumes after a suspension reads
     * _binding instead.
     */
    private val binding: DialogUchatTrialEndedBinding
        get() = _binding ?: error("Required value was null.")

    /**
     * Set for the whole claim request and cleared after either result, so repeated taps send only
     * one request.
     */
    private var isClaimingTrial = false
    /**
     * Holds the day count for both the trial label and the success toast. It starts at 3 and is
     * replaced when the rights lookup returns.
     */
    private var freeTrialDays = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, com.chat.base.R.style.BottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The binding must exist before initView runs, because every render step reads it.
        _binding = DialogUchatTrialEndedBinding.inflate(LayoutInflater.from(requireContext()))
        dialog.setContentView(binding.root)
        (dialog as? BottomSheetDialog)?.let { bottomSheetDialog ->
            bottomSheetDialog.applyCommonBottomSheetEdgeToEdge(
                contentView = binding.root,
                backgroundRes = R.drawable.bg_uchat_trial_bottom_sheet
            )
        }
        initView()
        return dialog
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setDimAmount(0.55f)
    }

    override fun onDestroyView() {
        // Cleared before super, so a lookup or claim that finishes later finds null instead of a
        // detached view.
        _binding = null
        super.onDestroyView()
    }

    private fun initView() {
        renderTitle()
        renderRewardActions()
        binding.unlockUChatTv.setOnClickListener { openVipCenter(openTemp = true) }
        binding.openVipTv.setOnClickListener { openVipCenter(openTemp = false) }
        binding.bindPhoneTv.setOnClickListener { openPhoneRewardFlow() }
        binding.trialUChatTv.setOnClickListener { claimFreeTrial() }
        binding.helpLayout.setOnClickListener { openFaq() }
    }

    private fun renderRewardActions() {
        // These labels are placeholders, using 30 days and the current freeTrialDays, and are
        // overwritten once the lookup resolves.
        binding.bindPhoneTv.text = getString(
            R.string.uchat_trial_ended_bind_phone,
            30
        )
        binding.trialUChatTv.text = getString(
            R.string.security_mode_trial_uchat,
            freeTrialDays
        )
        // Both actions are hidden before the launch, so neither can be tapped before the policy
        // decides whether it is shown.
        binding.bindPhoneTv.isVisible = false
        binding.trialUChatTv.isVisible = false
        lifecycleScope.launch {
            // Rights lookup runs off the main thread; the actions stay hidden until it resolves
            val uiState = withContext(Dispatchers.Default) {
                UChatRewardUiPolicy.INSTANCE.createUiState(
                    BusinessRightsManager.currentUserChannel(),
                    BusinessRightsManager.verifyUserRights()
                )
            }
            // If the view was destroyed while the lookup ran, the result is dropped.
            val currentBinding = _binding ?: return@launch
            // Keeps the toast in step with the label: if the policy returns 7, both the label and
            // the success toast show 7.
            freeTrialDays = uiState.freeTrialDaysValue
            currentBinding.bindPhoneTv.isVisible = uiState.showBindPhoneValue
            currentBinding.trialUChatTv.isVisible = uiState.showFreeTrialValue
            currentBinding.bindPhoneTv.text = getString(
                R.string.uchat_trial_ended_bind_phone,
                uiState.bindPhoneDaysValue
            )
            currentBinding.trialUChatTv.text = getString(
                R.string.security_mode_trial_uchat,
                uiState.freeTrialDaysValue
            )
        }
    }

    private fun renderTitle() {
        // A blank app name falls back to the string resource.
        val appName = AppInfoUtils.getAppName(requireContext()).ifBlank {
            getString(R.string.app_name)
        }
        binding.titleTv.text = getString(R.string.uchat_trial_ended_title, appName)
    }

    private fun openFaq() {
        FaqActivity.start(requireContext())
        // This variant does not throw when the state has already been saved.
        dismissAllowingStateLoss()
    }

    private fun openPhoneRewardFlow() {
        try {
            UChatPhoneRewardNavigator.INSTANCE.openPhoneRewardScreen(requireContext())
            dismissAllowingStateLoss()
        } catch (_: ActivityNotFoundException) {
            WKToastUtils.getInstance().showToast(
                getString(R.string.security_mode_bind_entry_unavailable)
            )
        }
    }

    private fun openVipCenter(openTemp: Boolean) {
        // The unlock button passes true and the open-VIP button passes false. This is the only
        // difference between the two.
        startActivity(VipCenterActivity.createIntent(requireContext(), openTemp))
        dismissAllowingStateLoss()
    }

    private fun claimFreeTrial() {
        if (isClaimingTrial) return
        isClaimingTrial = true
        // The button is disabled and faded to 0.45 alpha while the request runs.
        binding.trialUChatTv.isEnabled = false
        binding.trialUChatTv.alpha = 0.45f
        lifecycleScope.launch {
            UChatTrialClaimManager.claimTrial()
                .onSuccess {
                    WKToastUtils.getInstance().showToast(
                        getString(R.string.uchat_trial_claim_success, freeTrialDays)
                    )
                    dismissAllowingStateLoss()
                }
                .onFailure { throwable ->
                    WKToastUtils.getInstance().showToast(
                        throwable.message?.takeIf { it.isNotBlank() }
                            ?: getString(R.string.uchat_trial_claim_failed)
                    )
                    // Re-runs the lookup, which hides both actions again until fresh rights
                    // arrive.
                    renderRewardActions()
                }
            // Runs after both branches. After a success the sheet is being dismissed and the
            // binding may be gone, so the view resets use null-checked calls.
            isClaimingTrial = false
            _binding?.trialUChatTv?.isEnabled = true
            _binding?.trialUChatTv?.alpha = 1f
        }
    }

    companion object {
        const val TAG: String = "UChatTrialEndedBottomSheetDialogFragment"

        fun newInstance(): UChatTrialEndedBottomSheetDialogFragment = UChatTrialEndedBottomSheetDialogFragment()
    }
}
