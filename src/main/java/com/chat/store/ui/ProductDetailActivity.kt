/*
 * Shows one store product in Compose and runs its purchase flows: paying in UCoin, gifting to
 * another user, and opening a cashier sheet for recharge products. onCreate picks the product from
 * a group-member product passed as JSON in the intent, or else looks it up by id in
 * StoreRepository. It sends the user to the VIP center or to a group service page when the product
 * is handled there. ProductDetailScreen draws the product and reports buy clicks to purchase(),
 * which checks repository state and the recipient search before calling UCoinPurchaseViewModel or
 * recharge(). Results return through the view model state, watched in LaunchedEffects, and through
 * onRechargeResult; the balance dialog and cashier sheet are re-bound after the system recreates
 * them.
 */
package com.chat.store.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color as GraphicsColor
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
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.chat.compose.components.WKAvatar
import com.chat.wkvip.vipcenter.RecipientError
import com.chat.wkvip.vipcenter.RecipientSearchState

/**
 * 商品详情页：使用 Compose 呈现商品、购买、赠送与充值流程。
 */
@AndroidEntryPoint
class ProductDetailActivity : Hilt_ProductDetailActivity() {

    /**
     * Used for product lookup and restore, the shared operationInProgress and balance state, and
     * balance refresh. Hilt fills it during super.onCreate, and onCreate reads it only after that
     * call.
     */
    @Inject
    lateinit var repository: StoreRepository

    /**
     * Holds the recipient search for gifting or recharging another user. The screen collects it as
     * Compose state, and purchase() reads its current value directly so the check uses the newest
     * search result.
     */
    private val recipientViewModel: VipForOtherViewModel by viewModels()
    /**
     * Runs UCoin payments. Its state drives the busy flag, the error toast, the
     * insufficient-balance dialog and the exit on success.
     */
    private val purchaseViewModel: UCoinPurchaseViewModel by viewModels()
    /**
     * Group context, decoded on first access from the JSON that createIntentWithGroup puts under
     * this key. It is null when the extra is absent, and then group-bound services are sent to
     * GroupServiceActivity.
     */
    private val selectedGroup by lazy {
        val json = intent.getStringExtra("store_selected_group")
        if (json != null) Gson().fromJson(json, GroupInfo::class.java) else null
    }
    /**
     * When this extra is present it replaces the repository lookup entirely, and onCreate skips
     * restoreProduct. The product is built with an empty fallback id, the "groupMemberEnlarge"
     * subtype, and image URLs resolved through MediaUrlHelp.resolveUrl.
     */
    private val memberProduct by lazy {
        val json = intent.getStringExtra("store_group_member_product")
        if (json != null) {
            Gson().fromJson(json, UCoinProduct::class.java)
                .toStoreProduct(
                    fallbackId = "",
                    fallbackSubType = "groupMemberEnlarge",
                    resolveImageUrl = MediaUrlHelp::resolveUrl
                )
        } else {
            // Without the extra, the product comes from StoreRepository by id.
            null
        }
    }
    /**
     * Compose state that is read only while no product is resolved. restoreProduct moves it from
     * IDLE to LOADING and then to CONTENT or ERROR, and back to IDLE if the load is cancelled.
     */
    private var productLoadStatus by mutableStateOf(StoreLoadStatus.IDLE)
    /**
     * Built once, on first use inside setContent. LazyThreadSafetyMode.NONE skips locking because
     * only composition on the main thread reads it.
     */
    private val storeUserInfo by lazy(LazyThreadSafetyMode.NONE) {
        buildUserInfo()
    }
    /**
     * Re-entry guard for recharge(). It is true only while the cashier sheet is being shown
     * synchronously, so a nested call made during executePendingTransactions returns early.
     */
    private var openingCashier = false

