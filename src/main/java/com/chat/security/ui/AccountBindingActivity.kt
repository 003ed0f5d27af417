/*
 * Shows the phone and email binding screen and sends each tap to the right verification flow. The
 * ViewModel's telephone, email and frozen-status LiveData feed one Compose state object, which
 * setContent redraws. A tap records a pending action and asks the ViewModel for frozen status. The
 * result either shows its message or sets operateType in the shared ViewModel and opens a verify
 * screen. The bound values are reloaded on create, resume and new intent.
 */
package com.chat.security.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.SharedViewModelLazy
import androidx.lifecycle.SharedViewModelStoreOwner
import androidx.lifecycle.ViewModelProvider
import com.chat.base.ui.Theme
import com.chat.base.util.WKToastUtils
import com.chat.base.utils.ActManagerUtils
import com.chat.base.utils.language.WKMultiLanguageUtil
import com.chat.security.service.AccountBindShareViemModel
import com.chat.security.service.AccountBindViewModel
import com.chat.security.service.FrozenStatusResult

class AccountBindingActivity : AppCompatActivity() {
    private val viewModel by viewModels<AccountBindViewModel>()
    /**
     * Kept in the process-wide store, so operateType set below reaches the verify and bind screens
     * this one opens.
     */
    private val shareVm: AccountBindShareViemModel by SharedViewModelLazy<AccountBindShareViemModel>(
        AccountBindShareViemModel::class.java,
        null,
        { SharedViewModelStoreOwner },
        { ViewModelProvider.NewInstanceFactory() },
    )

    /**
     * This is the only state the Compose screen reads. Each observer replaces it with a copy, so
     * every change triggers recomposition.
     */
    private var uiState by mutableStateOf(AccountBindingUiState())

    override fun onCreate(savedInstanceState: Bundle?) {
        val isDarkMode = Theme.getDarkModeStatus(this)
        val overlayStyle = if (isDarkMode) {
            SystemBarStyle.dark(Color.TRANSPARENT)
        } else {
            SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
        }
        // Edge-to-edge is set up before super.onCreate. Both bars are transparent, except the
        // light-mode navigation bar, which is given scrim colours.
        enableEdgeToEdge(
            statusBarStyle = overlayStyle,
            navigationBarStyle = if (isDarkMode) {
                SystemBarStyle.dark(Color.TRANSPARENT)
            } else {
                SystemBarStyle.light(
                    Color.WHITE,
                    Color.argb(0x80, 0x1b, 0x1b, 0x1b),
                )
            },
        )
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        WKMultiLanguageUtil.getInstance().setConfiguration()
        ActManagerUtils.getInstance().addActivity(this)
        // Observers are registered before loadUserInfo runs, so the first phone and email results
        // reach uiState.
        observeViewModel()
        setContent {
            renderContent(isDarkMode)
        }
        // On a first start, onCreate and then onResume both run, so loadUserInfo is requested
        // twice.
        viewModel.loadUserInfo()
    }

    override fun onDestroy() {
        ActManagerUtils.getInstance().removeActivity(this)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        viewModel.loadUserInfo()
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadUserInfo()
    }

    @Composable
    private fun renderContent(isDarkMode: Boolean) {
        WKSecurityComposeTheme(isDarkMode) {
            val state = uiState
            // Keyed on the activity, so the callbacks stay the same objects across recompositions.
            val onBackClick: () -> Unit = remember(this) {
                {
                    finish()
                }
            }
            val onPhoneBindingClick: () -> Unit = remember(this) {
                {
                    requestFrozenStatus(AccountBindingAction.Phone)
                }
            }
            val onEmailBindingClick: () -> Unit = remember(this) {
                {
                    requestFrozenStatus(AccountBindingAction.Email)
                }
            }
            AccountBindingScreen(
                state = state,
                onBack = onBackClick,
                onPhoneAction = onPhoneBindingClick,
                onEmailAction = onEmailBindingClick,
            )
        }
    }

    private fun observeViewModel() {
        viewModel.telephone.observe(this) { renderPhone(it) }
        viewModel.email.observe(this) { renderEmail(it) }
        viewModel.frozenStatusResult.observe(this) { handleFrozenStatusResult(it) }
    }

    private fun renderPhone(phone: String?) {
        uiState = uiState.copy(phone = phone.orEmpty(), phoneLoaded = true)
    }

    private fun renderEmail(email: String?) {
        uiState = uiState.copy(email = email.orEmpty(), emailLoaded = true)
    }

    private fun requestFrozenStatus(action: AccountBindingAction) {
        // Taps are ignored while a request is outstanding. For example, tapping Email while Phone
        // is pending does nothing until a result clears pendingAction.
        if (uiState.pendingAction != null) return
        uiState = uiState.copy(pendingAction = action)
        viewModel.getFrozenStatus(action.actionType)
    }

    private fun handleFrozenStatusResult(result: FrozenStatusResult) {
        // Cleared first, so any result re-enables the actions, a failed one included.
        uiState = uiState.copy(pendingAction = null)
        // Any status other than 200 stops here. Its message is shown only if it is not blank.
        if (result.status == null || result.status != 200) {
            showMessage(result.msg.orEmpty())
            return
        }

        // The actionType carried by the result, not pendingAction, picks the flow. A type that
        // matches neither action opens nothing.
        if (result.actionType == AccountBindingAction.Phone.actionType) {
            openPhoneBindingFlow()
            return
        }

        if (result.actionType == AccountBindingAction.Email.actionType) {
            openEmailBindingFlow()
        }
    }

    private fun openPhoneBindingFlow() {
        // With no bound phone, operateType is 0 and password verification comes first. With a
        // bound phone, operateType is 2 and the phone is verified.
        if (uiState.phone.isEmpty()) {
            shareVm.operateType = 0
            openActivity(VertifyPwdActivity::class.java)
            return
        }

        shareVm.operateType = 2
        openActivity(VertifyPhoneActivity::class.java)
    }

    private fun openEmailBindingFlow() {
        // With no bound email, operateType is 1 and password verification comes first. With a
        // bound email, operateType is 3 and the email is verified.
        if (uiState.email.isEmpty()) {
            shareVm.operateType = 1
            openActivity(VertifyPwdActivity::class.java)
            return
        }

        shareVm.operateType = 3
        openActivity(VertifyEmailActivity::class.java)
    }

    private fun openActivity(target: Class<*>) {
        startActivity(Intent(this, target))
    }

    private fun showMessage(message: String) {
        if (message.isNotBlank()) {
            WKToastUtils.getInstance().showToastNormal(message)
        }
    }
}
