/*
 * Shows VIP privilege details as a bottom dialog, with a banner pager of privileges that opens at
 * the chosen index and a button that starts a purchase. Callers build it through newInstance,
 * which stores the index and the privilege list in the fragment arguments; onCreateDialog reads
 * them back. The button label, its enabled state and the order details come from the
 * activity-scoped VipCenterViewModel. The button opens CashierBottomSheet on the activity and
 * dismisses this dialog at once, and a successful payment asks the view model to refresh the VIP
 * status.
 */
package com.chat.wkvip.vipcenter

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import com.chat.api.model.VipPrivilegeBean
import com.chat.base.ext.dp
import com.chat.base.utils.singleclick.onSingleClick
import com.chat.payment.model.OrderInfo
import com.chat.payment.model.PaymentResult
import com.chat.payment.ui.CashierBottomSheet
import com.chat.wkvip.R
import com.chat.wkvip.databinding.DialogViprightBinding
import com.chat.wkvip.domain.model.VipState
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zhpan.bannerview.BannerViewPager
import dagger.hilt.android.AndroidEntryPoint

/**
 * 特权详情底部 Dialog
 */

@AndroidEntryPoint
class VipPrivilegeDetailDialog : Hilt_VipPrivilegeDetailDialog() {

    /**
     * Scoped to the host activity, so the status and the selected product read here are the same
     * values the activity's screen holds.
     */
    private val centerViewModel: VipCenterViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before onCreateDialog builds the dialog, so the style applies to it.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        val binding = DialogViprightBinding.inflate(LayoutInflater.from(context))
        dialog.setContentView(binding.root)

        // If arguments are missing, the pager falls back to index 0 and an empty list.
        val position = arguments?.getInt(ARG_POSITION, 0) ?: 0
        // API 33 and above use the type-safe getter; older versions use the deprecated untyped
        // one.
        val privileges: ArrayList<VipPrivilegeBean> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelableArrayList(ARG_PRIVILEGES, VipPrivilegeBean::class.java)
                ?: arrayListOf()
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelableArrayList(ARG_PRIVILEGES) ?: arrayListOf()
        }

        val adapter = VipPrivilegeDetailAdapter()

        // Local function that captures adapter, privileges and position from the enclosing scope.
        fun setupBannerView(bannerView: BannerViewPager<VipPrivilegeBean>) {
            bannerView.apply {
                setLifecycleRegistry(lifecycle)
                setAdapter(adapter)
                create(privileges)
                setIndicatorSliderGap(3.dp)
                setIndicatorVisibility(0)
                // Called after create so the pages already exist; false jumps straight to the page
                // without a scroll animation.
                setCurrentItem(position, false)
            }
        }

        @Suppress("UNCHECKED_CAST")
        setupBannerView(binding.banner as BannerViewPager<VipPrivilegeBean>)

        // Status and product are read once when the dialog is built, so later changes do not
        // update the label or enabled state.
        val titleRes = if (centerViewModel.vipStatus.value.state is VipState.NotOpened) R.string.open_vip_now else R.string.renew_vip_now
        binding.tvOpenVip.setText(titleRes)
        binding.tvOpenVip.isEnabled = centerViewModel.selectedProduct.value != null
        binding.tvOpenVip.onSingleClick { startPurchase(it) }

        return dialog
    }

    private fun startPurchase(view: View) {
        val activity = this.activity
        if (activity != null) {
            // With no selected product this returns before dismiss, so the dialog stays open.
            val product = centerViewModel.selectedProduct.value ?: return
            val orderInfo = OrderInfo(
                productId = product.productId,
                productDesc = product.title,
                verifiedPrice = product.discountPrice
            )
            // The result callback uses the captured activity rather than this fragment, because
            // the dialog is dismissed right after the sheet is shown.
            CashierBottomSheet.show(activity.supportFragmentManager, orderInfo) { result ->
                when (result) {
                    is PaymentResult.Success -> {
                        Toast.makeText(activity, activity.getString(R.string.pay_success), Toast.LENGTH_SHORT).show()
                        centerViewModel.refreshVipStatusAfterPayment()
                    }
                    is PaymentResult.Failed -> {
                        Toast.makeText(activity, result.message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
        // Runs without waiting for the payment result, and also when there is no activity.
        dismiss()
    }

    companion object {
        private const val ARG_PRIVILEGES = "privileges"
        private const val ARG_POSITION = "position"

        fun newInstance(selectedIndex: Int, privileges: ArrayList<VipPrivilegeBean>) =
            VipPrivilegeDetailDialog().apply {
                arguments = Bundle().apply {
                    putInt(ARG_POSITION, selectedIndex)
                    putParcelableArrayList(ARG_PRIVILEGES, privileges)
                }
            }
    }
}
