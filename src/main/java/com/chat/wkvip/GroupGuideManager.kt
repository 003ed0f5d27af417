/*
 * Drives the paid-feature prompts for one group. The request methods ask the activity-scoped
 * VipProductViewModel to load a product list for groupId, and the collectors started in init turn
 * each emitted list into a popup. Each popup's purchase callback dismisses it and passes the
 * OrderInfo to showCashier. The cashier reports back through handlePaymentResult, which shows a
 * toast. Construction registers the status observer and all three collectors against the activity
 * lifecycle.
 */
package com.chat.wkvip

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.chat.api.model.VipProductBean
import com.chat.base.kotlin.StatusConst
import com.chat.base.util.WKToastUtils
import com.chat.base.util.toastOnUi
import com.chat.payment.model.OrderInfo
import com.chat.payment.model.PaymentResult
import com.chat.payment.ui.CashierBottomSheet
import com.chat.wkvip.popup.GroupMembersExpandedPopup
import com.chat.wkvip.popup.GroupUpgradePopup
import com.chat.wkvip.popup.PremiumGroupSubscriptionsPopup
import com.chat.wkvip.popup.VipHintPopup
import com.chat.wkvip.popup.VipHintPopupData
import com.chat.wkvip.viewmodel.VipProductViewModel
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import kotlinx.coroutines.launch

/**
 * 群组引导管理器
 * 管理群组提升引导弹窗和会员续费相关功能
 * 封装产品加载、商品选择、支付流程和支付结果处理能力。
 */