    /**
     * Edge-to-edge styling and the fragment factory must be set before super.onCreate, because
     * restored fragments are created inside that call using whichever factory is installed at that
     * moment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val isDarkMode = Theme.getDarkModeStatus(this)
        // Status bars are transparent in both modes. The light navigation bar takes the explicit
        // colors given below instead of the defaults.
        enableEdgeToEdge(
            statusBarStyle = if (isDarkMode) {
                SystemBarStyle.dark(GraphicsColor.TRANSPARENT)
            } else {
                SystemBarStyle.light(GraphicsColor.TRANSPARENT, GraphicsColor.TRANSPARENT)
            },
            navigationBarStyle = if (isDarkMode) {
                SystemBarStyle.dark(GraphicsColor.TRANSPARENT)
            } else {
                SystemBarStyle.light(
                    GraphicsColor.WHITE,
                    GraphicsColor.argb(0x80, 0x1B, 0x1B, 0x1B)
                )
            }
        )
        // 系统重建余额不足弹窗时，使用带确认回调的实例。
        supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            // After recreation, FragmentManager rebuilds dialogs by class name, and that would
            // drop the constructor content and confirm lambda. Every CancelConfirmDialog restored
            // in this activity is therefore rebuilt as the insufficient-balance dialog, with its
            // text and recharge action.
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
                return if (className == CancelConfirmDialog::class.java.name) {
                    insufficientBalanceDialog()
                } else {
                    super.instantiate(classLoader, className)
                }
            }
        }
        super.onCreate(savedInstanceState)
        // isNavigationBarContrastEnforced exists from API 29 (Q). Turning it off stops the system
        // from drawing its own scrim behind the transparent navigation bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }
        // May be null if the activity was started without createIntent; later lookups then resolve
        // no product.
        val productId = intent.getStringExtra(EXTRA_PRODUCT_ID)
        // Starts an asynchronous restore and returns at once, so the findProduct call on the next
        // line sees only products the repository already holds.
        if (memberProduct == null) restoreProduct(productId)
        val product = productId?.let(repository::findProduct)
        val productDestination = product?.destination
        // Products not priced in "UCoin" whose destination is VIP or UCHAT belong to the VIP
        // center. For example, a UCHAT product in another currency opens VipCenterActivity with
        // true and closes this page. A null product has a null destination, so it stays here. The
        // check runs once, against this synchronous lookup.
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
            // finish() followed by return skips setContent, so no screen is composed for a
            // redirected product.
            finish()
            return
        }

        setContent {
            WKComposeTheme(isDark = isDarkMode) {
                // Collected so that changes to repository state, such as a restored product or a
                // finished operation, recompose the page.
                val uiState by repository.state.collectAsStateWithLifecycle()
                // Re-evaluated on every recomposition. A product that the repository gains after
                // restoreProduct appears on the next recomposition, for example the one caused by
                // productLoadStatus changing.
                val product = (memberProduct ?: productId?.let(repository::findProduct))
                    ?.let { applyUserSignToProduct(it, storeUserInfo) }
                val rawRecipientState by recipientViewModel.searchState.collectAsStateWithLifecycle()
                val selfUid = UserSpUtils.getUid()
                // A recharge product uses the recharge wording when the user enters their own id;
                // every other product uses the gift wording.
                val selfErrorRes = if (product?.isUCoinRechargeProduct() == true) {
                    R.string.store_recharge_self_error
                } else {
                    R.string.store_gift_self_error
                }
                // The raw search state is combined with the current uid and the self-error
                // message. purchase() repeats the same derivation, so the enabled button and the
                // final purchase check judge the same recipient.
                val recipientState = rawRecipientState.withSelfSearchResult(
                    selfUid = selfUid,
                    selfMessage = getString(selfErrorRes)
                )
                val purchaseState by purchaseViewModel.state.collectAsStateWithLifecycle()
                val currentGroup = selectedGroup

                // Keyed on product id and group, so it runs again when the product id resolves
                // from null. It does nothing for products without a service, or whose service has
                // no requiredGroupType.
                LaunchedEffect(product?.id, currentGroup) {
                    val groupProduct = product ?: return@LaunchedEffect
                    val service = groupProduct.findServiceForProduct()
                        ?.takeIf { it.requiredGroupType != null }
                        ?: return@LaunchedEffect
                    // A blank group number, or a groupType that differs from the service's
                    // requiredGroupType, means this page cannot buy the service for a group. The
                    // user is sent to the group service page for this product instead, and this
                    // page closes.
                    if (currentGroup?.groupNo.isNullOrBlank() ||
                        currentGroup?.groupType != service.requiredGroupType
                    ) {
                        // 没有群上下文或群类型不符时，先进入群服务页。
                        startActivity(
                            GroupServiceActivity.createIntent(
                                context = this@ProductDetailActivity,
                                productId = groupProduct.id,
                                service = service,
                                title = resolveText(groupProduct.name, this@ProductDetailActivity)
                            )
                        )
                        finish()
                    }
                }
                // Each outcome is shown once: the dialog opens for insufficient balance, the error
                // is toasted (a blank message becomes the generic failure string), then
                // clearResult resets the state. The effect also runs on first composition, when
                // there is nothing to show.
                LaunchedEffect(purchaseState.error, purchaseState.insufficientBalance) {
                    if (purchaseState.insufficientBalance) showInsufficientBalance()
                    purchaseState.error?.let { message ->
                        val finalMessage = message.ifBlank {
                            getString(R.string.store_group_payment_failed)
                        }
                        WKToastUtils.getInstance().showToast(finalMessage)
                    }
                    purchaseViewModel.clearResult()
                }
                // Keyed on success and product id, so a success is handled once per product. The
                // channel sync runs on AppTaskScope rather than this activity's scope, so it
                // continues after finish().
                LaunchedEffect(purchaseState.success, product?.id) {
                    if (purchaseState.success && product != null) {
                        AppTaskScope.scope.launch {
                            try {
                                // Forced sync under the "store_ucoin_payment" source. Cancellation
                                // is rethrown so the coroutine still stops cooperatively. Any
                                // other exception is dropped and does not affect the purchase
                                // result.
                                MyChannelSyncManager.syncMyChannel(
                                    from = "store_ucoin_payment",
                                    force = true
                                )
                            } catch (cancellation: CancellationException) {
                                throw cancellation
                            } catch (e: Exception) {
                                // 同步失败时忽略
                            }
                        }
                        // Plain products toast and close at once. Products tied to a group service
                        // stay open so the success dialog below can show, and that dialog closes
                        // the page when dismissed.
                        if (product.findServiceForProduct() == null) {
                            toast(
                                if (purchaseState.gifted) {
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
                // No product yet: the page shows loading, a retry on error, or an unavailable
                // message, depending on productLoadStatus.
                if (product == null) {
                    WKEdgeToEdgePage(
                        backgroundColor = MaterialTheme.colorScheme.surface,
                        topContent = {
                            pageTopBar(
                                title = getString(R.string.store_product_details),
                                backContentDescription = getString(R.string.store_back),
                                onBack = ::finish,
                                containerColor = MaterialTheme.colorScheme.surface
                            )
                        },
                        content = {
                            when (productLoadStatus) {
                                // IDLE shows loading too, because onCreate starts the restore
                                // right after setting content up.
                                StoreLoadStatus.IDLE,
                                StoreLoadStatus.LOADING -> WKPageSvgaLoading(
                                    message = getString(R.string.store_loading)
                                )

                                // Retry reuses the same id. restoreProduct ignores the tap if a
                                // load is already running.
                                StoreLoadStatus.ERROR -> WKEmptyState(
                                    title = getString(R.string.store_load_failed),
                                    modifier = Modifier.fillMaxSize(),
                                    actions = {
                                        TextButton(onClick = { restoreProduct(productId) }) {
                                            Text(getString(R.string.store_retry))
                                        }
                                    }
                                )

                                // The load finished but the repository still has no product with
                                // this id. A null id also ends here, because its restore result is
                                // null rather than FAILED.
                                StoreLoadStatus.CONTENT -> WKEmptyState(
                                    title = getString(R.string.store_product_unavailable),
                                    modifier = Modifier.fillMaxSize()
                                )
                            }
                        }
                    )
                } else {
                    // busy stays true after success, so the buy button remains disabled until the
                    // page finishes or the group success dialog is dismissed.
                    ProductDetailScreen(
                        product = product,
                        busy = uiState.operationInProgress ||
                            purchaseState.processing ||
                            purchaseState.success,
                        onBackClick = ::finish,
                        onAgreementClick = { agreement ->
                            val url = when (agreement) {
                                // Each agreement link opens its URL in WKWebViewActivity.
                                StoreAgreement.USER -> BrandLinks.userAgreementUrl()
                                StoreAgreement.VIRTUAL_PROP -> BrandLinks.virtualPropAgreementUrl()
                            }
                            startActivity(
                                Intent(this@ProductDetailActivity, WKWebViewActivity::class.java)
                                    .putExtra("url", url)
                            )
                        },
                        onPurchaseClick = { mode, note -> purchase(product, mode, note) },
                        recipientState = recipientState,
                        onRecipientChange = recipientViewModel::onUserIdChanged,
                        onRecipientClear = recipientViewModel::reset,
                        groupInfo = currentGroup,
                        balanceRefreshRequired = uiState.balanceRefreshFailed,
                        onBalanceRefresh = { lifecycleScope.launch { repository.refreshBalance() } }
                    )

                    // Shown only for products that resolve to a group service; plain products have
                    // already finished in the effect above.
                    if (purchaseState.success) {
                        product.findServiceForProduct()?.let { service ->
                            GroupServiceSuccessDialog(
                                service = service,
                                info = currentGroup,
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

    /**
     * A CashierBottomSheet restored by the system has lost its result lambda, so every resume
     * attaches onRechargeResult to any sheet currently attached.
     */
    override fun onResume() {
        super.onResume()
        // 重建后的收银台重新绑定充值结果回调。
        supportFragmentManager.fragments
            .filterIsInstance<CashierBottomSheet>()
            .forEach { it.setOnPaymentResultListener(::onRechargeResult) }
    }

