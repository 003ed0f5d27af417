package com.chat.api.security

import com.chat.api.result.ApiException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The safe key a risk verification grants: good for one request of the verified action by the
 * verified user, until expiresAt (clock milliseconds).
 */
class RiskAuthorization(
    private val uid: String,
    private val actionPath: String,
    private val safeKey: String,
    private val expiresAt: Long,
    private val clock: () -> Long,
) {
    private val used = AtomicBoolean(false)

    fun tokenFor(uid: String, action: String): String {
        if (uid != this.uid || action != actionPath) {
            throw ApiException.BusinessError("安全验证与当前操作不符，请重新验证")
        }
        if (clock() >= expiresAt) {
            throw ApiException.BusinessError("安全验证已过期，请重新验证")
        }
        if (!used.compareAndSet(false, true)) {
            throw ApiException.BusinessError("安全验证已使用，请重新验证")
        }
        return safeKey
    }
}