class GroupGuideManager(
    private val compatActivity: AppCompatActivity,
    private val groupId: String
) {

    // 会员产品 ViewModel
    private val vipProductViewModel: VipProductViewModel by compatActivity.viewModels()

    /**
     * Each collector runs only while the activity is at least STARTED, because flowWithLifecycle
     * stops collecting below that state and starts again when it returns.
     */
    init {
        // 处理加载错误消息
        vipProductViewModel.status.observe(compatActivity) {
            // Only a Failed status shows a toast, with its text taken from that same status
            // object's msg; every other status is ignored here.
            if (it == StatusConst.Status.Failed) {
                compatActivity.toastOnUi(it.msg)
            }
        }
        // 处理群升级产品列表，取第一个产品显示升级弹窗
        compatActivity.lifecycleScope.launch {
            vipProductViewModel.groupUpgradeList
                .flowWithLifecycle(compatActivity.lifecycle)
                .collect {
                    // An empty list shows nothing; with three upgrade products, only the first is
                    // passed to showUpgradePopup.
                    val data = it.firstOrNull() ?: return@collect
                    showUpgradePopup(data)
                }
        }
        // 处理付费会员的延期产品列表
        compatActivity.lifecycleScope.launch {
            vipProductViewModel.proGroupTimeEnlargeList
                .flowWithLifecycle(compatActivity.lifecycle)
                .collect {
                    // 付费群组续费弹窗
                    val bottomPopupView = PremiumGroupSubscriptionsPopup(compatActivity)
                    bottomPopupView.channelId = groupId
                    bottomPopupView.setProductList(it)
                    // Dismissing before opening the cashier keeps this popup from staying under
                    // the payment sheet; because of isDestroyOnDismiss, a new popup is built for
                    // every emitted list.
                    bottomPopupView.onSubscribeClick = { orderInfo ->
                        bottomPopupView.dismiss()
                        showCashier(orderInfo)
                    }

                    // 使用 XPopup 显示
                    XPopup.Builder(compatActivity)
                        .isDestroyOnDismiss(true)
                        .hasShadowBg(true)
                        .enableDrag(false)
                        .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                        .asCustom(bottomPopupView)
                        .show()
                }
        }
        // 处理群扩容产品列表
        compatActivity.lifecycleScope.launch {
            vipProductViewModel.groupMemberEnlargeList
                .flowWithLifecycle(compatActivity.lifecycle)
                .collect {
                    // 群扩容弹窗
                    val bottomPopupView = GroupMembersExpandedPopup(compatActivity)
                    bottomPopupView.channelId = groupId
                    bottomPopupView.setProductList(it)
                    // This follows the same order as the renewal popup: dismiss first, then open
                    // the cashier with the chosen order.
                    bottomPopupView.onSuccessClick = { orderInfo ->
                        bottomPopupView.dismiss()
                        showCashier(orderInfo)
                    }

                    // 使用 XPopup 显示
                    XPopup.Builder(compatActivity)
                        .isDestroyOnDismiss(true)
                        .hasShadowBg(true)
                        .enableDrag(false)
                        .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                        .asCustom(bottomPopupView)
                        .show()
                }
        }
    }

    /**
     * 显示VIP提示弹窗（高级群创建引导）
     * @param onConfirm 确认按钮点击回调
     */
    fun showVipHintPopup(onConfirm: () -> Unit) {
        val vipHintPopup = VipHintPopup(compatActivity)
        val data = VipHintPopupData.createSeniorGroupHintData(compatActivity)
        vipHintPopup.vipHintPopupData = data
        // The left button only closes the hint; it never runs onConfirm.
        vipHintPopup.onLeftBtnClick = {
            vipHintPopup.dismiss()
        }
        // onConfirm runs before dismiss, so the caller's action starts while the hint is still on
        // screen.
        vipHintPopup.onRightBtnClick = {
            // 处理确认按钮点击事件
            onConfirm()
            vipHintPopup.dismiss()
        }

        // Unlike the product popups, this one sets a 500 ms animation instead of the XPopup
        // default.
        XPopup.Builder(compatActivity)
            .isDestroyOnDismiss(true)
            .hasShadowBg(true)
            .enableDrag(false)
            .animationDuration(500)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .asCustom(vipHintPopup)
            .show()
    }

    /**
     * 处理支付结果反馈
     * @param result 支付结果
     */
    fun handlePaymentResult(result: PaymentResult) {
        // Success and Failed are the only cases handled, and each shows a single toast.
        when (result) {
            is PaymentResult.Success -> {
                WKToastUtils.getInstance().showToast("支付成功")
            }

            is PaymentResult.Failed -> {
                val errorMessage = result.message
                val paymentMethodName = result.paymentType.displayName
                // Only the failure message is shown to the user.
                WKToastUtils.getInstance().showToast("支付失败: $errorMessage")
            }
        }
    }

    private fun showUpgradePopup(data: VipProductBean) {
        val bottomPopupView = GroupUpgradePopup(compatActivity)
        bottomPopupView.channelId = groupId
        // The popup gets the single product chosen in init, not the whole upgrade list.
        bottomPopupView.currentVipProductBean = data
        bottomPopupView.onUpgradeClick = { orderInfo ->
            bottomPopupView.dismiss()
            showCashier(orderInfo)
        }

        // 使用 XPopup 显示
        XPopup.Builder(compatActivity)
            .isDestroyOnDismiss(true)
            .hasShadowBg(true)
            .enableDrag(false)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .asCustom(bottomPopupView)
            .show()
    }

    private fun showCashier(orderInfo: OrderInfo) {
        val fragmentManager = compatActivity.supportFragmentManager
        // The sheet is attached to the activity's fragment manager, and its result callback feeds
        // handlePaymentResult.
        CashierBottomSheet.show(fragmentManager, orderInfo) { result ->
            handlePaymentResult(result)
        }
    }

    /**
     * 请求群扩容产品列表
     */
    fun requestVipProducts() {
        // Despite its name, this loads the group member expansion list, which opens
        // GroupMembersExpandedPopup through the collector in init.
        vipProductViewModel.loadGroupMemberEnlargeList(groupId)
    }

    /**
     * 请求群升级产品列表
     */
    fun requestGroupStatus() {
        // The loaded list reaches showUpgradePopup through the groupUpgradeList collector.
        vipProductViewModel.loadGroupUpgradeList(groupId)
    }

    /**
     * 请求付费群续期产品列表
     */
    fun requestPremiumInfo() {
        // The loaded list opens PremiumGroupSubscriptionsPopup through the proGroupTimeEnlargeList
        // collector.
        vipProductViewModel.loadProGroupTimeEnlargeList(groupId)
    }
}