    /**
     * A recharge success sets RESULT_OK but leaves the page open, so the user can keep buying with
     * the new balance. The balance refresh runs on AppTaskScope so it is not cancelled with this
     * activity. A failure only toasts the message from the result.
     */
    private fun onRechargeResult(result: PaymentResult) {
        when (result) {
            is PaymentResult.Success -> {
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

    /**
     * Entry point for the buy button. It quietly ignores the request when: gifting a product that
     * is not a UCoin product, another repository operation is running, or the product cannot be
     * bought or has no price.
     */
    private fun purchase(product: StoreProduct, mode: PurchaseMode, note: String) {
        if ((mode == PurchaseMode.GIFT && !product.isUCoinProduct()) ||
            repository.state.value.operationInProgress ||
            !product.purchaseAvailable ||
            !product.priceAvailable
        ) return
        val selfUid = UserSpUtils.getUid()
        val selfErrorRes = if (product.isUCoinRechargeProduct()) {
            R.string.store_recharge_self_error
        } else {
            R.string.store_gift_self_error
        }
        // Reads the view model value at click time instead of the composed snapshot, and applies
        // the same self check as the screen.
        val recipientState = recipientViewModel.searchState.value
            .withSelfSearchResult(
                selfUid = selfUid,
                selfMessage = getString(selfErrorRes)
            )
        // note is the recipient query text sent by the screen, so the gift goes ahead only when
        // that exact text has resolved to a ready recipient.
        if (mode == PurchaseMode.GIFT && !recipientState.isRecipientReady(note)) return
        // Only gifts name a recipient. A normal purchase sends a null recipient, which stands for
        // the buyer.
        val recipientUid = if (mode == PurchaseMode.GIFT) {
            recipientState.recipient?.uid
        } else {
            null
        }
        // Recharge products always go through the cashier sheet, whatever their currency, and
        // never through the UCoin purchase view model.
        if (product.isUCoinRechargeProduct()) {
            recharge(product, recipientUid)
            return
        }
        // Only products priced in "UCoin" are bought from the balance here. Other products that
        // are not recharge products do nothing on this path.
        if (product.currency == "UCoin") {
            val currentState = repository.state.value
            // The local check applies only when the balance is known. For example, a balance of 50
            // against a price of 60 opens the recharge dialog. An unknown balance lets the server
            // decide, and a shortfall then comes back as insufficientBalance.
            if (currentState.balanceAvailable &&
                currentState.balance < product.price
            ) {
                showInsufficientBalance()
                return
            }
            // A product with no serverProductId sends no request.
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

    /**
     * Opens the cashier for a recharge product, paying for the given recipient or for the buyer
     * when recipientUid is null. A blank server id returns without any message.
     */
    private fun recharge(product: StoreProduct, recipientUid: String?) {
        val serverProductId = product.serverProductId?.takeIf { it.isNotBlank() } ?: return
        // Skips the call when a show is already running, when the state is saved (a fragment
        // transaction committed after onSaveInstanceState throws), or when a cashier sheet is
        // already attached.
        if (openingCashier || supportFragmentManager.isStateSaved ||
            supportFragmentManager.fragments.any { it is CashierBottomSheet }
        ) return
        openingCashier = true
        try {
            // Local names are looked up in string resources and remote names are used as they are.
            // The result becomes the order description shown by the cashier.
            val subject = when (val name = product.name) {
                is StoreText.Local -> getString(name.resourceId)
                is StoreText.Remote -> name.value
            }
            val orderInfo = OrderInfo(
                productId = serverProductId,
                productDesc = subject,
                verifiedPrice = product.displayPrice,
                receiveUid = recipientUid
            )
            // The same onRechargeResult callback is re-attached in onResume if the sheet is
            // recreated.
            CashierBottomSheet.show(
                supportFragmentManager,
                orderInfo,
                ::onRechargeResult
            )
            // 立即执行挂起的 Fragment 事务。
            supportFragmentManager.executePendingTransactions()
        } finally {
            // Reset in finally, so an exception while building the order or showing the sheet does
            // not leave later recharges blocked.
            openingCashier = false
        }
    }

    /**
     * Loads the product into the repository so the composed lookup can find it. It never changes
     * the product directly; it only updates the status shown while the product is missing.
     */
    private fun restoreProduct(productId: String?) {
        // Ignores calls while a load is running, so repeated retry taps start only one request.
        if (productLoadStatus == StoreLoadStatus.LOADING) return
        productLoadStatus = StoreLoadStatus.LOADING
        lifecycleScope.launch {
            try {
                // A null id skips the request, and the null result counts as CONTENT. Only an
                // explicit FAILED result, or an exception, shows the error state.
                val result = productId?.let { repository.restoreProduct(it) }
                productLoadStatus = if (result == StoreRestoreResult.FAILED) {
                    StoreLoadStatus.ERROR
                } else {
                    StoreLoadStatus.CONTENT
                }
            } catch (cancellation: CancellationException) {
                productLoadStatus = StoreLoadStatus.IDLE
                throw cancellation
            } catch (exception: Exception) {
                productLoadStatus = StoreLoadStatus.ERROR
            }
        }
    }
    /**
     * Builds the insufficient-balance dialog, whose confirm button opens StoreActivity. It is
     * shared by the fragment factory and showInsufficientBalance, so a restored dialog keeps the
     * same text and action.
     */
    private fun insufficientBalanceDialog() = CancelConfirmDialog(
        content = getString(R.string.store_balance_insufficient_recharge),
        cancelText = getString(R.string.store_cancel),
        confirmText = getString(R.string.store_go_recharge)
    ) { StoreActivity.start(this) }

    /**
     * The fixed tag keeps more than one copy from showing at once. The isStateSaved check avoids a
     * show after onSaveInstanceState, and the dialog is simply not shown in that case.
     */
    private fun showInsufficientBalance() {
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
        /**
         * The key the product id is read under in onCreate; the group and member-product extras
         * use literal keys that must match the lazy readers above.
         */
        private const val EXTRA_PRODUCT_ID = "store_product_id"

        /**
         * Builds the plain entry intent with only the product id, so no group context and no
         * member product are present.
         */
        fun createIntent(context: Context, productId: String): Intent {
            return Intent(context, ProductDetailActivity::class.java)
                .putExtra(EXTRA_PRODUCT_ID, productId)
        }

        /**
         * Adds the group as Gson JSON and passes the member product JSON as given. The keys must
         * match selectedGroup and memberProduct, and when the member product extra is present it
         * wins over the id lookup.
         */
        fun createIntentWithGroup(
            context: Context,
            productId: String,
            selection: GroupSelection
        ): Intent {
            return createIntent(context, productId)
                .putExtra(
                    "store_selected_group",
                    Gson().toJson(selection.group)
                )
                .putExtra("store_group_member_product", selection.productJson)
        }
    }
}



/**
 * Draws the product, the mode choice, the recipient field and the checkout bar. It keeps only the
 * mode, the agreement checkbox and layout measurements, and reports everything else through
 * callbacks. The buy click sends the effective mode and the raw recipient query.
 */
@Composable
internal fun ProductDetailScreen(
    product: StoreProduct, busy: Boolean, onBackClick: () -> Unit, onAgreementClick: (StoreAgreement) -> Unit,
    onPurchaseClick: (PurchaseMode, String) -> Unit,
    recipientState: RecipientSearchState = RecipientSearchState(),
    onRecipientChange: (String) -> Unit = {}, onRecipientClear: () -> Unit = {},
    groupInfo: GroupInfo? = null, balanceRefreshRequired: Boolean = false,
    onBalanceRefresh: () -> Unit = {}
) {
    // Saved per product id, so it survives recreation and resets to UCOIN when a different product
    // is shown.
    var mode by rememberSaveable(product.id) {
        mutableStateOf(PurchaseMode.UCOIN)
    }
    // Products that are not UCoin products are always treated as UCOIN, even if a saved GIFT
    // choice is restored.
    val effectiveMode = if (product.isUCoinProduct()) mode else PurchaseMode.UCOIN
    val scrollRequester = remember { BringIntoViewRequester() }
    var recipientHeight by remember { mutableIntStateOf(0) }
    var viewportHeight by remember { mutableIntStateOf(0) }
    val recipientQuery = recipientState.query
    // Checked by default and saved across recreation, but not keyed by product, so the choice
    // carries over if the product changes.
    var agreed by rememberSaveable { mutableStateOf(true) }
    // Buying needs a price, availability, agreement and no busy state. In GIFT mode it also needs
    // a ready recipient: the query " u1", with a leading space, is not ready because it differs
    // from its trimmed form.
    val canPurchase = product.purchaseAvailable && product.priceAvailable
        && agreed && !busy && (effectiveMode != PurchaseMode.GIFT || recipientState.isReady(recipientQuery))
    // Scrolls the recipient area into view when GIFT is chosen. Both heights must be measured
    // first, otherwise there is no layout to bring into view.
    LaunchedEffect(effectiveMode, recipientHeight, viewportHeight) {
        if (effectiveMode == PurchaseMode.GIFT && recipientHeight > 0 && viewportHeight > 0) {
            scrollRequester.bringIntoView()
        }
    }
    WKEdgeToEdgePage(
        backgroundColor = MaterialTheme.colorScheme.background,
        topBackgroundColor = MaterialTheme.colorScheme.surface,
        bottomBackgroundColor = MaterialTheme.colorScheme.surface,
        topContent = {
            pageTopBar(
                title = stringResource(R.string.store_product_details),
                backContentDescription = stringResource(R.string.store_back),
                onBackClick = onBackClick,
                backgroundColor = MaterialTheme.colorScheme.surface
            )
        },
        bottomContent = {
            ProductCheckout(
                amountText = product.displayPrice,
                currencyText = product.currency,
                amountAvailable = product.priceAvailable,
                canBuy = product.purchaseAvailable,
                loading = busy,
                enabled = canPurchase,
                agreed = agreed,
                onAgreedChange = { agreed = it },
                onAgreementClick = onAgreementClick,
                onBuyClick = { onPurchaseClick(effectiveMode, recipientQuery) }
            )
        },
        content = {
            Column(Modifier.fillMaxSize()
                .onSizeChanged { viewportHeight = it.height }
                .verticalScroll(rememberScrollState())
                .background(storeProductSeparatorColor())) {
                // Offers a retry when the repository reports that the balance refresh failed.
                if (balanceRefreshRequired) {
                    StoreBalanceRefreshNotice(onRetry = onBalanceRefresh)
                }
                ProductHero(product = product)
                ProductPrice(product = product)
                ProductBenefits(product = product)
                groupInfo?.let {
                    StoreGroupRow(info = it)
                }
                HorizontalDivider(thickness = 10.dp, color = storeProductSeparatorColor())
                // The mode choice appears only for "UCoin"-priced or recharge products; only UCoin
                // products get both modes, and the others get a single UCOIN row.
                if (product.currency == "UCoin" || product.isUCoinRechargeProduct()) {
                    PurchaseModeSection(
                        mode = effectiveMode,
                        showAllModes = product.isUCoinProduct(),
                        isRechargeOther = product.isUCoinRechargeProduct(),
                        enabled = !busy,
                        onModeSelected = { mode = it }
                    )
                }
                // This wrapper is always composed, because it also holds the bottom divider. Its
                // measured height is therefore above zero outside GIFT mode too, which is why the
                // scroll effect also checks the mode.
                Column(
                    modifier = Modifier
                        .bringIntoViewRequester(scrollRequester)
                        .onSizeChanged { recipientHeight = it.height },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The recipient field exists only for UCoin products in GIFT mode. It is
                    // disabled while busy.
                    if (product.isUCoinProduct() && effectiveMode == PurchaseMode.GIFT) {
                        HorizontalDivider(thickness = 10.dp, color = storeProductSeparatorColor())
                        RecipientField(
                            queryText = recipientQuery,
                            enabled = !busy,
                            state = recipientState,
                            onQueryChange = onRecipientChange,
                            onClear = onRecipientClear
                        )
                    }
                    // The test tag lets UI tests find the last separator of the scrolling content.
                    HorizontalDivider(
                        modifier = Modifier.testTag("product_bottom_separator"),
                        thickness = 10.dp,
                        color = storeProductSeparatorColor()
                    )
                }
            }
        }
    )
}

@Composable
private fun ProductHero(product: StoreProduct) {
    // Fixed height of 217 dp with the artwork and name centered.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(217.dp)
            .background(MaterialTheme.colorScheme.surface),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        StoreProductArtwork(
            product = product,
            modifier = Modifier.size(width = 193.dp, height = 112.dp),
            useDetailImage = true
        )
        // The name goes through resolveComposeText, which turns a local or remote StoreText into a
        // display string.
        Text(
            text = resolveComposeText(product.name),
            modifier = Modifier.padding(top = 12.dp),
            style = MaterialTheme.typography.titleMedium
        )
    }
}

/**
 * A price row. An unavailable price shows the unavailable text in place of the amount, still
 * followed by the currency.
 */
@Composable
private fun ProductPrice(product: StoreProduct) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 58.dp)
            .background(storeProductPriceBackgroundColor())
            .padding(horizontal = 18.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = stringResource(R.string.store_discount_price),
            color = StoreColors.Error,
            fontSize = 14.sp,
            maxLines = 1
        )
        Text(
            text = if (product.priceAvailable) product.displayPrice else stringResource(R.string.store_amount_unavailable),
            color = StoreColors.Error,
            fontSize = 28.sp,
            fontFamily = StoreTypography.numericFont,
            fontWeight = FontWeight.Bold,
            maxLines = 1
        )
        Text(
            text = product.currency,
            modifier = Modifier.padding(start = 3.dp),
            color = StoreColors.Error,
            fontSize = 19.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1
        )
        // Shown only when an original price exists. It takes the remaining width, struck through
        // and cut with an ellipsis on one line.
        product.displayOriginalPrice?.let { originalPrice ->
            Text(
                text = "$originalPrice ${product.currency}",
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 14.dp),
                color = storeProductMutedTextColor(),
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
                textDecoration = TextDecoration.LineThrough,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/**
 * Lists the product benefits as bullet lines under a heading.
 */
@Composable
private fun ProductBenefits(product: StoreProduct) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface)
            .padding(start = 18.dp, top = 16.dp, end = 18.dp, bottom = 16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.store_benefits),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold
        )
        // Blank benefits are dropped. If none remain, the description becomes the only line, and
        // if that is blank too only the heading shows. For example, benefits ["", " "] with
        // description "Fast" give one bullet, "Fast".
        val benefits = product.benefits.map { resolveComposeText(it) }
            .filter { it.isNotBlank() }
            .ifEmpty {
                listOf(resolveComposeText(product.description)).filter { it.isNotBlank() }
            }
        Column(
            modifier = Modifier.padding(top = 12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            benefits.forEach { benefit ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = "•",
                        modifier = Modifier.width(16.dp),
                        color = storeCatalogDescriptionColor(),
                        fontSize = 14.sp,
                        lineHeight = 22.sp
                    )
                    Text(
                        text = benefit,
                        modifier = Modifier.weight(1f),
                        color = storeCatalogDescriptionColor(),
                        fontSize = 14.sp,
                        lineHeight = 22.sp
                    )
                }
            }
        }
    }
}

