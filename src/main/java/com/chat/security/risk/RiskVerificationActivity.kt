/*
 * Shows a screenshot-blocked verification sheet for one pending risky action held by
 * RiskVerificationLauncher. onCreate claims that request by the intent's "request_id" and then
 * renders the Compose sheet. While the screen is resumed, each authorization the view model emits
 * is handed back to the launcher and the screen closes. The view model's factory creates one
 * repository on the first status refresh and reuses it to verify and send codes, recording freeze
 * state from the business code of any failure. Dismiss, back and setup cancel the pending request
 * before finishing.
 */
package com.chat.security.risk

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.chat.api.security.RiskActionGateKt
import com.chat.base.kotlin.base.WKComposeActivity
import com.chat.base.ui.Theme
import com.chat.base.ui.view.captcha.CaptchaGuard
import com.chat.base.ui.view.captcha.CaptchaScene
import com.chat.base.util.UserSpUtils
import com.chat.security.center.RemoteSecurityRepository
import com.chat.security.center.SecurityCenterActivity
import com.chat.security.center.SecurityFailure
import com.chat.security.center.SecurityRepositoryFactory
import com.chat.security.center.getErrorMessageResId
import com.chat.security.ui.WKSecurityComposeTheme
import kotlinx.coroutines.launch
import com.chat.security.R

class RiskVerificationActivity : WKComposeActivity() {
    override val lockPortraitOrientation: Boolean = false
    override val disableScreenshot: Boolean = true

    /**
     * viewModels is lazy, so this factory lambda runs on first access of model. The factory reads
     * request.path, so model must not be touched before request is assigned in onCreate, or the
     * lateinit read throws.
     */
    private val model by viewModels<RiskVerificationViewModel> { createModelFactory(this) }
    private lateinit var request: RiskVerificationLauncher.Pending

