/*
 * Shows a list of U-coin recharge options and opens a cashier bottom sheet for the one the user
 * picks. Catalog state flows from the view model into UCoinRechargeScreen. RechargeContent then
 * chooses among a loading view, an empty or failed view, and the option list with a confirm
 * button. Selection is kept only as a saveable productId, and the selected option is looked up
 * again from the current options on every recomposition. Confirming calls pay, which checks the
 * option again before showing the sheet; results come back through onPaymentResult, which onResume
 * attaches again to any sheet already present.
 */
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
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.chat.base.task.AppTaskScope
import com.chat.base.ui.Theme
import com.chat.base.util.WKToastUtils
import com.chat.compose.components.WKComposeTheme
import com.chat.payment.model.OrderInfo
import com.chat.payment.model.PaymentResult
import com.chat.payment.ui.CashierBottomSheet
import com.chat.store.R
import com.chat.store.domain.StoreRechargeOption
import com.chat.store.domain.StoreRepository
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.chat.compose.components.WKEdgeToEdgePage
import com.chat.compose.components.WKEmptyState
import com.chat.compose.components.WKPageSvgaLoading
import com.chat.compose.components.WKSubmitButton
import com.chat.compose.components.WKSubmitButtonState
import com.chat.compose.components.pageTopBar

/**
 * U币充值 Compose 页面。
 */
@AndroidEntryPoint
class UCoinRechargeActivity : Hilt_UCoinRechargeActivity() {

    /**
     * Supplies the catalog state that the screen collects and that pay reads directly, plus
     * reload() for retry and after a successful payment.
     */
    private val viewModel: UCoinRechargeViewModel by viewModels()
    /**
     * Filled in by Hilt and read only in onPaymentResult, to refresh store data after a successful
     * payment.
     */
    @Inject
    lateinit var repository: StoreRepository
    /**
     * True only while pay is showing the sheet and flushing the transaction, so a second tap
     * during that window returns early; pay's finally block clears it even if showing throws.
     */
    private var openingCashier = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read once before super.onCreate so the edge-to-edge bar styles and the Compose theme use
        // the same mode; both bar styles are transparent, and dark or light only picks the icon
        // contrast.
        val darkMode = Theme.getDarkModeStatus(this)
        enableEdgeToEdge(
            statusBarStyle = if (darkMode) SystemBarStyle.dark(Color.TRANSPARENT) else SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT),
            navigationBarStyle = if (darkMode) SystemBarStyle.dark(Color.TRANSPARENT) else SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
        )
        super.onCreate(savedInstanceState)
        // The contrast-enforcement property exists only from API 29; turning it off stops the
        // system drawing a scrim behind the transparent navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }
        setContent {
            WKComposeTheme(darkModeStatus = darkMode) {
                // Collection pauses while the activity is below STARTED, so the screen recomposes
                // only from the latest catalog value.
                val catalog by viewModel.catalog.collectAsStateWithLifecycle()
                UCoinRechargeScreen(
                    state = catalog,
                    onClose = { finish() },
                    onRetry = { viewModel.reload() },
                    onPurchase = { option -> pay(option) }
                )
            }
        }
    }

    /**
     * pay sets the result handler only when it first shows a sheet, so this attaches it again to
     * any CashierBottomSheet already in the fragment manager, such as one restored after the
     * activity was recreated.
     */
    override fun onResume() {
        super.onResume()
        supportFragmentManager.fragments
            .filterIsInstance<CashierBottomSheet>()
            .forEach { it.setOnPaymentResultListener(::onPaymentResult) }
    }

    /**
     * Success shows a toast, refreshes the repository and reloads the catalog; Failed only shows
     * the message carried by the result.
     */
    private fun onPaymentResult(result: PaymentResult) {
        when (result) {
            is PaymentResult.Success -> {
                WKToastUtils.getInstance().showToast(getString(R.string.store_recharge_success))

                // Launched in AppTaskScope rather than a lifecycle scope of this activity, so the
                // refresh is not tied to this screen; reload below runs at once without waiting
                // for it.
                AppTaskScope.scope.launch {
                    repository.refresh()
                }

                viewModel.reload()
            }

            is PaymentResult.Failed -> WKToastUtils.getInstance().showToast(result.message)
        }
    }

    /**
     * Called from the confirm button with the option that was selected when the screen last
     * recomposed.
     */
    private fun pay(option: StoreRechargeOption) {
        // Returns if a sheet is already being opened or present, or if state is already saved,
        // since a fragment commit after onSaveInstanceState would throw.
        if (openingCashier || supportFragmentManager.isStateSaved || supportFragmentManager.fragments.any { it is CashierBottomSheet }) return
        // A stale tap is ignored if a reload replaced the option or its data changed; contains
        // compares by equality against the current options.
        if (!viewModel.catalog.value.options.contains(option) || !isPayable(option)) return
        openingCashier = true
        try {
            // verifiedPrice is the option's cashPrice string, passed through unchanged.
            CashierBottomSheet.show(
                manager = supportFragmentManager,
                orderInfo = OrderInfo(
                    productId = option.productId,
                    productDesc = option.title,
                    verifiedPrice = option.cashPrice
                ),
                function = ::onPaymentResult
            )
            // Flushing the transaction right away puts the sheet into fragments now, so the check
            // in the first guard sees it on the very next tap.
            supportFragmentManager.executePendingTransactions()
        } finally {
            openingCashier = false
        }
    }

    companion object {
        /**
         * Builds an intent for this activity; the caller starts it.
         */
        fun createIntent(context: Context): Intent = Intent(context, UCoinRechargeActivity::class.java)
    }
}



