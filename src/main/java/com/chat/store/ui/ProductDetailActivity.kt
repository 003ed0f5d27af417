package com.chat.store.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.obmeren.base.db.wkdb.manager.channel.MyChannelSyncManager
import com.chat.api.entity.chanel.GroupInfo
import com.chat.api.help.MediaUrlHelp
import com.chat.api.response.UCoinProduct
import com.chat.base.act.WKWebViewActivity
import com.chat.base.brand.BrandLinks
import com.chat.base.task.AppTaskScope
import com.chat.base.ui.Theme
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKToastUtils
import com.chat.base.views.dialog.CancelConfirmDialog
import com.chat.compose.components.WKComposeTheme
import com.chat.compose.components.WKEdgeToEdgePage
import com.chat.compose.components.WKEmptyState
import com.chat.compose.components.WKPageSvgaLoading
import com.chat.compose.components.pageTopBar
import com.chat.payment.model.OrderInfo
import com.chat.payment.model.PaymentResult
import com.chat.payment.ui.CashierBottomSheet
import com.chat.store.R
import com.chat.store.data.toStoreProduct
import com.chat.store.domain.StoreLoadStatus
import com.chat.store.domain.StoreProduct
import com.chat.store.domain.StoreProductDestination
import com.chat.store.domain.StoreRepository
import com.chat.store.domain.StoreRestoreResult
import com.chat.store.domain.StoreText
import com.chat.store.domain.findServiceForProduct
import com.chat.store.domain.isUCoinProduct
import com.chat.store.domain.isUCoinRechargeProduct
import com.chat.wkvip.vipcenter.VipCenterActivity
import com.chat.wkvip.vipcenter.VipForOtherViewModel
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * 商品详情页：使用 Compose 呈现商品、购买、赠送与充值流程。
 */
@AndroidEntryPoint
class ProductDetailActivity : AppCompatActivity() {

    @Inject
    lateinit var repository: StoreRepository

    private val recipientViewModel: VipForOtherViewModel by viewModels()
    private val purchaseViewModel: UCoinPurchaseViewModel by viewModels()
    private val selectedGroup by lazy {
        val json = intent.getStringExtra("store_selected_group")
        if (json != null) Gson().fromJson(json, GroupInfo::class.java) else null
    }
    private val memberProduct by lazy {
        val json = intent.getStringExtra("store_group_member_product")
        if (json != null) {
            Gson().fromJson(json, UCoinProduct::class.java)
                .toStoreProduct(
                    title = "",
                    resourceScene = "groupMemberEnlarge",
                    resolveUrl = MediaUrlHelp::getShowUrl
                )
        } else {
            null
        }
    }
    private var productLoadStatus by mutableStateOf(StoreLoadStatus.IDLE)
    /**
     * Built once on first access, without synchronization.
     */
    private val storeUserInfo by lazy(LazyThreadSafetyMode.NONE) {
        buildUserInfoWithDefaults()
    }
    private var openingCashier = false

