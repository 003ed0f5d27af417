/*
 * Manages account security settings against a remote service: it fetches and checks the server's
 * security status, gates sensitive changes behind a password check, and sends or verifies contact
 * codes, PINs and risk checks. Most changing operations take accountMutex, call checkAuthorized,
 * and then call reset() so that the authorization is used up before the network call goes through
 * executeRequest. executeRequest checks the session before and after each call and turns thrown
 * errors into SecurityFailure. The shared state is config, voucher and authorizedUntil.
 * getCachedConfiguration must run first, because config starts with no available methods, so every
 * call that requires a method in availableMethods fails until it has run.
 */
package com.chat.security.center

import com.chat.api.result.toApiFailure
import com.chat.api.security.RiskActions
import com.chat.api.security.RiskAuthorization
import com.chat.base.base.BaseResponse
import com.chat.security.entity.PwdBody
import com.chat.security.service.BindSafeCodeRequest
import com.chat.security.service.DefaultAuthRequest
import com.chat.security.service.EmailAuthRequest
import com.chat.security.service.PhoneAuthRequest
import com.chat.security.service.RiskVerificationRequest
import com.chat.security.service.SecurityCenterService
import com.chat.security.service.SecurityStatusResponse
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * By default sessionIsCurrent always returns true, saveStatus and diagnostic do nothing, and
 * executeRisk runs the request with an empty string.
 */
