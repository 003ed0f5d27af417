package com.chat.security.center

/**
 * The cooldowns only advance when a copy with a new now is made.
 */
data class SecurityUiState(
    val page: SecurityPage = SecurityPage.Center,
    val returning: Boolean = false,
    val configuration: SecurityConfiguration = SecurityConfiguration(),
    val operation: SecurityOperation = SecurityOperation.Setup,
    val target: VerificationMethod = VerificationMethod.Phone,
    val selectedMethods: Set<VerificationMethod> = setOf(VerificationMethod.Pin),
    val defaultMethod: VerificationMethod? = null,
    val inputValue: String = "",
    val confirmationText: String = "",
    val contactValue: String = "",
    val errorState: SecurityError? = null,
    val errorMessage: String? = null,
    val zone: String = "0086",
    val isLoading: Boolean = true,
    val isStatusLoaded: Boolean = false,
    val now: Long = System.currentTimeMillis(),
    val needsExitConfirmation: Boolean = false,
) {
    // Remaining wait in whole seconds, rounded up and never negative.
    val remainingCooldownSeconds: Long
        get() = ((configuration.passwordRetryTime - now + 999) / 1000).coerceAtLeast(0)

    /**
     * A method with no entry waits zero. With 1500 ms left this rounds up to 2 seconds.
     */
    val targetCooldownSeconds: Long
        get() = ((configuration.codeRetryTimes.getOrDefault(target, 0L) - now + 999) / 1000).coerceAtLeast(0)

    /**
     * A code can be sent only on the Bind page of a phone or email, once the status is loaded,
     * while nothing runs and the target's cooldown is over, for a contact that passes the rules.
     */
    val canSendCode: Boolean
        get() = page == SecurityPage.Bind &&
            target != VerificationMethod.Pin &&
            isStatusLoaded &&
            !isLoading &&
            targetCooldownSeconds == 0L &&
            SecurityRules.isValidInput(
                target,
                contactValue,
                if (configuration.getAddressFor(target).isBlank()) zone else configuration.zoneCode,
            )

    /**
     * Every page except Bind always returns false.
     */
    fun canSubmit(): Boolean = when (page) {
        // With an address already bound, the contact must equal it, and validation uses the stored
        // zone code; otherwise the typed zone applies.
        SecurityPage.Bind -> isStatusLoaded &&
            !isLoading &&
            targetCooldownSeconds == 0L &&
            remainingCooldownSeconds == 0L &&
            (configuration.getAddressFor(target).isBlank() || contactValue == configuration.getAddressFor(target)) &&
            SecurityRules.isValidInput(
                target,
                contactValue,
                if (configuration.getAddressFor(target).isBlank()) zone else configuration.zoneCode,
            )
        else -> false
    }
}
