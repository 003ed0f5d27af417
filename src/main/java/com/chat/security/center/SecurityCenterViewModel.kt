/*
 * Drives a multi-page flow for managing verification methods, keeping one SecurityUiState in a
 * StateFlow that is only changed through updateState. Page changes go through navigateTo, which
 * also clears typed input and errors. At start the repository is built on the IO dispatcher,
 * loaded once, and then the cached configuration is re-read every second. Actions that call the
 * repository run through launchWork, which sets isLoading, runs the block on IO, passes failures
 * to handleError and refreshes the configuration afterwards. Each operation (setup, add, edit,
 * remove, default) begins with startOperation, which resets the repository and issues the
 * operationId used by bind, sendCode and the resend guard.
 */
package com.chat.security.center

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.UUID

/**
 * createRepository is called once, inside init on Dispatchers.IO; until it returns, repository is
 * unset, which launchWork and the isInitialized checks guard against.
 */
class SecurityCenterViewModel(
    private val createRepository: () -> SecurityRepository
) : ViewModel() {
    private lateinit var repository: SecurityRepository
    private val mutable = MutableStateFlow(SecurityUiState())
    val state: StateFlow<SecurityUiState> = mutable.asStateFlow()
    /**
     * Replaced by startOperation and passed to bind and sendCode; the closure from
     * resendCodeAction compares against it to notice that a newer operation has begun.
     */
    private var operationId = UUID.randomUUID().toString()
    /**
     * Page that handleBack returns to when leaving Help; it is recorded by openHelp.
     */
    private var helpReturn = SecurityPage.Center

    init {
        viewModelScope.launch {
            try {
                repository = withContext(Dispatchers.IO) { createRepository() }
                withContext(Dispatchers.IO) { reload() }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // A failure while creating the repository or during the first reload is shown
                // through handleError, and the finally block clears isLoading either way.
                handleError(e)
            } finally {
                updateState { it.copy(isLoading = false) }
            }
            // Poll the cached configuration once a second
            while (true) {
                delay(1_000)
                // If creation failed, repository stays unset and the loop keeps ticking without
                // touching it.
                if (::repository.isInitialized) {
                    val latest = withContext(Dispatchers.IO) { repository.getCachedConfiguration() }
                    updateState { it.copy(configuration = latest, now = System.currentTimeMillis()) }
                }
            }
        }
    }

    fun startSetup() {
        // Setup is refused until the first status load has finished; startOperation keeps the
        // current target as its method.
        if (state.value.isLoading || !state.value.isStatusLoaded) return
        startOperation(SecurityOperation.Setup)
        navigateTo(SecurityPage.Intro)
    }

    fun openHelp() {
        if (state.value.isLoading) return
        // Remembers the page Help was opened from, so back from Help lands there again.
        helpReturn = state.value.page
        navigateTo(SecurityPage.Help)
    }

    fun openOperations() {
        // Operations can only be opened from the Help page.
        if (state.value.isLoading || state.value.page != SecurityPage.Help) return
        navigateTo(SecurityPage.Operations)
    }

    fun openPassword() {
        if (state.value.isLoading || !state.value.isStatusLoaded) return
        navigateTo(SecurityPage.Password)
    }

    fun cancelFlow() {
        if (state.value.isLoading) return
        if (::repository.isInitialized) {
            repository.reset()
        }
        resetTransient()
        navigateTo(SecurityPage.Center, true)
    }

    /**
     * Returns true when the back event is handled here, and false only on Center so the caller can
     * handle it; while loading the event is swallowed. For example, on Bind during Setup it goes
     * to Choose, while during other operations it resets the repository and returns to Password.
     */
    fun handleBack(): Boolean {
        if (state.value.isLoading) return true
        when (state.value.page) {
            SecurityPage.Center -> return false
            SecurityPage.Help -> navigateTo(helpReturn, true)
            SecurityPage.Operations -> navigateTo(SecurityPage.Help, true)
            SecurityPage.Intro,
            SecurityPage.Detail,
            SecurityPage.Done -> cancelFlow()
            // Outside Setup, back on Password does not navigate; it only sets
            // needsExitConfirmation.
            SecurityPage.Password -> if (state.value.operation == SecurityOperation.Setup) {
                navigateTo(SecurityPage.Intro, true)
            } else {
                markPasswordRequired()
            }
            SecurityPage.Choose,
            SecurityPage.Defaults -> {
                repository.reset()
                navigateTo(SecurityPage.Password, true)
            }
            SecurityPage.Bind -> if (state.value.operation == SecurityOperation.Setup) {
                navigateTo(SecurityPage.Choose, true)
            } else {
                repository.reset()
                navigateTo(SecurityPage.Password, true)
            }
        }
        return true
    }

    /**
     * If checkPassword throws, the remaining steps are skipped and launchWork passes the error to
     * handleError. On success the current operation picks the next step, with Add and Edit going
     * on to beginBinding for the current target.
     */
    fun submitPassword() {
        if (state.value.page != SecurityPage.Password) return
        launchWork {
            repository.checkPassword(state.value.inputValue)
            when (state.value.operation) {
                SecurityOperation.Setup -> navigateTo(SecurityPage.Choose)
                SecurityOperation.Default -> openDefaults()
                SecurityOperation.Remove -> {
                    updateState { it.copy(inputValue = "") }
                    repository.removeVerification(state.value.target)
                    navigateTo(SecurityPage.Done)
                    reload()
                }
                else -> beginBinding(state.value.target)
            }
        }
    }

    fun selectMethod(method: VerificationMethod) {
        if (state.value.isLoading) return
        updateState { it.copy(defaultMethod = method) }
    }

    fun onMethodTapped(method: VerificationMethod) {
        if (state.value.isLoading || !state.value.isStatusLoaded) return
        // The target is set before branching: a method that is already available opens Detail, and
        // any other method starts an Add operation for it behind the password page.
        updateState { it.copy(target = method, selectedMethods = setOf(method)) }
        if (method in state.value.configuration.availableMethods) {
            navigateTo(SecurityPage.Detail)
        } else {
            startOperation(SecurityOperation.Add, method)
            navigateTo(SecurityPage.Password)
        }
    }

    fun onRemoveRequested() = onOperationRequested(SecurityOperation.Remove)

    fun startDefaultOperation() {
        if (state.value.isLoading || !state.value.isStatusLoaded) return
        startOperation(SecurityOperation.Default)
        navigateTo(SecurityPage.Password)
    }

    fun onOperationRequested(operation: SecurityOperation) {
        if (state.value.isLoading || !state.value.isStatusLoaded) return
        // Remove and other operations are only allowed from Detail for a method that is already
        // configured; otherwise an Unsupported error is shown.
        if (state.value.page == SecurityPage.Detail && state.value.target in state.value.configuration.availableMethods) {
            startOperation(operation)
            navigateTo(SecurityPage.Password)
        } else {
            updateState { it.copy(errorState = SecurityError.Unsupported) }
        }
    }

    fun markPasswordRequired() {
        if (state.value.isLoading) return
        updateState { it.copy(needsExitConfirmation = true) }
    }

    fun confirmChoice() {
        if (state.value.page != SecurityPage.Choose) return
        // Exactly one selection is required; with none or several, the call returns silently.
        val method = state.value.selectedMethods.singleOrNull() ?: return
        // Choose only binds new methods, so picking one that is already available is an
        // Unsupported error.
        if (method in state.value.configuration.availableMethods) {
            updateState { it.copy(errorState = SecurityError.Unsupported) }
            return
        }
        beginBinding(method)
    }

    fun submitBinding() {
        if (state.value.page != SecurityPage.Bind) return
        launchWork {
            val current = state.value
            // Editing a Pin checks the code with verifyCode instead of binding a contact.
            if (current.operation == SecurityOperation.Edit && current.target == VerificationMethod.Pin) {
                repository.verifyCode(current.inputValue, current.confirmationText)
            } else {
                repository.bind(
                    operationId,
                    current.target,
                    current.contactValue,
                    current.inputValue,
                    current.confirmationText,
                    current.zone
                )
            }
            // Status-gated actions stay blocked from here until reload has confirmed the result.
            updateState { it.copy(isStatusLoaded = false) }
            navigateTo(SecurityPage.Done)
            reload()
        }
    }

    fun sendCode() {
        val current = state.value
        // The state is read before launchWork, so the request uses the target, contact and zone as
        // they were at the time of the call.
        if (!current.canSendCode) return
        launchWork {
            repository.sendCode(operationId, current.target, current.contactValue, current.zone)
        }
    }

    /**
     * Returns null when no code can be sent; otherwise returns a closure holding this state and
     * operationId. For example, if the user has since started another operation or edited the
     * contact, calling the closure later does nothing.
     */
    fun resendCodeAction(): (() -> Unit)? {
        val snapshot = state.value
        if (!snapshot.canSendCode) return null
        val requestId = operationId
        return {
            val current = state.value
            // Only resend while the same binding is still on screen
            if (operationId == requestId &&
                current.page == SecurityPage.Bind &&
                current.target == snapshot.target &&
                current.contactValue == snapshot.contactValue &&
                current.zone == snapshot.zone
            ) {
                sendCode()
            }
        }
    }

    fun refresh() = launchWork { reload() }

    private fun openDefaults() {
        // Keeps the chosen default if it is still available, otherwise falls back to the
        // configured selectedMethod, then to the first available method, then null. Example:
        // defaultMethod Sms, available [Pin], selectedMethod null, so the result is Pin.
        updateState { current ->
            val method = current.defaultMethod?.takeIf { it in current.configuration.availableMethods }
                ?: current.configuration.selectedMethod
                ?: current.configuration.availableMethods.firstOrNull()
            current.copy(defaultMethod = method)
        }
        navigateTo(SecurityPage.Defaults)
    }

    fun onMethodSelected(method: VerificationMethod) {
        if (state.value.isLoading) return
        updateState { it.copy(selectedMethods = setOf(method)) }
    }

    fun saveDefault() {
        // Outside the Defaults page this acts as the entry point and starts the Default operation
        // instead of saving.
        if (state.value.page != SecurityPage.Defaults) {
            startDefaultOperation()
            return
        }
        launchWork {
            val repo = repository
            // With no default chosen, nothing is saved; launchWork still clears isLoading.
            val method = state.value.defaultMethod ?: return@launchWork
            repo.setDefaultMethod(method)
            updateState { it.copy(isStatusLoaded = false) }
            navigateTo(SecurityPage.Done)
            reload()
        }
    }

    fun onCodeInput(value: String) {
        if (state.value.isLoading) return
        // Keeps at most six digits: "12a3-4567" becomes "123456".
        updateState { it.copy(confirmationText = value.filter { c -> c in '0'..'9' }.take(6)) }
    }

    fun onValueInput(value: String) {
        // The contact can only be typed while the configuration has a blank address for the
        // target.
        if (state.value.isLoading || !state.value.configuration.getAddressFor(state.value.target).isBlank()) return
        updateState { it.copy(contactValue = value.trim().take(100)) }
    }

    fun onInput(value: String) {
        if (state.value.isLoading) return
        updateState {
            // Passwords are free text; other inputs keep digits only
            val limit = if (it.page == SecurityPage.Password) 64 else SecurityRules.getCodeLength(it.target)
            // For example, "1a2b" on a code page becomes "12" before being cut to the target's
            // code length, while a password is kept as typed up to 64 characters.
            val input = if (it.page == SecurityPage.Password) value else value.filter { c -> c in '0'..'9' }
            it.copy(inputValue = input.take(limit))
        }
    }

    fun onPhoneInput(value: String) {
        // The zone is editable only while no phone number is configured, and keeps at most 20
        // digits.
        if (state.value.isLoading || !state.value.configuration.phoneNumber.isBlank()) return
        updateState { it.copy(zone = value.filter { c -> c in '0'..'9' }.take(20)) }
    }

    fun onCancel() = cancelFlow()

    /**
     * Every page change wipes inputValue, confirmationText and any error, so callers read those
     * values before navigating.
     */
    fun navigateTo(page: SecurityPage, back: Boolean = false) = updateState {
        it.copy(page = page, returning = back, inputValue = "", confirmationText = "", errorState = null, errorMessage = null)
    }

    /**
     * The default method is the target at the time of the call. Resetting the repository and
     * renewing operationId first keeps the old operation's state and id away from the new one.
     */
    private fun startOperation(operation: SecurityOperation, method: VerificationMethod = state.value.target) {
        repository.reset()
        operationId = UUID.randomUUID().toString()
        updateState { it.copy(operation = operation, target = method) }
    }

    private fun beginBinding(method: VerificationMethod) {
        updateState {
            // Prefills the contact and zone from the configuration, so onValueInput and
            // onPhoneInput leave them locked when they are already set.
            it.copy(target = method, contactValue = it.configuration.getAddressFor(method), zone = it.configuration.zoneCode)
        }
        navigateTo(SecurityPage.Bind)
    }

    /**
     * Marks the status as loading, stores the configuration, and on the Done page checks that the
     * operation took effect: Default needs selectedMethod to equal defaultMethod, Remove needs the
     * target to be gone, and any other operation needs it to be present. Example: after removing
     * Sms, if Sms is still available, AuthNotConfirmed is thrown and handleError shows it.
     */
    private suspend fun reload() {
        updateState { it.copy(isStatusLoaded = false) }
        // Fetched from the server (getConfiguration only returns what the repository last kept),
        // so the check below sees the operation's result.
        val configuration = repository.getCachedConfiguration()
        updateState { it.copy(configuration = configuration, isStatusLoaded = true) }
        if (state.value.page == SecurityPage.Done) {
            val confirmed = when (state.value.operation) {
                SecurityOperation.Default -> configuration.selectedMethod == state.value.defaultMethod
                SecurityOperation.Remove -> state.value.target !in configuration.availableMethods
                else -> state.value.target in configuration.availableMethods
            }
            if (!confirmed) throw SecurityFailure(SecurityError.AuthNotConfirmed)
        }
    }

    /**
     * Clears only the exit-confirmation flag; the page and inputs are left as they are.
     */
    fun resetTransient() = updateState { it.copy(needsExitConfirmation = false) }

    private fun updateState(function: (SecurityUiState) -> SecurityUiState) {
        // MutableStateFlow.update applies the function atomically and may run it more than once
        // under contention, so the functions passed here only compute a copy.
        mutable.update(function)
    }

    private fun launchWork(block: suspend () -> Unit) {
        // Drops the call while work is running or before the repository exists. isLoading is set
        // synchronously, so a second call made right after is ignored.
        if (state.value.isLoading || !::repository.isInitialized) return
        updateState { it.copy(isLoading = true) }
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) { block() }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine stops; the finally blocks below still
                // run.
                throw e
            } catch (e: Exception) {
                handleError(e)
            } finally {
                // Refreshes the cached configuration even after a failure; the inner finally
                // clears isLoading even if that refresh throws.
                try {
                    val config = withContext(Dispatchers.IO) { repository.getCachedConfiguration() }
                    updateState { it.copy(configuration = config) }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    handleError(e)
                } finally {
                    updateState { it.copy(isLoading = false, now = System.currentTimeMillis()) }
                }
            }
        }
    }

    /**
     * Errors other than SecurityFailure become Unavailable with no message. On PasswordRequired
     * the page change comes first, because navigateTo clears errors and would otherwise erase the
     * one set below.
     */
    private fun handleError(error: Exception) {
        val failure = error as? SecurityFailure
        if (failure?.reason == SecurityError.PasswordRequired) navigateTo(SecurityPage.Password)
        updateState {
            it.copy(errorState = failure?.reason ?: SecurityError.Unavailable, errorMessage = failure?.message)
        }
    }

    /**
     * The repository is reset when the ViewModel is cleared, but only if it was ever created.
     */
    override fun onCleared() {
        if (::repository.isInitialized) {
            repository.reset()
        }
        super.onCleared()
    }

}