class RemoteSecurityRepository(
    internal val service: SecurityCenterService,
    private val uid: String,
    private val limiter: PasswordAttemptLimiter,
    internal val accountMutex: Mutex = Mutex(),
    private val sessionIsCurrent: () -> Boolean = { true },
    private val saveStatus: (SecurityStatusResponse, SecurityConfiguration) -> Unit = { _, _ -> },
    private val clock: () -> Long = System::currentTimeMillis,
    configuration: SecurityConfiguration = SecurityConfiguration(),
    private val diagnostic: (String) -> Unit = {},
    private val executeRisk: suspend (String, suspend (String) -> BaseResponse) -> BaseResponse =
        { _, request -> request("") },
) : SecurityRepository {
    private companion object {
        /**
         * 30 × 60 × 1000 = 1,800,000 ms, so a successful password check opens a 30-minute window.
         */
        const val AuthorizationMillis = 30L * 60L * 1000L
    }

    // Available and selected methods are cleared, so nothing is offered until a status response
    // fills them in.
    private var config = configuration.copy(availableMethods = emptySet(), selectedMethod = null)
    // Set by a successful checkPassword and needed by bind when it sets a first PIN; reset()
    // clears it.
    private var voucher: String? = null
    // Epoch milliseconds; 0 means not authorized, because clock() is always past it.
    private var authorizedUntil = 0L

    // passwordRetryTime is read from the limiter on every call, not cached.
    override suspend fun getConfiguration(): SecurityConfiguration =
        config.copy(passwordRetryTime = limiter.retryAt())

    // Fetches the user's status from the service, rejects incomplete, mismatched or out-of-range
    // data, merges it into config, persists it through saveStatus and returns the result with the
    // limiter's retry time.
    override suspend fun getCachedConfiguration(): SecurityConfiguration {
        val response = executeRequest { service.user(uid) }
        // default_auth_method may be 0 to 3, while each on/off switch must be 0 or 1.
        val defaultMethods = 0..3
        val switchMethods = 0..1
        val methods = linkedMapOf(
            "phone_auth" to response.phone_auth,
            "email_auth" to response.email_auth,
            "safe_code_auth" to response.safe_code_auth,
            "default_auth_method" to response.default_auth_method,
            "is_safe_notice" to response.is_safe_notice,
        )
        val missing = methods.filterValues { it == null }.keys
        // Null fields count only as missing, not invalid; for example, email_auth=2 or
        // default_auth_method=4 lands here.
        val invalid = methods.filterNot {
            it.value == null || it.value in if (it.key == "default_auth_method") defaultMethods else switchMethods
        }.keys
        val uidPresent = !response.uid.isNullOrBlank()
        val uidMatches = response.uid == uid
        // Checks run in order, so a response with a foreign uid and missing fields reports
        // AccountMismatch, and a missing field outranks an invalid one.
        val result = when {
            !uidPresent -> SecurityError.StatusIncomplete
            !uidMatches -> SecurityError.AccountMismatch
            missing.isNotEmpty() -> SecurityError.StatusIncomplete
            invalid.isNotEmpty() -> SecurityError.StatusInvalid
            else -> null
        }
        // The log is written before any throw, so rejected responses still leave a record; it logs
        // uid presence and match flags, not the uid itself.
        logDiagnostic(
            "status_response result=${result ?: "ok"}" +
                " uid_present=$uidPresent uid_matches=$uidMatches " +
                methods.entries.joinToString(" ") { entry -> "${entry.key}=${entry.value}" } +
                " missing=${missing.joinToString(",")}" +
                " invalid=${invalid.joinToString(",")}"
        )
        result?.let { throw SecurityFailure(it) }

        // Only the value 1 enables a method; 0 leaves it off.
        val supportedMethods = buildSet {
            if (response.phone_auth == 1) add(VerificationMethod.Phone)
            if (response.email_auth == 1) add(VerificationMethod.Email)
            if (response.safe_code_auth == 1) add(VerificationMethod.Pin)
        }
        // A null phone, email or zone keeps the previous value; the zone is also kept when it is
        // blank.
        val updated = config.copy(
            availableMethods = supportedMethods,
            selectedMethod = VerificationMethod.entries.firstOrNull {
                // The default is kept only if that method is also enabled. If default_auth_method
                // names a disabled method, selectedMethod is null.
                RemoteSecurityRepositoryKt.toMethodCode(it) == response.default_auth_method && it in supportedMethods
            },
            phoneNumber = response.phone ?: config.phoneNumber,
            emailAddress = response.email ?: config.emailAddress,
            zoneCode = response.zone?.takeIf(String::isNotBlank) ?: config.zoneCode,
        )
        // config is replaced before saving, so if saveStatus throws, the new values stay in memory
        // while the error still propagates.
        config = updated
        try {
            saveStatus(response, updated)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            logDiagnostic("status_cache_failed exception=${error::class.java.simpleName}")
            throw error
        }
        // Returns through getConfiguration so the current limiter retry time is attached.
        return getConfiguration()
    }

    override suspend fun verifyCode(
        value: String,
        confirmation: String,
    ) {
        // Validation runs under the lock, and reset() uses up the password window even if the
        // later request fails, so another PIN change needs a new password check.
        accountMutex.withLock {
            checkAuthorized()
            if (VerificationMethod.Pin !in config.availableMethods) {
                throw SecurityFailure(SecurityError.Unsupported)
            }
            if (!SecurityRules.isValidPin(value)) throw SecurityFailure(SecurityError.PinFormat)
            if (value != confirmation) throw SecurityFailure(SecurityError.PinMismatch)
            reset()
        }
        // The request itself runs after the account lock is released.
        executeRequest { executeRisk("/v1/rpc/user.User/UpdateSafeCode", updateCall(value)) }
            .also(::checkResponse)
    }

    // The method must already be available, and the authorization is used up before the delete
    // request is sent.
    override suspend fun removeVerification(method: VerificationMethod) {
        accountMutex.withLock {
            checkAuthorized()
            if (method !in config.availableMethods) throw SecurityFailure(SecurityError.Unsupported)
            reset()
        }
        executeRequest {
            executeRisk("/v1/rpc/user.User/DeleteAuthMethod", removeCall(method))
        }.also(::checkResponse)
    }

    // Needs only a current session, not a password check; it sends to the stored address and zone,
    // and PIN is refused because it has no contact.
    suspend fun sendRiskCode(method: VerificationMethod) = accountMutex.withLock {
        checkSession()
        if (method == VerificationMethod.Pin || method !in config.availableMethods) {
            throw SecurityFailure(SecurityError.Unsupported)
        }
        val value = config.getAddressFor(method)
        val zone = config.zoneCode
        checkContact(method, value, zone)
        sendContactCode(method, value, zone)
    }

    // Runs without accountMutex and needs no password window; PINs and contact codes have separate
    // format checks.
    suspend fun verifyRisk(
        method: VerificationMethod,
        value: String,
        actionPath: String,
    ): RiskAuthorization {
        checkSession()
        if (method !in config.availableMethods || !RiskActions.isRiskAction(actionPath)) {
            throw SecurityFailure(SecurityError.Unavailable)
        }
        if (method == VerificationMethod.Pin && !SecurityRules.isValidPin(value)) {
            throw SecurityFailure(SecurityError.PinFormat)
        }
        if (method != VerificationMethod.Pin && !SecurityRules.isValidCode(value, method)) {
            throw SecurityFailure(SecurityRules.getFormatError(method))
        }
        val response = executeRequest {
            service.risk(
                RiskVerificationRequest(
                    RemoteSecurityRepositoryKt.toMethodKey(method),
                    value,
                    actionPath,
                )
            )
        }
        // Success needs a null or 200 status and a safe_key of exactly 64 lowercase hex
        // characters, so an uppercase key is rejected.
        if ((response.status == null || response.status == 200) &&
            Regex("[0-9a-f]{64}").matches(response.safe_key ?: "")
        ) {
            // The authorization expires 300,000 ms (5 minutes) after this clock reading.
            return RiskAuthorization(
                uid,
                actionPath,
                response.safe_key!!,
                clock() + 300_000L,
                clock,
            )
        }
        // Any other response becomes Unavailable, keeping the server's message and status.
        throw SecurityFailure(SecurityError.Unavailable, response.msg, response.status)
    }

    // Unlike verifyCode, the request here runs while the lock is still held.
    override suspend fun setDefaultMethod(method: VerificationMethod): Unit =
        accountMutex.withLock {
            checkAuthorized()
            if (method !in config.availableMethods) throw SecurityFailure(SecurityError.Unavailable)
            reset()
            executeRequest { service.defaultMethod(DefaultAuthRequest(RemoteSecurityRepositoryKt.toMethodCode(method))) }
                .also(::checkResponse)
        }

    override suspend fun sendCode(
        session: String,
        contactType: VerificationMethod,
        contactValue: String,
        countryCode: String,
    ) = accountMutex.withLock {
        // Unlike bind, this does not call reset(), so sending a code leaves the password window
        // open.
        checkAuthorized()
        if (contactType == VerificationMethod.Pin) throw SecurityFailure(SecurityError.Unsupported)
        val current = config.getAddressFor(contactType)
        // A contact already on file cannot be replaced here; only the stored value is accepted.
        if (current.isNotBlank() && contactValue != current) {
            throw SecurityFailure(SecurityError.Contact)
        }
        // With stored phone "123" and zone "86", a call with "123" and countryCode "1" uses "86";
        // a new contact uses the given countryCode.
        val zone = if (current.isNotBlank()) config.zoneCode else countryCode
        checkContact(contactType, contactValue, zone)
        sendContactCode(contactType, contactValue, zone)
    }

    // reset() runs first, so every attempt, even a failing one, drops any earlier authorization.
    override suspend fun checkPassword(password: String): Unit = accountMutex.withLock {
        reset()
        checkSession()
        limiter.check()
        // A blank password is rejected before the try, so it never reaches the server or counts as
        // a failure.
        if (password.isBlank()) throw SecurityFailure(SecurityError.Password)
        try {
            val response = executeRequest { service.password(PwdBody(password)) }
            // Only status 2 with a message the regex reads as a wrong password counts as Password;
            // any other non-200 status is Unavailable.
            if (response.status != null && response.status != 200) {
                val reason = if (response.status == 2 && isPasswordError(response.msg.orEmpty())) {
                    SecurityError.Password
                } else {
                    SecurityError.Unavailable
                }
                throw SecurityFailure(reason, response.msg)
            }
            // A missing or blank voucher fails as Unavailable, which is not counted against the
            // limiter.
            voucher = response.voucher_code?.takeIf(String::isNotBlank)
                ?: throw SecurityFailure(SecurityError.Unavailable)
            authorizedUntil = clock() + AuthorizationMillis
        } catch (error: SecurityFailure) {
            // Only Password failures are counted, whether from the status check or from
            // executeRequest's error mapping. check runs right after recording, so anything it
            // throws at the new count replaces this failure.
            if (error.reason == SecurityError.Password) {
                limiter.recordFailure()
                limiter.check()
            }
            throw error
        }
    }

    // Clears both the voucher and the window together, so the next gated call needs a new
    // checkPassword.
    override fun reset() {
        voucher = null
        authorizedUntil = 0L
    }

    override suspend fun bind(
        session: String,
        method: VerificationMethod,
        value: String,
        code: String,
        pin: String,
        zoneCode: String,
    ): Unit = accountMutex.withLock {
        checkAuthorized()
        // For a PIN, code is the new PIN and pin its confirmation; setting one is allowed only
        // while no PIN exists yet.
        if (method == VerificationMethod.Pin) {
            if (VerificationMethod.Pin in config.availableMethods) {
                throw SecurityFailure(SecurityError.Unsupported)
            }
            if (!SecurityRules.isValidPin(code)) throw SecurityFailure(SecurityError.PinFormat)
            if (code != pin) throw SecurityFailure(SecurityError.PinMismatch)
            // The voucher is read before reset() because reset() sets it to null.
            val authorization = voucher ?: throw SecurityFailure(SecurityError.PasswordRequired)
            reset()
            executeRequest {
                service.bindSafeCode(
                    BindSafeCodeRequest(code, authorization)
                )
            }.also(::checkResponse)
        } else {
            // For phone or email, code is the verification code that was sent to the contact.
            if (!SecurityRules.isValidCode(code, method)) {
                throw SecurityFailure(SecurityRules.getFormatError(method))
            }
            val current = config.getAddressFor(method)
            // A mismatch with the stored contact fails as Unsupported here, whereas sendCode uses
            // Contact.
            if (current.isNotBlank() && value != current) {
                throw SecurityFailure(SecurityError.Unsupported)
            }
            when (method) {
                VerificationMethod.Phone -> {
                    if (current.isBlank()) checkContact(method, value, zoneCode)
                    reset()
                    // When a contact is already on file, the zone and number are sent as null;
                    // only a new contact sends the values.
                    executeRequest {
                        service.phoneAuth(
                            PhoneAuthRequest(
                                code,
                                if (current.isBlank()) zoneCode else null,
                                if (current.isBlank()) value else null,
                            )
                        )
                    }.also(::checkResponse)
                    // The local contact changes only after the server accepts the request, and
                    // only for a newly bound number.
                    if (current.isBlank()) {
                        config = config.copy(phoneNumber = value, zoneCode = zoneCode)
                    }
                }

                else -> {
                    if (current.isBlank()) checkContact(method, value, zoneCode)
                    reset()
                    executeRequest {
                        service.emailAuth(
                            EmailAuthRequest(code, if (current.isBlank()) value else null)
                        )
                    }.also(::checkResponse)
                    if (current.isBlank()) config = config.copy(emailAddress = value)
                }
            }
        }
    }

    // Order matters: an expired session resets and fails first, then the limiter, then the window.
    private fun checkAuthorized() {
        checkSession()
        limiter.check()
        // The window is closed at the exact expiry millisecond, not just after it.
        if (authorizedUntil <= clock()) {
            throw SecurityFailure(SecurityError.PasswordRequired)
        }
    }

    private suspend fun sendContactCode(
        contact: VerificationMethod,
        value: String,
        zone: String,
    ) {
        // A cooldown is kept per method; a send at t=1,000,000 blocks until 1,060,000, so a call
        // at 1,059,999 gets Cooldown.
        if (config.codeRetryTimes.getOrDefault(contact, 0L) > clock()) {
            throw SecurityFailure(SecurityError.Cooldown)
        }
        executeRequest(contactCodeSendCall(contact, zone, value))
            .also(::checkResponse)
        // The cooldown is recorded only after checkResponse passes, so a failed send can be
        // retried at once.
        config = config.copy(codeRetryTimes = config.codeRetryTimes + (contact to clock() + 60_000L))
    }

    private fun checkContact(contact: VerificationMethod, value: String, zone: String) {
        if (!SecurityRules.isValidInput(contact, value, zone)) {
            throw SecurityFailure(SecurityError.Contact)
        }
    }

    private fun checkResponse(response: BaseResponse) {
        if (!response.isSuccess()) {
            throw SecurityFailure(SecurityError.Unavailable, response.msg, response.status)
        }
    }

    // A stale session also clears the authorization, so an expired login cannot reuse an old
    // password window.
    internal fun checkSession() {
        if (!sessionIsCurrent()) {
            reset()
            throw SecurityFailure(SecurityError.SessionExpired)
        }
    }

    private fun logDiagnostic(message: String) {
        // Errors thrown by the diagnostic sink are swallowed, so logging never changes the
        // outcome.
        runCatching { diagnostic(message) }
    }

    private suspend fun <T> executeRequest(block: suspend () -> T): T {
        checkSession()
        return try {
            // The session is checked again after the call, so a result that arrives after the
            // session changed is dropped as SessionExpired.
            block().also { checkSession() }
        } catch (error: CancellationException) {
            throw error
        } catch (error: SecurityFailure) {
            throw error
        } catch (error: Exception) {
            val failure = error.toApiFailure()
            logDiagnostic(
                "request_failed exception=${error::class.java.simpleName}" +
                    " http=${failure.httpCode} business=${failure.businessCode}"
            )
            // HTTP 401 or business code 16 or 46006 means the session has ended; the authorization
            // is cleared.
            if (failure.httpCode == 401 || failure.businessCode == 16 || failure.businessCode == 46006) {
                reset()
                throw SecurityFailure(SecurityError.SessionExpired, failure.message)
            }
            val reason = when {
                failure.businessCode == 2 && isPasswordError(failure.message) ->
                    SecurityError.Password
                else -> SecurityError.Unavailable
            }
            // Other errors keep the server message and business code, and business code 2 with a
            // wrong-password message becomes Password.
            throw SecurityFailure(reason, failure.message, failure.businessCode)
        }
    }

    // Matches wrong-password messages in Chinese or English, ignoring case, anywhere in the text.
    private fun isPasswordError(message: String): Boolean =
        Regex(
            "密码.*(错误|不正确|失败|无效)|(?:incorrect|wrong|invalid) password|password (?:incorrect|wrong|invalid)",
            RegexOption.IGNORE_CASE,
        ).containsMatchIn(message)
}
