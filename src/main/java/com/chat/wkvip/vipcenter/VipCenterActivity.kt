/*
 * Drives a two-page membership screen where page 0 shows VIP benefits and page 1 shows UChat
 * benefits. Tab taps move the pager, and pager changes are reported to the view model. Whenever
 * the view model's products state or VIP status changes, the screen redraws its backgrounds,
 * status text, buttons and agreement link. Channel refresh events are collected while the activity
 * is at least created and are forwarded to the view model. Purchases go through the cashier sheet,
 * and a successful payment asks the view model to refresh the VIP status.
 */
package com.chat.wkvip.vipcenter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.chat.api.WKApiConfig
import com.chat.api.flow.ChannelFlowManager
import com.chat.api.model.VipProductBean
import com.chat.base.act.WKWebViewActivity
import com.chat.base.analytics.AnalyticsManager
import com.chat.base.analytics.PropsType
import com.chat.base.analytics.Trackable
import com.chat.base.ext.dateFormat
import com.chat.base.global.WKConfig
import com.chat.base.util.UserSpUtils
import com.chat.base.utils.singleclick.onSingleClick
import com.chat.customerservice.WKCustomerServiceApplication
import com.chat.payment.model.OrderInfo
import com.chat.payment.model.PaymentResult
import com.chat.payment.ui.CashierBottomSheet
import com.chat.wkvip.R
import com.chat.wkvip.databinding.ActVipcenterLayoutBinding
import com.chat.wkvip.domain.model.VipState
import com.chat.wkvip.domain.model.VipStatus
import com.chat.wkvip.vipcenter.model.UChatMembershipPolicy
import com.chat.wkvip.vipcenter.model.UChatMembershipState
import dagger.hilt.android.AndroidEntryPoint
import java.util.Date
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * 会员中心页面
 *
 * 支持 VIP 和 UChat 两个标签页，展示权益列表并处理续费/开通流程。
 *
 */
@AndroidEntryPoint
class VipCenterActivity : Hilt_VipCenterActivity<ActVipcenterLayoutBinding, VipCenterViewModel>(), Trackable {