    override fun supportSlideBack(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        val isDarkMode = Theme.getDarkModeStatus(this)
        enableEdgeToEdge(
            statusBarStyle = if (isDarkMode) {
                SystemBarStyle.dark(Color.TRANSPARENT)
            } else {
                SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
            },
        )
        super.onCreate(savedInstanceState)
        val pending = RiskVerificationLauncher.claimPending(
            activity = this,
            id = intent.getStringExtra("request_id"),
        )
        // With no pending request there is nothing to verify or complete, so the screen closes
        // before any content or view model is created.
        if (pending == null) {
            finish()
            return
        }
        request = pending
        setContent { RiskVerificationContent(isDarkMode) }
        lifecycleScope.launch {
            // Collection starts on each resume and stops below RESUMED, so completing the request
            // and finishing happen only while the screen is in the foreground.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                model.authorizations.collect { authorization ->
                    RiskVerificationLauncher.completePending(request.id, authorization)
                    finish()
                }
            }
        }
    }

    @Composable
    private fun RiskVerificationContent(isDarkMode: Boolean) {
        val state by model.state.collectAsStateWithLifecycle()
        // System back goes through cancel() so the launcher's pending request is cancelled rather
        // than left open when the screen closes.
        BackHandler { cancel() }
        WKSecurityComposeTheme(isDarkMode) {
            RiskVerificationSheet(
                state = state,
                actionResId = resolveRiskTitle(request.path),
                onDismiss = { cancel() },
                onInputChanged = model::updatePinInput,
                onSubmit = model::submit,
                onResend = ::requestCode,
                onSelect = model::selectMethod,
                onRefresh = model::refresh,
                onSetup = ::setup,
            )
        }
    }

    private fun requestCode() {
        // A null action means no resend is currently possible, so the captcha is never shown.
        val action = model.resendAction() ?: return
        CaptchaGuard.require(this, CaptchaScene.SEND_BIND_ACCOUNT_CODE) {
            // The captcha callback can arrive after the screen was dismissed; runIfAlive drops the
            // action in that case.
            runIfAlive(action)
        }
    }

    private fun runIfAlive(action: () -> Unit) {
        if (!isFinishing && !isDestroyed) action()
    }

    private fun createModelFactory(activity: RiskVerificationActivity): ViewModelProvider.Factory {
        val appContext = activity.applicationContext
        val riskAction = activity.request.path
        val riskUid = UserSpUtils.uid
        return object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // 仓库在首次加载配置时创建，校验与发送验证码共用同一实例
                var repository: RemoteSecurityRepository? = null
                // refreshStatus is the only lambda that creates the repository. The verify and
                // sendCode lambdas share that instance and so depend on a status refresh having
                // run first.
                return RiskVerificationViewModel(
                    refreshStatus = {
                        val repo = repository ?: SecurityRepositoryFactory.createRepository(appContext).also { repository = it }
                        repo.getCachedConfiguration()
                    },
                    verify = { method, input ->
                        try {
                            // The failing business code is stored for the current uid before the
                            // failure is rethrown, so the view model still sees the error.
                            repository!!.verifyRisk(method, input, riskAction)
                        } catch (failure: SecurityFailure) {
                            // 按业务码记录冻结状态后继续抛出
                            RiskFreezeStore.INSTANCE.recordFreeze(riskUid, failure.businessCode)
                            throw failure
                        }
                    },
                    message = { failure -> failure.errorMessage(appContext) },
                    sendCode = { method ->
                        try {
                            repository!!.sendRiskCode(method)
                        } catch (failure: SecurityFailure) {
                            // 按业务码记录冻结状态后继续抛出
                            RiskFreezeStore.INSTANCE.recordFreeze(riskUid, failure.businessCode)
                            throw failure
                        }
                    },
                ) as T
            }
        }
    }

    /**
     * Messages are chosen in this order: the risk-specific text for the business code, then the
     * failure's own message if it is non-blank, then a string resource picked by reason. For
     * example, an unmapped code with a blank message yields the resource for its reason.
     */
    private fun SecurityFailure.errorMessage(context: Context): String {
        // 风控类错误码的专属文案复用 api 层映射
        val business = RiskActionGateKt.getRiskActionMessage(businessCode)
        if (business != null) return business
        val message = message
        if (!message.isNullOrBlank()) return message
        return context.getString(getErrorMessageResId(reason))
    }

    private fun cancel() {
        RiskVerificationLauncher.cancelPending()
        finish()
    }

    /**
     * Cancelling before opening the security center means the gated action is not completed when
     * the user leaves to configure a method.
     */
    private fun setup() {
        RiskVerificationLauncher.cancelPending()
        startActivity(Intent(this, SecurityCenterActivity::class.java))
        finish()
    }
}


/**
 * Exact paths are checked first, then patterns. matches() needs the whole path to fit, so
 * "/v1/user/destroy/42" gives sc_risk_cancel, while "/v1/user/destroy/abc" falls through to
 * sc_verify_title.
 */
fun resolveRiskTitle(path: String): Int = when {
    path == "/v1/rpc/user.User/UpdateSafeCode" -> R.string.sc_update_pin
    path == "/v1/rpc/user.User/DeleteAuthMethod" -> R.string.sc_remove
    path == "/v1/user/updatepassword" -> R.string.sc_risk_password
    path == "/v1/rpc/user.User/BindPhone" -> R.string.sc_risk_phone
    path == "/v1/rpc/user.User/BindEmail" -> R.string.sc_risk_email
    path == "/v1/circle/disband" -> R.string.sc_risk_disband_circle
    path == "/v1/circle/transfer" -> R.string.sc_risk_transfer_circle
    path.matches(Regex("/v1/user/destroy/[0-9]+")) -> R.string.sc_risk_cancel
    // [^/]+ spans a single path segment, so "/v1/groups/a/b/disband" does not match and gets the
    // generic title.
    path.matches(Regex("/v1/groups/[^/]+/disband")) -> R.string.sc_risk_disband_group
    path.matches(Regex("/v1/groups/[^/]+/transfer/[^/]+")) -> R.string.sc_risk_transfer_group
    path.matches(Regex("/v1/groups/[^/]+/exit")) -> R.string.sc_risk_leave_group
    else -> R.string.sc_verify_title
}
