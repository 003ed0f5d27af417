/*
 * Hosts the security-center Compose screen and turns each user action from it into a call on a
 * view model, whose state flow drives what is drawn. The view model is built by a custom factory
 * that gives it a lambda producing the repository from the application context. The activity
 * itself handles the steps that need the fragment manager or its lifecycle: the exit and removal
 * confirmation dialogs, the captcha check before a code is sent, and a one-time jump to a method
 * named in the launching intent. The flag that marks that jump as done is kept in the
 * saved-instance bundle, so it survives recreation.
 */
package com.chat.security.center

import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.chat.base.kotlin.base.WKComposeActivity
import com.chat.base.ui.Theme
import com.chat.base.ui.view.captcha.CaptchaGuard
import com.chat.base.ui.view.captcha.CaptchaScene
import com.chat.base.views.dialog.CancelConfirmDialog
import com.chat.security.R
import com.chat.security.ui.WKSecurityComposeTheme

class SecurityCenterActivity : WKComposeActivity() {

    /**
     * Makes the intent-driven method opening run once per screen, even across recreation, because
     * onCreate restores it and onSaveInstanceState writes it.
     */
    private var initialMethodConsumed = false
    private val model by viewModels<SecurityCenterViewModel> {
        createViewModelFactory()
    }

    private fun createViewModelFactory(): ViewModelProvider.Factory {
        // The repository lambda captures only the application context, which outlives recreation
        // of this activity.
        val context = applicationContext
        return object : ViewModelProvider.Factory {
            /**
             * Unchecked cast: this returns a SecurityCenterViewModel whatever modelClass asks for,
             * which works because the viewModels delegate only ever asks for that class.
             */
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                SecurityCenterViewModel { SecurityRepositoryFactory.createRepository(context) } as T
        }
    }

    /**
     * Maps every SecurityAction to one model call; only Back, SendCode and Remove also involve the
     * activity.
     */
    private fun handleAction(action: SecurityAction) {
        when (action) {
            is SecurityAction.Method -> model.onMethodTapped(action.value)
            is SecurityAction.Select -> model.onMethodSelected(action.value)
            is SecurityAction.Default -> model.selectMethod(action.value)
            is SecurityAction.Input -> model.onInput(action.value)
            is SecurityAction.Confirmation -> model.onCodeInput(action.value)
            is SecurityAction.Contact -> model.onValueInput(action.value)
            is SecurityAction.Zone -> model.onPhoneInput(action.value)
            SecurityAction.Click.Refresh -> model.refresh()
            // A false result means the model did not take the back step, so the activity finishes.
            SecurityAction.Click.Back -> if (!model.handleBack()) finish()
            SecurityAction.Click.Setup -> model.startSetup()
            SecurityAction.Click.StartPassword -> model.openPassword()
            SecurityAction.Click.SubmitPassword -> model.submitPassword()
            SecurityAction.Click.ChooseNext -> model.confirmChoice()
            SecurityAction.Click.SendCode -> requestCode()
            SecurityAction.Click.SubmitBinding -> model.submitBinding()
            SecurityAction.Click.SaveDefault -> model.saveDefault()
            SecurityAction.Click.Defaults -> model.startDefaultOperation()
            SecurityAction.Click.Remove -> showRemoveConfirmation()
            SecurityAction.Click.Edit -> model.onOperationRequested(SecurityOperation.Edit)
            SecurityAction.Click.Dismiss -> model.resetTransient()
            SecurityAction.Click.Help -> model.openHelp()
            SecurityAction.Click.Operations -> model.openOperations()
            SecurityAction.Click.Center -> model.cancelFlow()
        }
    }

    @Composable
    private fun renderContent(darkMode: Boolean) {
        val state by model.state.collectAsStateWithLifecycle()
        // Opens the method requested by the launching intent once the status has loaded.
        LaunchedEffect(state.isStatusLoaded, state.isLoading) {
            // Waits until status has loaded and no request is running; the flag stops another run
            // when the keys change again or after recreation.
            if (!state.isStatusLoaded || state.isLoading || initialMethodConsumed) return@LaunchedEffect
            initialMethodConsumed = true
            // A missing or unknown extra opens nothing, but the flag stays set.
            when (intent.getStringExtra("initial_method")) {
                "phone" -> model.onMethodTapped(VerificationMethod.Phone)
                "email" -> model.onMethodTapped(VerificationMethod.Email)
            }
        }
        BackHandler {
            if (!model.handleBack()) finish()
        }
        WKSecurityComposeTheme(darkMode) {
            SecurityCenterScreen(state, ::handleAction)
        }
        // Keyed on the flag, so the effect reruns only when the request changes; resetTransient is
        // called before the dialog appears.
        LaunchedEffect(state.needsExitConfirmation) {
            if (state.needsExitConfirmation) {
                model.resetTransient()
                showConfirmation()
            }
        }
    }

