/*
 * Drives a phone-code reward claim screen, holding screen data in a StateFlow and one-off signals
 * in a SharedFlow. requestCode calls the repository, sets a 60-second resend wait and starts a
 * countdown that lowers it once a second. updateCode cleans the typed code, and verifyCode sends
 * it. On success, verifyCode stores the returned message and marks the button Success. A later
 * call to emitPendingSuccess turns that stored message into a ClaimSucceeded event, so the two
 * must run in that order.
 */
package com.chat.uikit.security.phone

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chat.base.util.UserSpUtils
import com.chat.compose.components.WKSubmitButtonState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class UChatPhoneRewardViewModel(
    private val repository: UChatPhoneRewardRepository = NetworkUChatPhoneRewardRepository(),
    maskedPhone: String = defaultPhone()
) : ViewModel() {

    private val _uiState = MutableStateFlow(UChatPhoneRewardUiState(maskedPhone = maskedPhone))
    val uiState: StateFlow<UChatPhoneRewardUiState> = _uiState.asStateFlow()

    /**
     * With no replay, events sent while nothing collects are lost; the one extra buffer slot lets
     * a single event wait for a slow collector without suspending the sender.
     */
    private val _events = MutableSharedFlow<UChatPhoneRewardEvent>(extraBufferCapacity = 1)
    val events = _events.asSharedFlow()

    private var countdownJob: Job? = null
    private var requestJob: Job? = null
    private var verifyJob: Job? = null
    /**
     * Set only by a successful verifyCode and cleared on failure or once emitted, so each success
     * message is sent at most once.
     */
    private var pendingSuccessMessage: String? = null

    fun updateCode(code: String) {
        // Keep only ASCII digits, at most four of them
        val digitsOnly = code.filter { it in '0'..'9' }.take(4)
        // For example, "a1b2c3d4e5" becomes "1234"; any edit also clears the error and turns a
        // Failure button back to Idle.
        _uiState.update {
            it.copy(
                code = digitsOnly,
                errorMessage = null,
                submitButtonState = it.submitButtonState.normalized()
            )
        }
    }

    fun requestCode() {
        val currentState = _uiState.value
        // A tap while resending is not allowed, or while a request is still running, does nothing,
        // so double taps never start two requests.
        if (!currentState.canResendCode || requestJob?.isActive == true) {
            return
        }

        requestJob = viewModelScope.launch {
            _uiState.update {
                it.copy(
                    isRequestingCode = true,
                    errorMessage = null,
                    submitButtonState = it.submitButtonState.normalized()
                )
            }
            // runCatching also catches coroutine cancellation, which is why cancellation is
            // rethrown rather than shown as an error.
            runCatching {
                repository.refreshRewardState()
                _uiState.update {
                    it.copy(
                        isRequestingCode = false,
                        retryAfterSeconds = RETRY_SECONDS
                    )
                }
                _events.emit(UChatPhoneRewardEvent.CodeSent)
                // The countdown loop reads the 60 just stored, so the update must come before this
                // call.
                startCountdown()
            }.onFailure { throwable ->
                if (throwable is CancellationException) throw throwable
                _uiState.update {
                    it.copy(
                        isRequestingCode = false,
                        errorMessage = throwable.toErrorMessage()
                    )
                }
            }
        }
    }

    fun verifyCode() {
        // The code is read before launching, so edits made while the request runs do not change
        // what is sent.
        val code = _uiState.value.code
        if (!_uiState.value.canSubmit || verifyJob?.isActive == true) {
            return
        }

        verifyJob = viewModelScope.launch {
            _uiState.update {
                it.copy(
                    errorMessage = null,
                    submitButtonState = WKSubmitButtonState.Loading
                )
            }
            runCatching {
                repository.sendVerificationCode(code)
            }.onSuccess { successMessage ->
                pendingSuccessMessage = successMessage
                _uiState.update {
                    it.copy(submitButtonState = WKSubmitButtonState.Success)
                }
            }.onFailure { throwable ->
                if (throwable is CancellationException) throw throwable
                pendingSuccessMessage = null
                _uiState.update {
                    it.copy(
                        submitButtonState = WKSubmitButtonState.Failure,
                        errorMessage = throwable.toErrorMessage()
                    )
                }
            }
        }
    }

    fun emitPendingSuccess() {
        val successMessage = pendingSuccessMessage ?: return
        if (_uiState.value.submitButtonState != WKSubmitButtonState.Success) return
        pendingSuccessMessage = null
        // emit suspends, so it runs in a coroutine and this function can be called from
        // non-suspending code.
        viewModelScope.launch {
            _events.emit(UChatPhoneRewardEvent.ClaimSucceeded(successMessage))
        }
    }

    private fun startCountdown() {
        // Cancelling any earlier loop keeps two loops from each subtracting a second per tick.
        countdownJob?.cancel()
        countdownJob = viewModelScope.launch {
            while (_uiState.value.retryAfterSeconds > 0) {
                delay(1_000)
                _uiState.update {
                    // Starting from 60, the value reaches 0 after 60 ticks and the loop ends;
                    // coerceAtLeast keeps it from going below 0.
                    it.copy(retryAfterSeconds = (it.retryAfterSeconds - 1).coerceAtLeast(0))
                }
            }
        }
    }

    private fun Throwable.toErrorMessage(): String {
        // A throwable with no message yields an empty string.
        return message.orEmpty()
    }

    private companion object {
        fun defaultPhone(): String =
            formatMaskedPhone(UserSpUtils.getUserInfo().phone.orEmpty())

        const val RETRY_SECONDS = 60
    }
}

/**
 * Failure falls back to Idle. Every other state is kept.
 */
private fun WKSubmitButtonState.normalized(): WKSubmitButtonState {
    // Both updateCode and requestCode apply this, so a failed button resets when the user edits or
    // asks for a new code.
    return if (this == WKSubmitButtonState.Failure) WKSubmitButtonState.Idle else this
}
