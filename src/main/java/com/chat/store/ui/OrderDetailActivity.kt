/*
 * Shows one store order, found by the id in its launch intent, and lets the user pay, cancel, buy
 * the same product again or copy the order number. onCreate starts a restore of the saved order
 * and sets Compose content that reads the order from the repository's state stream, falling back
 * to a direct lookup. While the screen is started, the order state is refreshed and a clock value
 * is updated once per second for the detail screen. If no order is found, a placeholder page is
 * chosen by orderLoadStatus, which restoreOrder moves through LOADING to CONTENT or ERROR. Paying
 * and cancelling go through a confirm dialog and then a repository call on lifecycleScope.
 */
package com.chat.store.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.chat.base.ui.Theme
import com.chat.base.util.WKToastUtils
import com.chat.base.views.dialog.CancelConfirmDialog
import com.chat.compose.components.WKComposeTheme
import com.chat.compose.components.WKEdgeToEdgePage
import com.chat.compose.components.WKEmptyState
import com.chat.compose.components.WKPageSvgaLoading
import com.chat.compose.components.pageTopBar
import com.chat.store.R
import com.chat.store.domain.StoreActionResult
import com.chat.store.domain.StoreLoadStatus
import com.chat.store.domain.StoreRepository
import com.chat.store.domain.StoreRestoreResult
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
class OrderDetailActivity : Hilt_OrderDetailActivity() {
    @Inject
    lateinit var repository: StoreRepository
    /**
     * Compose state, so each change made by restoreOrder recomposes the page shown when no order
     * is found.
     */
    private var orderLoadStatus by mutableStateOf(StoreLoadStatus.IDLE)
    /**
     * Built on first use and not synchronized, so it must only be read from the main thread, as
     * the composition does.
     */
    private val storeUserInfo: StoreUserInfo by lazy(LazyThreadSafetyMode.NONE) {
        buildUserInfo()
    }
    /**
     * Registered as a field initializer because launchers must exist before the activity is
     * started. When the product screen returns OK, its result data is passed up unchanged and this
     * screen closes.
     */
    private val buyAgainLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                setResult(RESULT_OK, result.data)
                finish()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        val darkModeStatus = Theme.getDarkModeStatus(this)
        // Transparent bars in dark mode. In light mode the navigation bar uses a half-opaque dark
        // scrim (alpha 128 of 255) for contrast.
        enableEdgeToEdge(
            statusBarStyle = if (darkModeStatus) {
                SystemBarStyle.dark(Color.TRANSPARENT)
            } else {
                SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
            },
            navigationBarStyle = if (darkModeStatus) {
                SystemBarStyle.dark(Color.TRANSPARENT)
            } else {
                SystemBarStyle.light(Color.WHITE, Color.argb(128, 27, 27, 27))
            }
        )
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Stops the system from adding its own scrim on top of the bar style chosen above.
            window.isNavigationBarContrastEnforced = false
        }
        // May be null if the activity was started without newIntent. restoreOrder then ends in
        // CONTENT, and the page shows "order unavailable".
        val orderId = intent.getStringExtra(EXTRA_ORDER_ID)
        restoreOrder(orderId)
        setContent {
            WKComposeTheme(darkModeStatus) {
                val state by repository.state.collectAsStateWithLifecycle()
                // Remembered across recompositions. Each write in the loop below recomposes the
                // screen with the new currentTime.
                val now = remember { mutableLongStateOf(System.currentTimeMillis()) }
                val lifecycle = LocalLifecycleOwner.current.lifecycle
                // Keyed on the order id and lifecycle. repeatOnLifecycle cancels the loop on stop
                // and restarts it on start, so each return to the screen refreshes at once.
                LaunchedEffect(orderId, lifecycle) {
                    // While started, refresh orders and tick the clock once per second.
                    lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        repository.refreshOrderState()
                        while (true) {
                            now.longValue = System.currentTimeMillis()
                            delay(1000)
                            repository.refreshOrderState()
                        }
                    }
                }
                // The live state list wins. findOrder is only consulted when the current state
                // does not yet hold this id.
                val order = state.orders.firstOrNull { it.id == orderId }
                    ?: orderId?.let { repository.findOrder(it) }
                if (order == null) {
                    WKEdgeToEdgePage(
                        backgroundColor = MaterialTheme.colorScheme.surface,
                        topBackgroundColor = MaterialTheme.colorScheme.surface,
                        topContent = {
                            pageTopBar(
                                title = stringResource(R.string.store_order_details),
                                navigationLabel = stringResource(R.string.store_back),
                                onNavigationClick = ::finish,
                                containerColor = MaterialTheme.colorScheme.surface
                            )
                        }
                    ) {
                        when (orderLoadStatus) {
                            // IDLE is shown as loading too, since it is also the status left after
                            // a cancelled restore.
                            StoreLoadStatus.IDLE, StoreLoadStatus.LOADING -> WKPageSvgaLoading(
                                message = stringResource(R.string.store_loading)
                            )
                            StoreLoadStatus.ERROR -> WKEmptyState(
                                text = stringResource(R.string.store_load_failed),
                                modifier = Modifier.fillMaxSize(),
                                action = {
                                    TextButton(onClick = { restoreOrder(orderId) }) {
                                        retryLabel()
                                    }
                                }
                            )
                            // The restore finished without failing, yet neither lookup found the
                            // order.
                            StoreLoadStatus.CONTENT -> WKEmptyState(
                                text = stringResource(R.string.store_order_unavailable),
                                modifier = Modifier.fillMaxSize()
                            )
                        }
                    }
                    // Leaves the theme lambda so the detail screen below is not composed without
                    // an order.
                    return@WKComposeTheme
                }

                // Null when the product is not found. The sign adjustment uses the lazily built
                // user info.
                val product = repository.findProduct(order.productId)?.let { applyUserSignToProduct(it, storeUserInfo) }
                OrderDetailScreen(
                    order = order,
                    currentTime = now.longValue,
                    onBack = ::finish,
                    onPay = { confirmPay(order.id) },
                    onCancel = { confirmCancel(order.id) },
                    onBuyAgain = {
                        buyAgainLauncher.launch(ProductDetailActivity.createIntent(this@OrderDetailActivity, order.productId))
                    },
                    product = product,
                    onCopy = {
                        copyOrderId(orderNumber(order))
                    }
                )
            }
        }
    }

    /**
     * Puts the order number on the clipboard as plain text, labelled with the order-number string,
     * then confirms with a toast.
     */
    private fun copyOrderId(orderId: String) {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.store_order_number), orderId))
        WKToastUtils.getInstance().showToastNormal(getString(R.string.store_order_number_copied))
    }

    private fun restoreOrder(orderId: String?) {
        // Guards against overlapping restores from a repeated retry tap.
        if (orderLoadStatus == StoreLoadStatus.LOADING) return
        orderLoadStatus = StoreLoadStatus.LOADING
        lifecycleScope.launch {
            try {
                // Null when orderId is null. The when below maps null, like any result except
                // FAILED, to CONTENT.
                val result = orderId?.let { repository.restoreSavedOrder(it) }
                orderLoadStatus = when (result) {
                StoreRestoreResult.FAILED -> StoreLoadStatus.ERROR
                    else -> StoreLoadStatus.CONTENT
                }
            } catch (exception: CancellationException) {
                // Resets from LOADING so a later call is not blocked by the guard above. The
                // exception is rethrown to keep cancellation working.
                orderLoadStatus = StoreLoadStatus.IDLE
                throw exception
            } catch (_: Exception) {
                // Any other thrown error is treated like a FAILED result.
                orderLoadStatus = StoreLoadStatus.ERROR
            }
        }
    }

    private fun confirmCancel(orderId: String) {
        // A dialog with this tag already showing means a second tap is ignored, so two cancel
        // dialogs cannot stack.
        if (supportFragmentManager.findFragmentByTag(CANCEL_DIALOG_TAG) != null) return
        CancelConfirmDialog(
            title = getString(R.string.store_cancel_order_title),
            content = getString(R.string.store_cancel_order_content)
        ) {
            // Runs only on confirm. On success nothing is done here; the refreshed repository
            // state updates the screen. Only validation errors are surfaced, as a toast.
            lifecycleScope.launch {
                val result = repository.cancelOrder(orderId)
                if (result is StoreActionResult.ValidationError) {
                    WKToastUtils.getInstance().showToast(getString(result.error.messageRes()))
                }
            }
        }.show(supportFragmentManager, CANCEL_DIALOG_TAG)
    }

    private fun confirmPay(orderId: String) {
        // Same duplicate-dialog guard as confirmCancel, with its own tag.
        if (supportFragmentManager.findFragmentByTag(PAY_DIALOG_TAG) != null) return
        CancelConfirmDialog(
            title = getString(R.string.store_mock_payment_title),
            content = getString(R.string.store_mock_payment_content)
        ) {
            lifecycleScope.launch {
                when (val result = repository.payOrder(orderId)) {
                    is StoreActionResult.Success -> {
                        // Records which tab the caller should show, possibly null, but does not
                        // finish. The result is delivered whenever the user leaves.
                        setResult(
                            RESULT_OK,
                            Intent().putExtra("store_result_tab", result.destination?.name)
                        )
                    }
                    is StoreActionResult.ValidationError -> {
                        WKToastUtils.getInstance().showToast(getString(result.error.messageRes()))
                    }
                    else -> Unit
                }
            }
        }.show(supportFragmentManager, PAY_DIALOG_TAG)
    }

    companion object {
        private const val EXTRA_ORDER_ID = "store_order_id"
        private const val CANCEL_DIALOG_TAG = "cancel_order"
        private const val PAY_DIALOG_TAG = "mock_payment"

        /**
         * Only builder shown for this screen. It puts the id under the private extra key that
         * onCreate reads.
         */
        fun newIntent(context: Context, orderId: String): Intent {
            return Intent(context, OrderDetailActivity::class.java)
                .putExtra(EXTRA_ORDER_ID, orderId)
        }
    }
}