/**
 * Bottom bar with the total, the buy button and the agreement checkbox. The button label depends
 * only on canBuy, while enabled is the full purchase condition from the screen.
 */
@Composable
private fun ProductCheckout(
    amountText: String, currencyText: String, amountAvailable: Boolean, canBuy: Boolean, loading: Boolean, enabled: Boolean, agreed: Boolean,
    onAgreedChange: (Boolean) -> Unit, onAgreementClick: (StoreAgreement) -> Unit,
    onBuyClick: () -> Unit
) {
    // Also used as the button's contentDescription, so screen readers still hear a label while the
    // spinner replaces the text.
    val buyButtonLabel = stringResource(
        if (canBuy) R.string.store_buy_now else R.string.store_service_unavailable
    )
    val amountLabel = if (amountAvailable) {
        amountText
    } else {
        stringResource(R.string.store_amount_unavailable)
    }
    // One styled string holding label, amount and currency, allowed up to two lines before it is
    // cut.
    val totalPrice = buildAnnotatedString {
        withStyle(SpanStyle(color = MaterialTheme.colorScheme.onSurface, fontSize = 17.sp)) {
            append(stringResource(R.string.store_total))
        }
        withStyle(SpanStyle(
            color = StoreColors.Error,
            fontSize = 28.sp,
            fontFamily = StoreTypography.numericFont,
            fontWeight = FontWeight.Bold
        )) {
            append(
                amountLabel
            )
        }
        withStyle(SpanStyle(color = StoreColors.Error, fontSize = 19.sp, fontWeight = FontWeight.Medium)) {
            append(currencyText)
        }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 18.dp, end = 18.dp, top = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = totalPrice,
                modifier = Modifier.weight(1f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            Button(
                onClick = onBuyClick,
                modifier = Modifier.padding(start = 8.dp).width(120.dp).height(48.dp).semantics { contentDescription = buyButtonLabel },
                enabled = enabled,
                shape = RoundedCornerShape(24.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    contentColor = Color.White
                ),
                contentPadding = PaddingValues(horizontal = 8.dp)
            ) {
                if (loading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(22.dp),
                        color = Color.White,
                        strokeWidth = 2.dp
                    )
                } else {
                    Text(text = buyButtonLabel, fontSize = 16.sp, maxLines = 1)
                }
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 10.dp, end = 18.dp, top = 4.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A 40 dp round touch target around a 16 dp icon. Tapping it flips the agreed flag
            // held by the caller.
            Box(
                modifier = Modifier.size(40.dp).clip(RoundedCornerShape(20.dp)).clickable(role = Role.Checkbox) {
                    onAgreedChange(!agreed)
                },
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(
                        if (agreed) R.drawable.ic_store_radio_on
                        else R.drawable.ic_store_radio_off
                    ),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp)
                )
            }
            val userAgreement = stringResource(R.string.store_user_agreement)
            val virtualPropAgreement = stringResource(R.string.store_virtual_prop_agreement)
            // Both agreement names are put into the localized sentence, then found again by text
            // so each can become a link.
            val agreementText = stringResource(
                R.string.store_agreement,
                userAgreement,
                virtualPropAgreement
            )
            val annotatedText = buildAnnotatedString {
                append(agreementText)
                listOf(
                    userAgreement to StoreAgreement.USER,
                    virtualPropAgreement to StoreAgreement.VIRTUAL_PROP
                ).forEach { (text, agreement) ->
                    val start = agreementText.indexOf(text)
                    if (start >= 0) {
                        val link = LinkAnnotation.Clickable(
                            agreement.name,
                            styles = TextLinkStyles(SpanStyle(color = StoreColors.CatalogAccent)),
                            linkInteractionListener = { onAgreementClick(agreement) }
                        )
                        addLink(link, start, start + text.length)
                    }
                }
            }
            Text(
                text = annotatedText,
                modifier = Modifier.weight(1f),
                color = storeProductMutedTextColor(),
                fontSize = 13.sp
            )
        }
    }
}