/**
 * U币充值页。
 */
@Composable
fun UCoinRechargeScreen(
    state: RechargeCatalogState,
    onClose: () -> Unit,
    onRetry: () -> Unit,
    onPurchase: (StoreRechargeOption) -> Unit,
) {
    // Only the id is saved, so it survives recreation. If the options reload without it (for
    // example, id "com.example.ucoin.68" is no longer listed), selected becomes null and the
    // confirm button is disabled.
    val selectedId = rememberSaveable { mutableStateOf<String?>(null) }
    val selected = state.options.firstOrNull { it.productId == selectedId.value }
    WKEdgeToEdgePage(
        backgroundColor = MaterialTheme.colorScheme.surface,
        topContent = { RechargeTopBar(onBack = onClose) },
    ) {
        RechargeContent(
            state = state,
            selected = selected,
            selectedId = selectedId,
            onPurchase = onPurchase,
            onRetry = onRetry,
        )
    }
}

/**
 * Top bar with the recharge title; back closes the page.
 */
@Composable
private fun RechargeTopBar(onBack: () -> Unit) {
    pageTopBar(
        title = stringResource(R.string.store_recharge_title),
        backContentDescription = stringResource(R.string.store_back),
        onBack = onBack,
    )
}

@Composable
private fun BoxScope.RechargeContent(
    state: RechargeCatalogState,
    selected: StoreRechargeOption?,
    selectedId: MutableState<String?>,
    onPurchase: (StoreRechargeOption) -> Unit,
    onRetry: () -> Unit,
) {
    // Order decides priority: loading wins, then failure or an empty list, then the list. So
    // failed=true shows the failure text even if options exist.
    when {
        state.loading -> WKPageSvgaLoading(message = stringResource(R.string.store_loading))
        // Both the failed and empty cases show the retry button; only the text differs.
        state.failed || state.options.isEmpty() -> WKEmptyState(
            text = stringResource(
                if (state.failed) R.string.store_load_failed else R.string.store_recharge_empty,
            ),
            modifier = Modifier.fillMaxSize(),
            actionLabel = { RechargeRetryButton(onRetry = onRetry) },
        )

        else -> LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(18.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            addRechargeOptions(
                state = state,
                selected = selected,
                selectedId = selectedId,
                onPurchase = onPurchase,
            )
        }
    }
}

/**
 * Text button that calls onRetry, used as the action of the empty or failed state.
 */
@Composable
private fun RechargeRetryButton(onRetry: () -> Unit) {
    TextButton(
        onClick = onRetry,
        content = { Text(text = stringResource(R.string.store_retry)) },
    )
}

/**
 * Items are keyed by productId, which LazyColumn requires to be unique within the list. The
 * confirm button is added as the last item, so it scrolls with the options.
 */
