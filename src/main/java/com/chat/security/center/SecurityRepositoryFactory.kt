/*
 * Builds a per-user RemoteSecurityRepository from the stored login session. It wires in a Retrofit
 * service, a password attempt limiter stored in SharedPreferences under the uid, a mutex shared
 * per uid, and callbacks that check and update the stored user info. The uid and token are
 * captured when the repository is created. If the stored session later changes,
 * isCurrentUserSession returns false and syncAuthStatus writes nothing.
 */
package com.chat.security.center

import android.content.Context
import android.content.SharedPreferences
import com.chat.api.net.RetrofitUtils
import com.chat.base.entiry.UserInfoEntity
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKLoggerUtils
import com.chat.security.service.SecurityCenterService
import com.chat.security.service.SecurityStatusResponse
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.sync.Mutex

internal object SecurityRepositoryFactory {
    /**
     * Repositories created here for the same uid get the same Mutex, so their account operations
     * serialize; entries are never removed.
     */
    private val locks = ConcurrentHashMap<String, Mutex>()
    /**
     * A null phone or email becomes an empty string, and a null or blank zone falls back to
     * "0086".
     */
    private val UserInfoEntity.securityConfiguration: SecurityConfiguration
        get() = SecurityConfiguration(
            phoneNumber = phone.orEmpty(),
            emailAddress = email.orEmpty(),
            zoneCode = zone?.takeIf { it.isNotBlank() } ?: "0086",
        )

    /**
     * Both values must be non-blank, so an empty captured session never counts as current, even
     * when the stored info is also empty.
     */
    fun isCurrentUserSession(uid: String, token: String): Boolean {
        val info = UserSpUtils.getUserInfo()
        return uid.isNotBlank() && token.isNotBlank() && info.uid == uid && info.token == token
    }

    fun syncAuthStatus(uid: String, token: String, response: SecurityStatusResponse, configuration: SecurityConfiguration) {
        val current = UserSpUtils.getUserInfo()
        // Keeps a late response from overwriting the user info of a different or newer session.
        if (current.uid != uid || current.token != token) return
        current.apply {
            phone_auth = response.phone_auth
            email_auth = response.email_auth
            safe_code_auth = response.safe_code_auth
            default_auth_method = response.default_auth_method
            is_safe_notice = response.is_safe_notice
            phone = configuration.phoneNumber
            email = configuration.emailAddress
            zone = configuration.zoneCode
            UserSpUtils.setUserInfo(this)
        }
    }

    fun log(message: String) {
        WKLoggerUtils.getInstance().tag("SecurityCenter").d(message)
    }
    /**
     * A missing key gives "", which splits to [""] and maps to an empty list; malformed entries
     * are dropped, e.g. "100,x,200" gives [100, 200].
     */
    fun loadAttemptTimes(preferences: SharedPreferences, key: String): List<Long> {
        return preferences.getString(key, "").orEmpty().split(',').mapNotNull { it.toLongOrNull() }
    }

    /**
     * commit() writes synchronously and reports success, so a failed write surfaces as an
     * Unavailable failure instead of a silently unrecorded attempt.
     */
    fun saveAttemptTimes(preferences: SharedPreferences, key: String, attemptTimes: List<Long>) {
        val saved = preferences.edit()
            .putString(key, attemptTimes.joinToString(","))
            .commit()
        if (!saved) throw SecurityFailure(SecurityError.Unavailable)
    }

    internal fun createRepository(context: Context): RemoteSecurityRepository {
        val user = UserSpUtils.getUserInfo()
        val uid = user.uid
        val token = user.token
        // All accounts share this one file, and the uid as key keeps each account's attempt times
        // separate.
        val preferences = context.getSharedPreferences("security_password_attempts", Context.MODE_PRIVATE)
        return RemoteSecurityRepository(
            service = RetrofitUtils.createService(SecurityCenterService::class.java),
            uid = uid,
            limiter = PasswordAttemptLimiter(
                load = { loadAttemptTimes(preferences, uid) },
                save = { attemptTimes -> saveAttemptTimes(preferences, uid, attemptTimes) },
            ),
            accountMutex = locks.getOrPut(uid) { Mutex() },
            sessionIsCurrent = { isCurrentUserSession(uid, token) },
            saveStatus = { response, configuration -> syncAuthStatus(uid, token, response, configuration) },
            configuration = user.securityConfiguration,
            diagnostic = { message -> log(message) },
        )
    }
}