    override fun onCreate(savedInstanceState: Bundle?) {
        val isDarkMode = Theme.getDarkModeStatus(this)
        enableEdgeToEdge(
            statusBarStyle = if (isDarkMode) {
                SystemBarStyle.dark(Color.TRANSPARENT)
            } else {
                SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
            },
            navigationBarStyle = if (isDarkMode) {
                SystemBarStyle.dark(Color.TRANSPARENT)
            } else {
                SystemBarStyle.light(
                    Color.WHITE,
                    Color.argb(0x80, 0x1B, 0x1B, 0x1B)
                )
            }
        )
        // 系统重建余额不足弹窗时，使用带确认回调的实例。
        supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
                return if (className == CancelConfirmDialog::class.java.name) {
                    insufficientBalanceDialog()
                } else {
                    super.instantiate(classLoader, className)
                }
            }
        }
        super.onCreate(savedInstanceState)
        // Keeps the system from drawing its own contrast scrim over the transparent navigation bar
        // on API 29+.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }
        val productId = intent.getStringExtra(EXTRA_PRODUCT_ID)
        // A group-member product comes fully from the intent JSON, so only the id-based path
        // restores from the repository.
        if (memberProduct == null) restoreProduct(productId)
        val product = productId?.let(repository::getProductById)
        val productDestination = product?.destination
        // A null product has a null destination and is not redirected. Non-UCoin VIP and UCHAT
        // products leave for VipCenterActivity before any content is set, and the flag is true
        // only for UCHAT.
        if (
            product?.currency != "UCoin" &&
            (productDestination == StoreProductDestination.VIP ||
                productDestination == StoreProductDestination.UCHAT)
        ) {
            startActivity(
                VipCenterActivity.createIntent(
                    this,
                    productDestination == StoreProductDestination.UCHAT
                )
            )
            finish()
            return
        }

        setContent {
            WKComposeTheme(isDark = isDarkMode) {
                val uiState by repository.state.collectAsStateWithLifecycle()
                // Re-evaluated on each composition, so a product restored into the repository
                // later replaces the loading state. The intent product takes precedence over the
                // repository lookup.
                val product = (memberProduct ?: productId?.let(repository::getProductById))
                    ?.applyUserSignToProduct(storeUserInfo)
                val rawRecipientState by recipientViewModel.searchState.collectAsStateWithLifecycle()
                val selfUid = UserSpUtils.getUid()
                val selfErrorRes = if (product?.isUCoinRechargeProduct() == true) {
                    R.string.store_recharge_self_error
                } else {
                    R.string.store_gift_self_error
                }
                // A search that resolves to the current user is turned into an error, worded for
                // recharge or for gift. The same check is repeated in purchase().
                val recipientState = rawRecipientState.withSelfSearchResult(
                    selfUid = selfUid,
                    selfMessage = getString(selfErrorRes)
                )
                val purchaseState by purchaseViewModel.state.collectAsStateWithLifecycle()
                val currentGroup = selectedGroup

                // Runs only for products whose service needs a group type. Without a group number,
                // or with a group of a different type, the group service page opens and this page
                // finishes.
                LaunchedEffect(product?.id, currentGroup) {
                    val groupProduct = product ?: return@LaunchedEffect
                    val service = groupProduct.findServiceForProduct()
                        ?.takeIf { it.requiredGroupType != null }
                        ?: return@LaunchedEffect
                    if (currentGroup?.groupNo.isNullOrBlank() ||
                        currentGroup?.groupType != service.requiredGroupType
                    ) {
                        // 没有群上下文或群类型不符时，先进入群服务页。
                        startActivity(
                            GroupServiceActivity.createIntent(
                                context = this@ProductDetailActivity,
                                productId = groupProduct.id,
                                service = service,
                                productName = groupProduct.name.resolveText(this@ProductDetailActivity)
                            )
                        )
                        finish()
                    }
                }
                // clearResult() resets message and insufficientBalance, which restarts this effect
                // with nothing to show. The same message can then trigger a toast again later.
                LaunchedEffect(purchaseState.message, purchaseState.insufficientBalance) {
                    if (purchaseState.insufficientBalance) showInsufficientBalance()
                    purchaseState.message?.let { message ->
                        val finalMessage = message.ifBlank {
                            getString(R.string.store_group_payment_failed)
                        }
                        WKToastUtils.getInstance().showToast(finalMessage)
                    }
                    purchaseViewModel.clearResult()
                }
                // Keyed by done and the product id. Products tied to a service finish through the
                // success dialog below; all others toast, set RESULT_OK and finish here.
                LaunchedEffect(purchaseState.done, product?.id) {
                    if (purchaseState.done && product != null) {
                        // The channel sync runs in the app-wide scope so it outlives this
                        // activity's finish(). Cancellation is rethrown, and any other failure is
                        // dropped.
                        AppTaskScope.scope.launch {
                            try {
                                MyChannelSyncManager.syncMyChannel(
                                    source = "store_ucoin_payment",
                                    force = true
                                )
                            } catch (cancellation: CancellationException) {
                                throw cancellation
                            } catch (e: Exception) {
                                // 同步失败时忽略
                            }
                        }
                        if (product.findServiceForProduct() == null) {
                            toast(
                                if (purchaseState.isGift) {
                                    R.string.store_gift_success
                                } else {
                                    R.string.store_purchase_success
                                }
                            )
                            setResult(RESULT_OK)
                            finish()
                        }
                    }
                }
                if (product == null) {
                    WKEdgeToEdgePage(
                        backgroundColor = MaterialTheme.colorScheme.surface,
                        topBar = {
                            pageTopBar(
                                title = getString(R.string.store_product_details),
                                backContentDescription = getString(R.string.store_back),
                                onBack = ::finish,
                                containerColor = MaterialTheme.colorScheme.surface
                            )
                        },
                        content = {
                            when (productLoadStatus) {
                                StoreLoadStatus.IDLE,
                                StoreLoadStatus.LOADING -> WKPageSvgaLoading(
                                    text = getString(R.string.store_loading)
                                )

                                StoreLoadStatus.ERROR -> WKEmptyState(
                                    title = getString(R.string.store_load_failed),
                                    modifier = Modifier.fillMaxSize(),
                                    actions = {
                                        TextButton(onClick = { restoreProduct(productId) }) {
                                            Text(getString(R.string.store_retry))
                                        }
                                    }
                                )

                                StoreLoadStatus.CONTENT -> WKEmptyState(
                                    title = getString(R.string.store_product_unavailable),
                                    modifier = Modifier.fillMaxSize()
                                )
                            }
                        }
                    )
                } else {
                    ProductDetailScreen(
                        product = product,
                        isBusy = uiState.isOperationRunning ||
                            purchaseState.pending ||
                            purchaseState.done,
                        onBack = ::finish,
                        onOpenAgreement = { agreement ->
                            val url = when (agreement) {
                                StoreAgreement.USER -> BrandLinks.userAgreementUrl()
                                StoreAgreement.VIRTUAL_PROP -> BrandLinks.virtualPropAgreementUrl()
                            }
                            startActivity(
                                Intent(this@ProductDetailActivity, WKWebViewActivity::class.java)
                                    .putExtra("url", url)
                            )
                        },
                        onPurchase = { mode, note -> purchase(product, mode, note) },
                        recipientState = recipientState,
                        onQueryChanged = recipientViewModel::onUserIdChanged,
                        onSearchRetry = recipientViewModel::retry,
                        selectedGroup = currentGroup,
                        balanceFailed = uiState.balanceFailed,
                        onRetryBalance = { lifecycleScope.launch { repository.refreshBalance() } }
                    )

                    if (purchaseState.done) {
                        product.findServiceForProduct()?.let { service ->
                            showSuccessDialog(
                                service = service,
                                group = currentGroup,
                                onDismiss = {
                                    setResult(RESULT_OK)
                                    finish()
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // 重建后的收银台重新绑定充值结果回调。
        supportFragmentManager.fragments
            .filterIsInstance<CashierBottomSheet>()
            .forEach { it.setOnPaymentResultListener(::onRechargeResult) }
    }

    private fun onRechargeResult(result: PaymentResult) {
        when (result) {
            is PaymentResult.Success -> {
                // The page stays open after a successful recharge. RESULT_OK is set, and the
                // balance refresh runs in the app-wide scope.
                setResult(RESULT_OK)
                toast(com.chat.wkvip.R.string.pay_success)
                // 充值成功后刷新余额。
                AppTaskScope.scope.launch {
                    repository.refreshBalance()
                }
            }

            is PaymentResult.Failed -> {
                WKToastUtils.getInstance().showToast(result.message)
            }
        }
    }

    private fun purchase(product: StoreProduct, mode: PurchaseMode, note: String) {
        // Gifting is allowed only for UCoin products. Nothing starts while a repository operation
        // runs, or when purchase or price is unavailable.
        if ((mode == PurchaseMode.GIFT && !product.isUCoinProduct()) ||
            repository.state.value.isOperationRunning ||
            !product.purchaseAvailable ||
            !product.priceAvailable
        ) return
        val selfUid = UserSpUtils.getUid()
        val selfErrorRes = if (product.isUCoinRechargeProduct()) {
            R.string.store_recharge_self_error
        } else {
            R.string.store_gift_self_error
        }
        // Read from the view model's current value rather than the composed state, so the click
        // acts on the latest search.
        val recipientState = recipientViewModel.searchState.value
            .withSelfSearchResult(
                selfUid = selfUid,
                selfMessage = getString(selfErrorRes)
            )
        // A gift needs a ready recipient for the given note, and the uid is taken only in GIFT
        // mode.
        if (mode == PurchaseMode.GIFT && !recipientState.isRecipientReady(note)) return
        val recipientUid = if (mode == PurchaseMode.GIFT) {
            recipientState.selectedRecipient?.userId
        } else {
            null
        }
        if (product.isUCoinRechargeProduct()) {
            recharge(product, recipientUid)
            return
        }
        if (product.currency == "UCoin") {
            val currentState = repository.state.value
            // The local balance check applies only once the balance is loaded. Otherwise the
            // request goes ahead and insufficientBalance comes back in purchaseState.
            if (currentState.isBalanceReady &&
                currentState.balanceAmount < product.price
            ) {
                showInsufficientBalance()
                return
            }
            // Only UCoin-priced products with a server id reach the purchase view model.
            product.serverProductId?.let { serverProductId ->
                purchaseViewModel.purchase(
                    productId = serverProductId,
                    service = product.findServiceForProduct(),
                    group = selectedGroup,
                    recipientUid = recipientUid,
                    selfUid = selfUid
                )
            }
        }
    }

    private fun recharge(product: StoreProduct, recipientUid: String?) {
        // A missing or blank server id opens nothing. The cashier is also skipped when fragments
        // are already present or state is saved, because a transaction committed after
        // onSaveInstanceState throws IllegalStateException.
        val serverProductId = product.serverProductId?.takeIf { it.isNotBlank() } ?: return
        if (openingCashier || supportFragmentManager.isStateSaved ||
            supportFragmentManager.fragments.any { it is CashierBottomSheet }
        ) return
        // Guards against re-entry while the sheet is being shown. It is reset in finally, so later
        // calls are not blocked even if show throws.
        openingCashier = true
        try {
            val subject = when (val name = product.name) {
                is StoreText.Local -> getString(name.resId)
                is StoreText.Remote -> name.text
            }
            val orderInfo = OrderInfo(
                orderNo = serverProductId,
                subject = subject,
                amount = product.priceText,
                payeeUid = recipientUid
            )
            CashierBottomSheet.show(
                supportFragmentManager,
                orderInfo,
                ::onRechargeResult
            )
            // 立即执行挂起的 Fragment 事务。
            supportFragmentManager.executePendingTransactions()
        } finally {
            openingCashier = false
        }
    }

    private fun restoreProduct(productId: String?) {
        // A second call while loading is ignored. A null productId gives a null result, which maps
        // to CONTENT and so shows the unavailable state.
        if (productLoadStatus == StoreLoadStatus.LOADING) return
        productLoadStatus = StoreLoadStatus.LOADING
        lifecycleScope.launch {
            try {
                val result = productId?.let { repository.restoreProduct(it) }
                productLoadStatus = if (result == StoreRestoreResult.FAILED) {
                    StoreLoadStatus.ERROR
                } else {
                    StoreLoadStatus.CONTENT
                }
            } catch (cancellation: CancellationException) {
                // Back to IDLE on cancellation so a later call is not blocked by a stale LOADING.
                productLoadStatus = StoreLoadStatus.IDLE
                throw cancellation
            } catch (exception: Exception) {
                productLoadStatus = StoreLoadStatus.ERROR
            }
        }
    }
    /**
     * Confirm opens StoreActivity so the user can top up.
     */
    private fun insufficientBalanceDialog() = CancelConfirmDialog(
        content = getString(R.string.store_balance_insufficient_recharge),
        cancelText = getString(R.string.store_cancel),
        confirmText = getString(R.string.store_go_recharge)
    ) { StoreActivity.start(this) }

    private fun showInsufficientBalance() {
        // Skipped after state is saved, and deduplicated by tag so repeated signals show one
        // dialog.
        if (!supportFragmentManager.isStateSaved &&
            supportFragmentManager.findFragmentByTag("store_insufficient_balance") == null
        ) {
            insufficientBalanceDialog().show(
                supportFragmentManager,
                "store_insufficient_balance"
            )
        }
    }

    private fun toast(resId: Int) {
        WKToastUtils.getInstance().showToast(getString(resId))
    }

    companion object {
        private const val EXTRA_PRODUCT_ID = "store_product_id"

        fun createIntent(context: Context, productId: String): Intent {
            return Intent(context, ProductDetailActivity::class.java)
                .putExtra(EXTRA_PRODUCT_ID, productId)
        }

        fun createIntentWithGroup(
            context: Context,
            productId: String,
            selection: GroupSelection
        ): Intent {
            // The group goes in as Gson JSON and the product JSON is passed through unchanged.
            // Both are parsed lazily from the intent.
            return createIntent(context, productId)
                .putExtra(
                    "store_selected_group",
                    Gson().toJson(selection.groupInfo)
                )
                .putExtra("store_group_member_product", selection.selectedProductJson)
        }
    }
}
