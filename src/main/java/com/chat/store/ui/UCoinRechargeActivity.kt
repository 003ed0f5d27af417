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

/**
 * U币充值 Compose 页面。
 */
@AndroidEntryPoint
class UCoinRechargeActivity : Hilt_UCoinRechargeActivity() {

    private val viewModel: UCoinRechargeViewModel by viewModels()
    @Inject
    lateinit var repository: StoreRepository
    private var openingCashier = false

    override fun onCreate(savedInstanceState: Bundle?) {
        val darkMode = Theme.getDarkModeStatus(this)
        // Set up edge-to-edge before super.onCreate, with bar styles from the dark mode setting.
        enableEdgeToEdge(
            statusBarStyle = if (darkMode) SystemBarStyle.dark(Color.TRANSPARENT) else SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT),
            navigationBarStyle = if (darkMode) SystemBarStyle.dark(Color.TRANSPARENT) else SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
        )
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Without this, Android 10+ may draw a contrast scrim that hides the transparent
            // navigation bar.
            window.isNavigationBarContrastEnforced = false
        }
        setContent {
            WKComposeTheme(darkModeStatus = darkMode) {
                val catalog by viewModel.catalog.collectAsStateWithLifecycle()
                UCoinRechargeScreen(
                    state = catalog,
                    onBack = { finish() },
                    onRetry = { viewModel.reload() },
                    onRecharge = { option -> pay(option) }
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Give a sheet restored after recreation this instance's listener, since the old listener
        // belonged to the destroyed activity.
        supportFragmentManager.fragments
            .filterIsInstance<CashierBottomSheet>()
            .forEach { it.setOnPaymentResultListener(::onPaymentResult) }
    }

    private fun onPaymentResult(result: PaymentResult) {
        when (result) {
            is PaymentResult.Success -> {
                WKToastUtils.getInstance().showToast(getString(R.string.store_recharge_success))

                // Runs in the app-wide scope so the refresh is not cancelled if this page
                // finishes.
                AppTaskScope.scope.launch {
                    repository.refresh()
                }

                viewModel.reload()
            }

            is PaymentResult.Failed -> WKToastUtils.getInstance().showToast(result.message)
        }
    }

    private fun pay(option: StoreRechargeOption) {
        // Ignore the tap while a sheet is opening or already shown, or after state is saved, when
        // a fragment commit would throw.
        if (openingCashier || supportFragmentManager.isStateSaved || supportFragmentManager.fragments.any { it is CashierBottomSheet }) return
        // Pay only for an option still in the current catalog that passes isPayable.
        if (!viewModel.catalog.value.optionList.contains(option) || !isPayable(option)) return
        openingCashier = true
        try {
            CashierBottomSheet.show(
                fragmentManager = supportFragmentManager,
                orderInfo = OrderInfo(
                    orderNo = option.productIdValue,
                    title = option.titleValue,
                    amountFen = option.cashPriceValue
                ),
                listener = ::onPaymentResult
            )
            // Run the commit now so the sheet is already in fragments and the check above catches
            // a second tap.
            supportFragmentManager.executePendingTransactions()
        } finally {
            openingCashier = false
        }
    }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, UCoinRechargeActivity::class.java)
    }
}
