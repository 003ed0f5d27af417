package com.chat.security.center

/**
 * The cooldowns only advance when a copy with a new now is made.
 */
data class SecurityUiState(
    val page: SecurityPage = SecurityPage.Center,
    val returning: Boolean = false,
    val config: SecurityConfiguration = SecurityConfiguration(),
    val operation: SecurityOperation = SecurityOperation.Setup,
    val target: VerificationMethod = VerificationMethod.Phone,
    val selected: Set<VerificationMethod> = setOf(VerificationMethod.Pin),
    val chosenDefault: VerificationMethod? = null,
    val input: String = "",
    val confirmation: String = "",
    val contact: String = "",
    val error: SecurityError? = null,
    val errorMessage: String? = null,
    val zone: String = "0086",
    val loading: Boolean = true,
    val statusLoaded: Boolean = false,
    val now: Long = System.currentTimeMillis(),
    val confirmExit: Boolean = false,
) {
    // Remaining wait in whole seconds, rounded up and never negative.
    val remainingCooldownSeconds: Long
        get() = ((config.passwordRetryTime - now + 999) / 1000).coerceAtLeast(0)

    /**
     * A method with no entry waits zero. With 1500 ms left this rounds up to 2 seconds.
     */
    val targetCooldownSeconds: Long
        get() = ((config.codeRetryTimes.getOrDefault(target, 0L) - now + 999) / 1000).coerceAtLeast(0)

    /**
     * Every page except Bind always returns false.
     */
    fun canSubmit(): Boolean = when (page) {
        // With an address already bound, the contact must equal it, and validation uses the stored
        // zone code; otherwise the typed zone applies.
        SecurityPage.Bind -> statusLoaded &&
            !loading &&
            targetCooldownSeconds == 0L &&
            remainingCooldownSeconds == 0L &&
            (config.getAddressFor(target).isBlank() || contact == config.getAddressFor(target)) &&
            SecurityRules.isValidInput(
                target,
                contact,
                if (config.getAddressFor(target).isBlank()) zone else config.zoneCode,
            )
        else -> false
    }
}