/**
 * Radio rows for the purchase modes, disabled while busy. Selection is held by the caller.
 */
@Composable
private fun PurchaseModeSection(
    mode: PurchaseMode, showAllModes: Boolean, isRechargeOther: Boolean,
    enabled: Boolean,
    onModeSelected: (PurchaseMode) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // PurchaseMode.entries lists every mode in declaration order; without showAllModes only
        // the UCOIN row is offered.
        val modes = if (showAllModes) PurchaseMode.entries else listOf(PurchaseMode.UCOIN)
        modes.forEachIndexed { index, item ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 58.dp)
                    .selectable(
                        selected = mode == item,
                        enabled = enabled,
                        role = Role.RadioButton,
                        onClick = { onModeSelected(item) }
                    )
                    .padding(start = 18.dp, end = 18.dp, top = 10.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = buildPurchaseTitle(
                        mode = item,
                        isRechargeOther = isRechargeOther
                    ),
                    modifier = Modifier.weight(1f),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 16.sp
                )
                Image(
                    painter = painterResource(
                        if (mode == item) R.drawable.ic_store_radio_on
                        else R.drawable.ic_store_radio_off
                    ),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp)
                )
            }
            // Dividers go between rows only, so the last row has none.
            if (index < modes.lastIndex) {
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 18.dp),
                    color = storeProductDividerColor()
                )
            }
        }
    }
}

