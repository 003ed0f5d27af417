/*
 * Shows a bottom sheet that offers three paid or reward actions (unlock, free trial, phone-bind
 * reward), each blocked until the agreement checkbox is ticked. The dialog is built in
 * onCreateDialog, which inflates the binding and calls initView to render the actions and wire the
 * clicks. The reward buttons stay hidden until a policy state, computed on a background thread,
 * decides which to show. The binding, the trial-day count and the claim flag are shared with
 * coroutines that can outlive the view, so those callbacks read the nullable _binding.
 */
package com.chat.uikit.dialog

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.chat.base.act.WKWebViewActivity
import com.chat.base.brand.BrandLinks
import com.chat.base.ext.applyCommonBottomSheetEdgeToEdge
import com.chat.base.rights.BusinessRightsManager
import com.chat.base.util.WKToastUtils
import com.chat.uikit.R
import com.chat.uikit.databinding.DialogSecurityModeBinding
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

class SecurityModeBottomSheetDialogFragment : BottomSheetDialogFragment() {

    companion object {
        const val TAG = "SecurityModeBottomSheetDialogFragment"
        fun newInstance(): SecurityModeBottomSheetDialogFragment = SecurityModeBottomSheetDialogFragment()
    }

    /**
     * Set in onCreateDialog and cleared in onDestroyView; binding throws when it is null, so code
     * that resumes asynchronously must read this field instead.
     */
    private var _binding: DialogSecurityModeBinding? = null
    private val binding get() = checkNotNull(_binding)
    /**
     * Default used only for the first render; the policy state overwrites it, and the trial
     * success toast reads whatever value is current.
     */
    private var freeTrialDays: Int = 3
    /**
     * Guards against a second claim while one is in flight and keeps the trial button dimmed
     * meanwhile.
     */
    private var isClaimingTrial: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, com.chat.base.R.style.BottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The layout is inflated here rather than in onCreateView because it is set straight onto
        // the dialog.
        _binding = DialogSecurityModeBinding.inflate(LayoutInflater.from(requireContext()))
        dialog.setContentView(binding.root)
        (dialog as? BottomSheetDialog)?.applyCommonBottomSheetEdgeToEdge(
            binding.root,
            R.drawable.bg_security_mode_bottom_sheet,
        )
        // Must run after setContentView so the binding exists when views are rendered and
        // listeners attached.
        initView()
        return dialog
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setDimAmount(0.55f)
    }

    override fun onDestroyView() {
        // Cleared before super so coroutines that resume later see null and stop touching views.
        _binding = null
        super.onDestroyView()
    }

    private fun initView() {
        renderRewardActions()
        updateActionState()
        binding.agreementLayout.setOnClickListener {
            // Tapping the row toggles the box by hand; a tap on the checkbox toggles itself, so
            // its listener only refreshes the alpha.
            binding.agreementCheckBox.isChecked = !binding.agreementCheckBox.isChecked
            updateActionState()
        }
        binding.agreementCheckBox.setOnClickListener {
            updateActionState()
        }
        binding.agreementTv.setOnClickListener {
            openAgreement()
        }
        binding.unlockUChatTv.setOnClickListener {
            // Only these three actions need the agreement; the agreement link and help row work
            // without it.
            if (ensureAgreementChecked()) {
                openVipCenter()
            }
        }
        binding.trialUChatTv.setOnClickListener {
            if (ensureAgreementChecked()) {
                claimFreeTrial()
            }
        }
        binding.bindPhoneTv.setOnClickListener {
            if (ensureAgreementChecked()) {
                openPhoneRewardFlow()
            }
        }
        binding.helpLayout.setOnClickListener {
            openFaq()
        }
    }

    private fun openAgreement() {
        WKWebViewActivity.start(requireActivity(), BrandLinks.userAgreementUrl(), false)
    }

    private fun openFaq() {
        FaqActivity.start(requireContext())
        dismissAllowingStateLoss()
    }

    private fun openPhoneRewardFlow() {
        // The sheet is dismissed only after the screen has started; if no activity can handle it,
        // the sheet stays open and a toast is shown.
        try {
            UChatPhoneRewardNavigator.INSTANCE.openPhoneRewardScreen(requireContext())
            dismissAllowingStateLoss()
        } catch (e: ActivityNotFoundException) {
            WKToastUtils.getInstance().showToast(getString(R.string.security_mode_bind_entry_unavailable))
        }
    }

    private fun openVipCenter() {
        startActivity(VipCenterActivity.createIntent(requireContext(), true))
        dismissAllowingStateLoss()
    }

    private fun renderRewardActions() {
        // Placeholder texts (30 days, and the current freeTrialDays) are set but hidden, so
        // nothing shows before the policy state decides visibility.
        binding.bindPhoneTv.text = getString(R.string.security_mode_bind_phone, 30)
        binding.trialUChatTv.text = getString(R.string.security_mode_trial_uchat, freeTrialDays)
        binding.tipTv.text = getString(R.string.security_mode_trial_tip, freeTrialDays)
        binding.bindPhoneTv.isVisible = false
        binding.trialUChatTv.isVisible = false
        binding.tipTv.isVisible = false

        lifecycleScope.launch {
            val state = withContext(Dispatchers.IO) {
                UChatRewardUiPolicy.INSTANCE.createUiState(
                    BusinessRightsManager.currentUserChannel(),
                    BusinessRightsManager.verifyUserRights(),
                )
            }
            // The sheet may have been destroyed while the IO work ran; then nothing is updated.
            val currentBinding = _binding ?: return@launch
            // Stored first so the success toast in claimFreeTrial shows the day count the policy
            // returned.
            freeTrialDays = state.freeTrialDays
            currentBinding.bindPhoneTv.isVisible = state.showBindPhoneValue
            currentBinding.trialUChatTv.isVisible = state.showFreeTrialValue
            currentBinding.bindPhoneTv.text = getString(R.string.security_mode_bind_phone, state.bindPhoneDays)
            currentBinding.trialUChatTv.text = getString(R.string.security_mode_trial_uchat, state.freeTrialDays)
            currentBinding.tipTv.text = getString(R.string.security_mode_trial_tip, state.freeTrialDays)
            currentBinding.tipTv.isVisible = state.showFreeTrialValue
        }
    }

    private fun updateActionState() {
        // Alpha is only a visual cue; the buttons stay clickable, and ensureAgreementChecked
        // blocks the action, e.g. unchecked gives 0.45 on all three.
        val enabledAlpha = if (binding.agreementCheckBox.isChecked) 1f else 0.45f
        binding.unlockUChatTv.alpha = enabledAlpha
        binding.bindPhoneTv.alpha = enabledAlpha
        // While a claim runs, the trial button stays at 0.45 even when the agreement is ticked.
        binding.trialUChatTv.alpha = if (isClaimingTrial) 0.45f else enabledAlpha
    }

    private fun ensureAgreementChecked(): Boolean {
        if (binding.agreementCheckBox.isChecked) return true
        WKToastUtils.getInstance().showToast(getString(R.string.security_mode_agreement_required))
        return false
    }

    private fun claimFreeTrial() {
        // Besides this flag, the button is disabled, so a fast double tap cannot start two claims.
        if (isClaimingTrial) return
        isClaimingTrial = true
        binding.trialUChatTv.isEnabled = false
        updateActionState()

        lifecycleScope.launch {
            UChatTrialClaimManager.claimTrial()
                .onSuccess {
                    WKToastUtils.getInstance().showToast(
                        getString(R.string.uchat_trial_claim_success, freeTrialDays)
                    )
                    dismissAllowingStateLoss()
                }
                .onFailure { error ->
                    val message = error.message.orEmpty().ifBlank {
                        getString(R.string.uchat_trial_claim_failed)
                    }
                    WKToastUtils.getInstance().showToast(message)
                    // Hides the reward actions and fetches the policy again, so the trial button
                    // shows only if the new state still allows it.
                    renderRewardActions()
                }
            // Runs after either branch; after a success the sheet may already be dismissed, so the
            // view is re-enabled only when the binding still exists.
            isClaimingTrial = false
            _binding?.let { currentBinding ->
                currentBinding.trialUChatTv.isEnabled = true
                updateActionState()
            }
        }
    }
}
