/*
 * Runs a bottom-sheet dialog for buying membership for another user. The plan comes from the
 * activity-scoped VipCenterViewModel and is read when the view is created. The recipient lookup
 * lives in the dialog's own VipForOtherViewModel, which is fed by ID edits and drawn from its
 * searchState flow. Confirm builds an OrderInfo from both, opens the cashier sheet on the
 * activity's fragment manager and then closes the dialog. Payment results appear as toasts through
 * the activity.
 */
package com.chat.wkvip.vipcenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.chat.payment.model.OrderInfo
import com.chat.payment.model.PaymentResult
import com.chat.payment.ui.CashierBottomSheet
import com.chat.wkvip.R
import com.chat.wkvip.databinding.DialogVipForOtherBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * 为他人开通会员：输入对方 ID 查到接收人后，用会员中心当前选中的套餐下单，支付走收银台。
 * 只有收银台回报支付成功才提示成功，其余结果只显示其消息。
 */
@AndroidEntryPoint
class VipForOtherDialog : Hilt_VipForOtherDialog() {

    /**
     * Scoped to the host activity, so the plan picked in the member center is visible here.
     */
    private val centerViewModel: VipCenterViewModel by activityViewModels()
    private val viewModel: VipForOtherViewModel by viewModels()

    private var _binding: DialogVipForOtherBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogVipForOtherBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val product = centerViewModel.selectedProduct.value
        binding.tvTitle.text = product?.title.orEmpty()
        // A blank discount price falls back to price, so discount "" with price "30" shows "30". A
        // null product or null discount shows empty text.
        binding.tvPrice.text = product?.discountPrice?.ifBlank { product.price }.orEmpty()
        binding.tvTime.text = product?.value.orEmpty()
        binding.ivClose.setOnClickListener { dismiss() }
        // Every edit is forwarded, and an emptied field is sent as "".
        binding.etUserId.doAfterTextChanged { viewModel.onUserIdChanged(it?.toString().orEmpty()) }
        // Tapping the error text asks the view model to repeat the lookup.
        binding.tvErrorMessage.setOnClickListener { viewModel.retry() }
        binding.tvConfirm.setOnClickListener { startPurchase() }
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled below STARTED and restarts on return, so render runs only
            // while the view is at least started.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.searchState.collect(::render)
            }
        }
    }

    private fun render(state: RecipientSearchState) {
        val recipient = state.recipient
        binding.recipientAvatar.isVisible = recipient != null
        if (recipient != null) {
            binding.recipientAvatar.renderPersonalAvatar(recipient.uid, recipient.avatar)
            binding.recipientAvatar.contentDescription = recipient.name
        }
        // Loading takes precedence over any error. The three known error codes map to fixed
        // strings. Anything else shows errorMessage, and a null or empty one hides the text.
        val message = when {
            state.loading -> getString(R.string.recipient_searching)
            state.error == RecipientError.DESTROYED -> getString(R.string.recipient_destroyed)
            state.error == RecipientError.BANNED -> getString(R.string.recipient_banned)
            state.error == RecipientError.UNAVAILABLE -> getString(R.string.recipient_unavailable)
            else -> state.errorMessage
        }
        binding.tvErrorMessage.text = message.orEmpty()
        binding.tvErrorMessage.isVisible = !message.isNullOrEmpty()
        // Confirm needs both a found recipient and a selected plan.
        binding.tvConfirm.isEnabled = recipient != null && centerViewModel.selectedProduct.value != null
    }

    private fun startPurchase() {
        val activity = activity ?: return
        // Reads the latest state, not the one last rendered. With no activity, recipient or plan,
        // the tap does nothing.
        val recipient = viewModel.searchState.value.recipient ?: return
        val product = centerViewModel.selectedProduct.value ?: return
        val orderInfo = OrderInfo(
            productId = product.productId,
            productDesc = product.title,
            verifiedPrice = product.discountPrice.orEmpty().ifBlank { product.price },
            receiveUid = recipient.uid,
        )
        // The toasts use the activity, not this dialog, because dismiss below closes the dialog
        // right after the sheet opens. Results other than Success and Failed show nothing.
        CashierBottomSheet.show(activity.supportFragmentManager, orderInfo) { result ->
            when (result) {
                is PaymentResult.Success -> Toast.makeText(activity, activity.getString(R.string.pay_success), Toast.LENGTH_SHORT).show()
                is PaymentResult.Failed -> Toast.makeText(activity, result.message, Toast.LENGTH_SHORT).show()
            }
        }
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not held past its lifetime.
        _binding = null
    }

    companion object {
        fun newInstance(): VipForOtherDialog = VipForOtherDialog()
    }
}