/**
 * Labels a mode row. Recharge products use their own wording: GIFT becomes the recharge-for-other
 * title and UCOIN the third-party payment title.
 */
@Composable
private fun buildPurchaseTitle(mode: PurchaseMode, isRechargeOther: Boolean): AnnotatedString {
    return if (mode == PurchaseMode.GIFT) {
        buildAnnotatedString {
            append(
                stringResourceCompat(
                    if (isRechargeOther) R.string.store_recharge_other_title else R.string.store_gift_title
                )
            )
            // Gifting outside the recharge flow is limited to UCoin
            if (!isRechargeOther) {
                withStyle(SpanStyle(color = MaterialTheme.colorScheme.onSurface, fontSize = 14.sp)) {
                    append(stringResourceCompat(R.string.store_gift_ucoin_only))
                }
            }
        }
    } else {
        AnnotatedString(
            stringResourceCompat(if (isRechargeOther) R.string.store_pay_third_party else purchaseModeLabel(mode))
        )
    }
}

/**
 * Labels for the normal flow. The when covers both modes, so adding a mode means adding a label
 * here.
 */
private fun purchaseModeLabel(mode: PurchaseMode): Int = when (mode) {
    PurchaseMode.UCOIN -> R.string.store_pay_ucoin
    PurchaseMode.GIFT -> R.string.store_gift
}