    /**
     * A page change is stored in the view model first (position 1 means UChat), and then renderTab
     * redraws from the view model's products state.
     */
    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            viewModel.setUChatTabSelected(position == 1)
            renderTab()
        }
    }

    /**
     * A cached copy of productsState.isUChat that renderTab writes and the render helpers read.
     * Status updates that arrive between tab renders reuse the last cached value.
     */
    private var isUChatSelected: Boolean = false

    override fun initClick() {
        binding.membershipTabs.onTabSelected = ::onTabSelected
        setupButtonClickListeners()
    }

    override fun initObserver() {
        observeViewModel()
        observeChannelRefreshEvents()
    }

    /**
     * Returns false because the insets listener set up in initView applies the system-bar padding
     * itself.
     */
    override fun isShowTopPadding() = false

    override fun initView() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // The XML bottom padding is captured once, so that repeated inset passes add the
        // navigation bar height to the original value instead of stacking it on top of earlier
        // results.
        val baseBottomPadding = binding.purchaseActions.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            applyBottomInsets(baseBottomPadding, insets)
        }
        setupPager()
        renderTab()
    }

    override fun trackParams(): Map<String, Any?> = mapOf("sub_type" to PropsType.VIP1.value)

    /**
     * Listeners and the adapter are released before dialogs are dismissed, and super.onDestroy
     * runs last.
     */
    override fun onDestroy() {
        binding.membershipPager.unregisterOnPageChangeCallback(pageCallback)
        binding.membershipPager.adapter = null
        binding.membershipTabs.onTabSelected = null
        clearAttachedDialogsOnDestroy()
        super.onDestroy()
    }

    private fun setupPager() {
        binding.membershipPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = 2

            override fun createFragment(position: Int): Fragment {
                return if (position == 0) {
                    VipBenefitsFragment()
                } else {
                    UChatBenefitsFragment()
                }
            }
        }
        // With a limit of 1, the page that is not shown stays alive, so switching tabs does not
        // recreate its fragment.
        binding.membershipPager.offscreenPageLimit = 1
        // The initial page is set without animation and before the callback is registered, so this
        // first placement does not call setUChatTabSelected.
        binding.membershipPager.setCurrentItem(if (viewModel.productsState.value.isUChat) 1 else 0, false)
        binding.membershipPager.registerOnPageChangeCallback(pageCallback)
    }

    private fun observeViewModel() {
        lifecycleScope.launch {
            // All three collectors are cancelled when the activity stops and relaunched when it
            // starts again. StateFlow-backed sources re-deliver their current value on restart.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { collectToastMessages() }
                launch { collectProductsState() }
                launch { collectVipStatus() }
            }
        }
    }

    private fun observeChannelRefreshEvents() {
        lifecycleScope.launch {
            // CREATED is used instead of STARTED, so refresh events are still applied while the
            // screen is in the background.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                ChannelFlowManager.myAvatarRefreshFlow.collect { event ->
                    viewModel.applyChannel(event.channel)
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                ChannelFlowManager.myChannelRefreshFlow.collect { event ->
                    val channel = event.channel
                    Timber.d("channel refresh event: $channel")
                    // 只处理当前登录用户自己的个人频道
                    if (channel.channelType != 1.toByte()) return@collect
                    if (channel.channelID != UserSpUtils.uid) return@collect
                    viewModel.applyChannel(channel)
                }
            }
        }
    }

    private suspend fun collectToastMessages() {
        viewModel.toastMessage.collect { message ->
            toast(message)
        }
    }

    private suspend fun collectProductsState() {
        viewModel.productsState.collect {
            renderTab()
        }
    }

    private suspend fun collectVipStatus() {
        viewModel.vipStatus.collect { status ->
            status.wkChannel?.let { binding.ivAvatar.renderAvatar(it) }
            binding.tvNick.text = status.userBasicBean.name
            renderMembershipStatus(status)
        }
    }

    private fun renderTab() {
        // The tab choice is read from the view model rather than from the pager. This keeps tabs,
        // backgrounds, status text and the swipe-back gesture consistent after any change to
        // productsState.
        isUChatSelected = viewModel.productsState.value.isUChat
        binding.membershipTabs.selectedTab = if (isUChatSelected) 1 else 0
        binding.root.setBackgroundResource(
            if (isUChatSelected) R.color.membership_background else R.drawable.bg_membership_header,
        )
        binding.membershipContent.setBackgroundResource(
            if (isUChatSelected) R.color.membership_background else R.drawable.bg_membership_content,
        )
        binding.ivWrapper.setImageResource(
            if (isUChatSelected) R.drawable.ushiny else R.drawable.vshiny,
        )
        renderMembershipStatus(viewModel.vipStatus.value)
        // Swipe-back is turned on only for the VIP tab.
        swipeBackLayout.setEnableGesture(!isUChatSelected)
        setupAgreementText()
        adjustStatusBar()
    }

    private fun onTabSelected(index: Int) {
        // The smooth scroll triggers pageCallback, and pageCallback updates the view model and
        // redraws.
        binding.membershipPager.setCurrentItem(index, true)
    }

    private fun setupButtonClickListeners() {
        binding.tvForOther.onSingleClick { onForOtherClick() }
        binding.tvOpenVip.onSingleClick { onBuyVipClick() }
        binding.ivBack.onSingleClick { onBackClick() }
        binding.llPrivilegeComp.onSingleClick { onPrivilegeClick() }
        binding.llCustom.onSingleClick { onCustomerServiceClick() }
    }

    private fun onBuyVipClick() {
        // The event is tracked before the product check, so a tap is recorded even when no product
        // is selected and nothing opens.
        AnalyticsManager.INSTANCE.trackEvent(
            mapOf(
                "sub_type" to PropsType.VIP1.value,
                "unique_key" to UserSpUtils.uid,
            ),
        )
        val selectedProduct = viewModel.selectedProduct.value ?: return
        // The product's discount price is passed as the verified price of the order.
        val orderInfo = OrderInfo(
            productId = selectedProduct.productId,
            productDesc = selectedProduct.title,
            verifiedPrice = selectedProduct.discountPrice,
        )
        CashierBottomSheet.show(supportFragmentManager, orderInfo) { result ->
            when (result) {
                is PaymentResult.Success -> {
                    toast(getString(R.string.pay_success))
                    viewModel.refreshVipStatusAfterPayment()
                }
                is PaymentResult.Failed -> toast(result.message)
            }
        }
    }

    private fun onForOtherClick() {
        AnalyticsManager.INSTANCE.trackEvent(
            mapOf(
                "sub_type" to PropsType.VIP1.value,
                "unique_key" to UserSpUtils.uid,
            ),
        )
        // The selected product serves only as a guard here, because the dialog is created without
        // arguments.
        viewModel.selectedProduct.value ?: return
        VipForOtherDialog.newInstance().show(supportFragmentManager, null)
    }

    private fun onPrivilegeClick() {
        val url = getPrivilegeUrl()
        // A null or blank URL from getPrivilegeUrl shows a toast and logs a warning instead of
        // opening a web page.
        if (url.isNullOrBlank()) {
            Timber.w("vip privilege url is empty")
            toast(getString(R.string.vip_privilege_url_empty))
            return
        }
        WKWebViewActivity.start(this, url, true)
    }

    private fun onCustomerServiceClick() {
        WKCustomerServiceApplication.instance.startChat(this)
    }

    private fun renderMembershipStatus(status: VipStatus) {
        renderOpenButton(status.state, viewModel.selectedProduct.value)
        binding.tvViptime.text =
            if (isUChatSelected) {
                when (val uChatState = currentUChatMembershipState(status)) {
                    UChatMembershipState.NotOpened -> {
                        getString(R.string.u_chat_not_yet)
                    }
                    UChatMembershipState.Expired -> {
                        getString(R.string.vip_expired)
                    }
                    is UChatMembershipState.Active -> {
                        // The UChat expiry is in seconds and expirationText expects milliseconds.
                        // For example, a value of 1700000000 becomes 1700000000000.
                        expirationText(uChatState.expireAtSeconds * 1000)
                    }
                }
            } else {
                when (val vipState = status.state) {
                    VipState.NotOpened -> {
                        getString(R.string.vip_not_yet)
                    }
                    VipState.Expired -> {
                        getString(R.string.vip_expired)
                    }
                    is VipState.NotExpired -> {
                        // The VIP expiry is already in milliseconds, so it is passed through
                        // unchanged.
                        expirationText(vipState.expireAtMillis)
                    }
                }
            }
    }

    private fun renderOpenButton(vipState: VipState, selectedProduct: VipProductBean?) {
        // On the UChat tab the state comes from the current vipStatus through the UChat policy,
        // and the vipState argument is ignored. isVip is true only when the membership was never
        // opened, which selects the open text. Expired and active states get the renew text.
        val isVip = if (isUChatSelected) {
            currentUChatMembershipState(viewModel.vipStatus.value) is UChatMembershipState.NotOpened
        } else {
            vipState is VipState.NotOpened
        }
        // Both buttons are enabled and fully opaque only while a product is selected. Without one,
        // their alpha drops to 0.5 and tvForOther copies tvOpenVip's alpha.
        binding.tvOpenVip.isEnabled = selectedProduct != null
        binding.tvForOther.isEnabled = selectedProduct != null
        binding.tvOpenVip.alpha = if (selectedProduct != null) 1f else 0.5f
        binding.tvForOther.alpha = binding.tvOpenVip.alpha
        binding.tvOpenVip.text = if (isVip) {
            getString(R.string.open_vip_now)
        } else {
            getString(R.string.renew_vip_now)
        }
    }

    private fun setupAgreementText() {
        val text = getString(
            if (isUChatSelected) {
                R.string.u_chat_agreement_full_text
            } else {
                R.string.vip_agreement_full_text
            },
        )
        val highlight = getString(R.string.vip_agreement_link_text)
        binding.tvAgreement.text = buildAgreementSpannable(text, highlight)
        // The LinkMovementMethod is what routes taps to the ClickableSpan. A transparent highlight
        // removes the tint that would otherwise flash on press.
        binding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        binding.tvAgreement.setTextIsSelectable(false)
        binding.tvAgreement.highlightColor = Color.TRANSPARENT
    }

    private fun buildAgreementSpannable(text: String, highlight: String): SpannableString {
        val spannable = SpannableString(text)
        // If the link text is absent, the agreement is shown as plain, non-clickable text.
        // Otherwise the span runs from the first match to the end of the full text. For example, a
        // match at index 5 in a 20-character string makes characters 5 to 19 clickable.
        val start = text.indexOf(highlight)
        if (start == -1) return spannable

        spannable.setSpan(
            object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = getColor(R.color.ff935d14)
                    ds.isUnderlineText = false
                }

                override fun onClick(widget: View) {
                    handleAgreementClick()
                }
            },
            start,
            text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        return spannable
    }

    private fun adjustStatusBar() {
        // Light status-bar appearance means dark status icons, and it is reapplied on every tab
        // render.
        WindowCompat.getInsetsController(window, binding.root)
            .isAppearanceLightStatusBars = true
    }

    private fun applyBottomInsets(basePadding: Int, insets: WindowInsetsCompat): WindowInsetsCompat {
        val system = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // The root takes the left, top and side system-bar padding, while the bottom inset goes
        // only to the purchase bar. For example, a base of 16 with a 48 px navigation bar gives
        // 64.
        binding.root.setPadding(system.left, system.top, system.right, 0)
        binding.purchaseActions.updatePadding(bottom = basePadding + system.bottom)
        // The insets are returned unconsumed, so child views still receive them.
        return insets
    }

    private fun handleAgreementClick() {
        WKWebViewActivity.start(this, getAgreementUrl(), false)
    }

    private fun onBackClick() {
        finish()
    }

    /**
     * 获取会员协议 URL
     */
    private fun getAgreementUrl(): String {
        // This string is concatenated directly, so baseWebUrl must already end with a separator.
        return WKApiConfig.baseWebUrl + "vip_purchase_policy.html"
    }

    /**
     * 获取会员权益页面 URL
     */
    private fun getPrivilegeUrl(): String? {
        // The configured H5 URL wins when it is non-blank after trimming. A value made only of
        // spaces is treated as missing.
        val appModule = WKConfig.getInstance().appConfig?.vip_rights_h5
            ?.trim()
            ?.ifEmpty { null }
        if (appModule != null) {
            return appModule
        }

        val fallbackWebUrl = WKApiConfig.baseWebUrl
            .trim()
            .ifEmpty { null }
            ?: return null
        // Trailing slashes are stripped before the hash route is appended, so "base/" and "base"
        // both become "base/#/privilege?hideback=1". A blank base URL yields null.
        return fallbackWebUrl.trimEnd('/') + "/#/privilege?hideback=1"
    }

    private fun currentUChatMembershipState(status: VipStatus): UChatMembershipState {
        // A missing channel contributes 0 as the channel expiry. The current time is passed in
        // milliseconds.
        return UChatMembershipPolicy.resolveState(
            vipLevel = status.vipLevel,
            userVipExpireTime = status.expireAt,
            channelUtalkExpired = status.wkChannel?.utalkExpired ?: 0L,
            now = System.currentTimeMillis(),
        )
    }

    /**
     * The millisecond timestamp is formatted as yyyy-MM-dd and inserted into the expiry suffix
     * string.
     */
    private fun expirationText(expireTime: Long): String {
        return getString(
            R.string.vip_expire_date_suffix,
            dateFormat(Date(expireTime), "yyyy-MM-dd"),
        )
    }

    /**
     * 页面销毁前关闭仍附着在页面上的 DialogFragment
     */
    private fun clearAttachedDialogsOnDestroy() {
        supportFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { dialogFragment ->
            if (dialogFragment.isAdded) {
                // dismissAllowingStateLoss is used because onDestroy can run after state has been
                // saved, when a plain dismiss may throw. Dialogs that are no longer added are
                // skipped.
                dialogFragment.dismissAllowingStateLoss()
            }
        }
    }

    companion object {
        const val EXTRA_SELECT_U_CHAT = "select_u_chat"

        /**
         * The intent carries the UChat choice as a boolean extra, which defaults to false (the VIP
         * tab).
         */
        fun createIntent(context: Context, selectUChat: Boolean = false): Intent =
            Intent(context, VipCenterActivity::class.java).putExtra(EXTRA_SELECT_U_CHAT, selectUChat)
    }
}
