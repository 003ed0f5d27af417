/*
 * Drives a risk-verification screen: it loads the security configuration, picks a verification
 * method, collects a digits-only code, requests codes with a per-method cooldown and submits codes
 * for authorization. All screen state lives in one MutableStateFlow exposed read-only as state,
 * while each successful authorization goes out once through a buffered channel. Each remote call
 * (refreshStatus, sendCode, verify) runs on Dispatchers.IO inside viewModelScope, sets loading
 * first, clears it in finally and routes failures through toRiskFailure. Selection and submission
 * do nothing until a refresh has set loaded, and nothing runs refresh again once blocked is set.
 */
package com.chat.security.risk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chat.api.security.RiskAuthorization
import com.chat.security.center.SecurityConfiguration
import com.chat.security.center.SecurityError
import com.chat.security.center.SecurityFailure
import com.chat.security.center.SecurityRules
import com.chat.security.center.VerificationMethod
import java.util.concurrent.CancellationException
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The default sendCode always throws SendUnavailable, so unless a sender is passed, requestCode
 * ends in an error message; clock is injectable so cooldowns and the ticker can use a fixed time.
 */
class RiskVerificationViewModel(
    private val refreshStatus: suspend () -> SecurityConfiguration,
    private val verify: suspend (VerificationMethod, String) -> RiskAuthorization,
    private val message: (SecurityFailure) -> String,
    private val sendCode: suspend (VerificationMethod) -> Unit = {
        throw SecurityFailure(SecurityError.SendUnavailable)
    },
    private val clock: () -> Long = System::currentTimeMillis
) : ViewModel() {

    private val mutable = MutableStateFlow(RiskVerificationState())
    internal val state: StateFlow<RiskVerificationState> = mutable.asStateFlow()

    // A buffered channel lets submit send without waiting for a collector, and receiveAsFlow hands
    // each authorization to only one collector.
    private val results = Channel<RiskAuthorization>(Channel.BUFFERED)
    val authorizations: Flow<RiskAuthorization> = results.receiveAsFlow()

    private var refreshJob: Job? = null
    private var selectionVersion = 0L // bumped on every selection change so stale resend actions are ignored

    init {
        // Loading starts as soon as the view model is created.
        refresh()

        // Tick the clock every second so countdowns stay current
        viewModelScope.launch {
            // Runs until viewModelScope is cancelled; refreshing now lets countdowns derived from
            // codeRetryAt move without any other state change.
            while (true) {
                delay(1000.toDuration(DurationUnit.MILLISECONDS))
                mutable.update { it.copy(now = clock()) }
            }
        }
    }

    fun updatePinInput(newValue: String) {
        val current = mutable.value
        if (current.loading || current.blocked) return

        mutable.update {
            // With a code length of 6, "12a3-45678" filters to "12345678" and is cut to "123456".
            val filtered = newValue.filter { c -> c in '0'..'9' }
            it.copy(
                input = filtered.take(SecurityRules.getCodeLength(it.method)),
                error = null
            )
        }
    }

    fun resendAction(): (() -> Unit)? {
        // The version and method are captured now, so the returned action can later check that the
        // selection has not changed.
        if (!state.value.canVerify) return null
        val version = selectionVersion
        val method = state.value.method
        return {
            // A method change or refresh in between bumps selectionVersion, turning a stale action
            // into a no-op.
            if (version == selectionVersion && method == state.value.method) {
                requestCode()
            }
        }
    }

    fun requestCode() {
        val current = state.value
        if (!current.canVerify) return

        val method = current.method ?: return
        // Clearing input keeps an older code from being submitted against the new one.
        mutable.update {
            it.copy(
                loading = true,
                error = null,
                input = ""
            )
        }

        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    sendCode(method)
                }
                // 设置 60s 冷却
                mutable.update { it.copy(codeRetryAt = it.codeRetryAt.plus(method to clock() + 60_000L)) }
            } catch (e: CancellationException) {
                // Rethrowing keeps coroutine cancellation working instead of showing it as an
                // error.
                throw e
            } catch (e: Exception) {
                // Passing false means a failed send only shows a message. It never sets
                // risk-blocked, clears loaded or sets needs-setup.
                e.toRiskFailure(false)
            } finally {
                // Updating now here makes the new cooldown show at once instead of after the next
                // tick.
                mutable.update { it.copy(loading = false, now = clock()) }
            }
        }
    }

    fun selectMethod(method: VerificationMethod) {
        val current = mutable.value
        if (current.loading || !current.loaded || current.blocked) return

        // Methods not offered by the loaded configuration are ignored.
        if (method !in current.config.availableMethods) return

        // Invalidates any resend action handed out for the previous method.
        selectionVersion += 1L
        mutable.update {
            it.copy(
                method = method,
                input = "",
                error = null
            )
        }
    }

    fun submit() {
        val current = mutable.value
        val method = current.method ?: return
        if (current.loading || current.blocked || !current.loaded || current.needsSetup || method !in current.config.availableMethods) return

        // Check the input format before contacting the server
        val isFormatValid = if (method == VerificationMethod.Pin) SecurityRules.isValidPin(current.input) else SecurityRules.isValidCode(current.input, method)
        if (!isFormatValid) {
            // Pin has its own format error; other methods ask SecurityRules for theirs.
            val failure = if (method == VerificationMethod.Pin) SecurityError.PinFormat else SecurityRules.getFormatError(method)
            mutable.update { it.copy(error = message(SecurityFailure(failure))) }
            return
        }

        mutable.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            try {
                val auth = withContext(Dispatchers.IO) {
                    // Uses the input captured before launch, not edits made while the call runs.
                    verify(method, current.input)
                }
                // Input is cleared before the authorization is emitted.
                mutable.update { it.copy(input = "") }
                results.send(auth)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                e.toRiskFailure()
            } finally {
                mutable.update { it.copy(loading = false) }
            }
        }
    }

    // Maps a failure to an error text, falling back to a fixed message for non-SecurityFailure
    // exceptions. When refreshRiskBlocked is true, code 46007 clears loaded, 46005, 46006, 46008
    // or SessionExpired set blocked, and 46001 sets needsSetup. Both blocked and needsSetup only
    // ever go from false to true here.
    private fun Exception.toRiskFailure(refreshRiskBlocked: Boolean = true) {
        val failure = this as? SecurityFailure
        val businessCode = failure?.businessCode
        mutable.update {
            val text = failure?.let(this@RiskVerificationViewModel.message) ?: "暂时无法完成验证，请稍后重试"
            it.copy(
                loaded = !(refreshRiskBlocked && businessCode == 46007) && it.loaded,
                input = "",
                error = text,
                blocked = it.blocked ||
                    (refreshRiskBlocked && businessCode in setOf(46005, 46006, 46008)) ||
                    (refreshRiskBlocked && failure?.reason == SecurityError.SessionExpired),
                needsSetup = (refreshRiskBlocked && businessCode == 46001) || it.needsSetup
            )
        }
    }

    fun refresh() {
        // Once blocked, refresh does nothing, and no code here clears blocked.
        if (mutable.value.blocked) return
        // Skips while a refresh is running, or while a send or verify is in flight after a
        // successful load.
        if (refreshJob?.isActive == true || (mutable.value.loading && mutable.value.loaded)) return

        // Invalidates resend actions made for the configuration about to be replaced.
        selectionVersion += 1L
        mutable.update {
            it.copy(
                loading = true,
                loaded = false,
                input = "",
                error = null
            )
        }

        refreshJob = viewModelScope.launch {
            try {
                val loadedConfig = withContext(Dispatchers.IO) { refreshStatus() }
                // Falls back to the first available method, leaving method null when none is
                // offered.
                val selectedMethod = loadedConfig.selectedMethod ?: loadedConfig.availableMethods.firstOrNull()

                // needsSetup is recomputed from the new configuration, so a successful refresh can
                // clear it.
                mutable.update {
                    it.copy(
                        loaded = true,
                        config = loadedConfig,
                        method = selectedMethod,
                        input = "",
                        needsSetup = !loadedConfig.hasMethods()
                    )
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                e.toRiskFailure()
            } finally {
                // Runs after failure too, so loading never stays stuck; loaded stays false when
                // the load failed.
                mutable.update { it.copy(loading = false) }
            }
        }
    }
}