/**
 * Text field for the recipient id, followed by search status, error and the resolved recipient.
 */
@Composable
private fun RecipientField(
    queryText: String, enabled: Boolean = true, state: RecipientSearchState,
    onQueryChange: (String) -> Unit, onClear: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BasicTextField(
            value = queryText,
            onValueChange = onQueryChange,
            modifier = Modifier.fillMaxWidth().heightIn(min = 57.dp),
            enabled = enabled,
            textStyle = MaterialTheme.typography.bodyLarge.copy(
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 16.sp
            ),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
            singleLine = true,
            decorationBox = { innerTextField ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 57.dp)
                        .padding(horizontal = 18.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // The hint shows only while the query is empty, drawn under the actual text
                    // field.
                    if (queryText.isEmpty()) {
                        Text(
                            text = stringResource(R.string.store_recipient_hint),
                            color = storeProductMutedTextColor(),
                            fontSize = 16.sp
                        )
                    }
                    innerTextField()
                }
            }
        )
        // While disabled, for example during a purchase, status, error and recipient lines are all
        // hidden.
        if (enabled) {
            // Known error codes map to fixed strings; otherwise the free-form errorMessage is
            // shown, and no error row appears when it is null.
            val errorText = when (state.error) {
                RecipientError.DESTROYED -> stringResource(com.chat.wkvip.R.string.recipient_destroyed)
                RecipientError.BANNED -> stringResource(com.chat.wkvip.R.string.recipient_banned)
                RecipientError.UNAVAILABLE -> stringResource(com.chat.wkvip.R.string.recipient_unavailable)
                null -> state.errorMessage
            }
            if (state.loading) {
                Text(
                    text = stringResource(com.chat.wkvip.R.string.recipient_searching),
                    modifier = Modifier.padding(horizontal = 18.dp, vertical = 8.dp),
                    color = storeProductMutedTextColor()
                )
            }
            errorText?.let { message ->
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 18.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Text(
                        text = message,
                        modifier = Modifier.weight(1f).padding(vertical = 4.dp),
                        color = StoreColors.Error,
                        fontSize = 13.sp
                    )
                    // Clears the search through onRecipientClear so the user can enter another id.
                    TextButton(onClick = onClear) {
                        Text(stringResourceCompat(R.string.store_retry))
                    }
                }
            }
            state.recipient?.let { recipient ->
                Row(
                    modifier = Modifier.padding(horizontal = 18.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Shows the resolved recipient's avatar by uid and avatar key, with channel
                    // type 1.
                    WKAvatar(
                        channelId = recipient.uid,
                        channelType = 1,
                        avatarKey = recipient.avatar,
                        size = 40.dp
                    )
                    Text(
                        text = recipient.name,
                        modifier = Modifier.padding(start = 10.dp),
                        fontSize = 14.sp
                    )
                }
            }
        }
    }
}