    private fun confirmRemoveMethod(method: VerificationMethod) {
        // The target is checked again on confirm, so nothing is removed if the state moved to
        // another method while the dialog was open.
        if (model.state.value.target == method) model.onRemoveRequested()
    }

    private fun showConfirmation() {
        // Showing a fragment after state is saved would throw; the tag check keeps a second copy
        // of the dialog from stacking.
        if (supportFragmentManager.isStateSaved) return
        if (supportFragmentManager.findFragmentByTag(CONFIRM_TAG) != null) return
        CancelConfirmDialog(
            getString(R.string.sc_exit_title),
            getString(R.string.sc_exit_desc),
            false,
            null,
            getString(R.string.sc_cancel),
            getString(R.string.sc_continue),
            { model.onCancel() },
            { model.resetTransient() },
        ).show(supportFragmentManager, CONFIRM_TAG)
    }

    private fun showRemoveConfirmation() {
        val current = model.state.value
        // Removal is offered only on a loaded detail page with no request in flight.
        if (current.isLoading || !current.isStatusLoaded || current.page != SecurityPage.Detail) return
        if (supportFragmentManager.isStateSaved) return
        if (supportFragmentManager.findFragmentByTag(REMOVE_TAG) != null) return
        val method = current.target
        CancelConfirmDialog(
            getString(R.string.sc_remove_title),
            getString(if (current.configuration.availableMethods.size == 1) R.string.sc_last_method else R.string.sc_remove_desc),
            false,
            null,
            getString(R.string.sc_cancel),
            getString(R.string.sc_remove_confirm),
            null,
            { confirmRemoveMethod(method) },
        ).show(supportFragmentManager, REMOVE_TAG)
    }

    private fun requestCode() {
        // A null action means no code can be sent now, so no captcha is shown.
        val resend = model.resendCodeAction() ?: return
        // The captcha callback can arrive after the activity has finished, so the resend goes
        // through runIfAlive.
        CaptchaGuard.require(this, CaptchaScene.SEND_BIND_ACCOUNT_CODE) { runIfAlive(resend) }
    }

    private fun runIfAlive(action: () -> Unit) {
        if (isFinishing || isDestroyed) return
        action()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read once here and passed into the composition.
        val darkMode = Theme.getDarkModeStatus(this)
        val style = if (darkMode) {
            SystemBarStyle.dark(Color.TRANSPARENT)
        } else {
            SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
        }
        // Enabled before super.onCreate, with a transparent status bar in both modes.
        enableEdgeToEdge(statusBarStyle = style)
        super.onCreate(savedInstanceState)
        // A fresh launch has no bundle, so the flag starts false.
        initialMethodConsumed = savedInstanceState?.getBoolean(STATE_INITIAL_CONSUMED) ?: false
        setContent { renderContent(darkMode) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The exit dialog is dismissed and its transaction run at once before saving, so it is not
        // restored; the removal dialog is left as it is.
        val dialog = supportFragmentManager.findFragmentByTag(CONFIRM_TAG) as? CancelConfirmDialog
        dialog?.dismissAllowingStateLoss()
        supportFragmentManager.executePendingTransactions()
        outState.putBoolean(STATE_INITIAL_CONSUMED, initialMethodConsumed)
        super.onSaveInstanceState(outState)
    }

    /**
     * Returns false to the base class hook; back navigation goes through the BackHandler and the
     * Back action instead.
     */
    override fun supportSlideBack(): Boolean = false

    private companion object {
        const val CONFIRM_TAG = "security_confirmation"
        const val REMOVE_TAG = "security_remove"
        const val STATE_INITIAL_CONSUMED = "initial_method_consumed"
    }
}