private fun LazyListScope.addRechargeOptions(
    state: RechargeCatalogState,
    selected: StoreRechargeOption?,
    selectedId: MutableState<String?>,
    onPurchase: (StoreRechargeOption) -> Unit,
) {
    val options = state.options
    items(
        count = options.size,
        key = { index -> options[index].productId },
        itemContent = { index ->
            RechargeOptionItem(
                option = options[index],
                selected = selected,
                selectedId = selectedId,
            )
        },
    )
    item {
        RechargeConfirmButton(selected = selected, onPurchase = onPurchase)
    }
}

/**
 * The border uses the primary color only when this option equals the selected one; unpayable
 * options are drawn disabled and so cannot be selected.
 */
@Composable
private fun LazyItemScope.RechargeOptionItem(
    option: StoreRechargeOption,
    selected: StoreRechargeOption?,
    selectedId: MutableState<String?>,
) {
    val payable = isPayable(option)
    val containerColor = if (selected == option) {
        MaterialTheme.colorScheme.primary
    } else {
        MaterialTheme.colorScheme.outlineVariant
    }
    Surface(
        modifier = Modifier.fillMaxWidth(),
        onClick = { selectOption(selectedId = selectedId, productId = option.productId) },
        enabled = payable,
        shape = RoundedCornerShape(10.dp),
        border = BorderStroke(width = 1.dp, color = containerColor),
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The numeric amount is formatted into the string resource; the title line is
                // shown only when it has non-blank text.
                Text(text = stringResource(R.string.store_ucoin_amount, option.amount))
                if (option.title.isNotBlank()) {
                    Text(
                        text = option.title,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            // The price string is shown as given with a ¥ prefix, so "6.00" displays as "¥6.00".
            Text(text = "¥${option.cashPrice}")
        }
    }
}

@Composable
private fun LazyItemScope.RechargeConfirmButton(
    selected: StoreRechargeOption?,
    onPurchase: (StoreRechargeOption) -> Unit,
) {
    // The button state is always Idle. It is enabled only when an option is selected and that
    // option passes isPayable.
    WKSubmitButton(
        text = stringResource(R.string.store_recharge_confirm),
        state = WKSubmitButtonState.Idle,
        onClick = { confirmOption(selected = selected, onPurchase = onPurchase) },
        enabled = selected != null && isPayable(selected),
        modifier = Modifier.fillMaxWidth(),
    )
}

/**
 * Stores only the id; the option itself is resolved in UCoinRechargeScreen.
 */
private fun selectOption(
    selectedId: MutableState<String?>,
    productId: String,
) {
    selectedId.value = productId
}

/**
 * Does nothing when nothing is selected.
 */
private fun confirmOption(
    selected: StoreRechargeOption?,
    onPurchase: (StoreRechargeOption) -> Unit,
) {
    selected?.let(onPurchase)
}

/**
 * Requires a non-blank productId, an amount above zero and a cashPrice that parses to a number
 * greater than zero. "6.00" passes, "0.00" gives signum 0, "-1" gives -1 and "abc" parses to null,
 * so the last three fail. The UI and pay both use this check.
 */
fun isPayable(option: StoreRechargeOption): Boolean {
    return option.productId.isNotBlank() &&
        option.amount > 0L &&
        option.cashPrice.toBigDecimalOrNull()?.signum() == 1
}

/**
 * Preview with two payable options and nothing selected.
 */
@Preview(showBackground = true)
@Composable
private fun RechargeOptionsPreview() {
    WKComposeTheme(
        false,
        content = {
            UCoinRechargeScreen(
                state = RechargeCatalogState(
                    options = listOf(
                        StoreRechargeOption(
                            productId = "com.example.ucoin.10",
                            amount = 10,
                            cashPrice = "1.00",
                            title = "10个U币",
                        ),
                        StoreRechargeOption(
                            productId = "com.example.ucoin.68",
                            amount = 68,
                            cashPrice = "6.00",
                            title = "68个U币",
                        ),
                    ),
                ),
                onClose = { },
                onRetry = { },
                onPurchase = { },
            )
        },
    )
}

/**
 * Preview built from the default RechargeCatalogState.
 */
@Preview(showBackground = true)
@Composable
private fun RechargeEmptyPreview() {
    WKComposeTheme(
        false,
        content = {
            UCoinRechargeScreen(
                state = RechargeCatalogState(),
                onClose = { },
                onRetry = { },
                onPurchase = { },
            )
        },
    )
}