// A gift recipient is usable only once the settled query has resolved to a recipient without errors
fun RecipientSearchState.isReady(query: String): Boolean =
    query == query.trim() && query.isNotEmpty() && !loading &&
        error == null && errorMessage == null && recipient != null

// Attaches the message only while the given user is still the selected recipient
fun RecipientSearchState.withRecipientError(uid: String, message: String): RecipientSearchState {
    // Applies only while the given non-blank uid is still the recipient. For example, with
    // recipient "u1", calling it with "u1" sets the message, while "u2" or "" returns the state
    // unchanged.
    if (recipient?.uid == uid && uid.isNotBlank()) {
        return copy(errorMessage = message)
    }
    return this
}

/**
 * Thin wrappers around stringResource. The Int and Long overloads are chosen over the vararg form
 * for a single numeric argument, because Kotlin prefers the non-vararg match.
 */
@Composable
private fun stringResourceCompat(id: Int): String = stringResource(id)

@Composable
private fun stringResourceCompat(id: Int, arg: Int): String = stringResource(id, arg)

@Composable
private fun stringResourceCompat(id: Int, arg: Long): String = stringResource(id, arg)

@Composable
private fun stringResourceCompat(id: Int, vararg formatArgs: Any): String = stringResource(id, *formatArgs)
