/*
 * Immutable state for the verification screen. The derived properties compute the resend cooldown
 * and whether verification may be submitted. Because now is a field, copying the state with a new
 * time refreshes retrySeconds.
 */
package com.chat.security.risk

import com.chat.security.center.SecurityConfiguration
import com.chat.security.center.SecurityRules
import com.chat.security.center.VerificationMethod

internal data class RiskVerificationState(
    val loading: Boolean = true,
    val loaded: Boolean = false,
    val config: SecurityConfiguration = SecurityConfiguration(),
    val method: VerificationMethod? = null,
    val input: String = "",
    val error: String? = null,
    val blocked: Boolean = false,
    val needsSetup: Boolean = false,
    val codeRetryAt: Map<VerificationMethod, Long> = emptyMap(),
    val now: Long = System.currentTimeMillis(),
) {
    /**
     * Rounds up to whole seconds. If retryAt is now+1500, the result is (1500+999)/1000 = 2. If it
     * is now+1, the result is 1. With no method, no entry, or a past time, the value is negative
     * and is clamped to 0.
     */
    val retrySeconds: Long
        get() = (((method?.let { codeRetryAt[it] } ?: 0L) - now + 999L)
            .coerceAtLeast(0L) / 1000L)

    /**
     * Requires a loaded, unblocked, configured state and an available non-Pin method with valid
     * stored input, and no cooldown left.
     */
    val canVerify: Boolean
        get() = loaded &&
            !loading &&
            !blocked &&
            !needsSetup &&
            method != null &&
            method != VerificationMethod.Pin &&
            method in config.availableMethods &&
            SecurityRules.isValidInput(
                method,
                config.getAddressFor(method),
                config.zoneCode,
            ) &&
            retrySeconds == 0L
}
