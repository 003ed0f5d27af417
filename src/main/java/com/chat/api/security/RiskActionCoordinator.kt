/*
 * Runs a sensitive action only when it is allowed, one at a time, while the login session stays
 * the same. The order is fixed: check that the action is a risk action, take the lock, capture a
 * non-blank session, run checkAllowed, authorize, then call the block with a token for that uid
 * and action. The session is compared again after authorization and after the block, and wrapper
 * responses whose status is not 200 count as failures. Failures are reported through onFailure and
 * rethrown as user-facing BusinessErrors where a message is known.
 */
package com.chat.api.security

import com.chat.api.result.ApiException
import com.chat.api.result.toApiException
import com.chat.base.base.BaseResponse
import com.chat.base.base.CommonResponse
import java.util.concurrent.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex

class RiskActionCoordinator(
    private val session: () -> Pair<String, String>,
    private val authorize: suspend (String) -> RiskAuthorization,
    private val checkAllowed: (String) -> Unit = {},
    private val onFailure: (String, Int?) -> Unit = { _, _ -> }
) {
    // tryLock does not wait, so a second call made while one is running is rejected at once.
    private val mutex = Mutex()

    suspend fun <T> runWithAuthorization(
        action: String,
        block: suspend (String) -> T
    ): T {
        if (!RiskActions.isRiskAction(action)) {
            throw ApiException.BusinessError("该操作暂不支持安全验证")
        }

        // The lock is taken outside the try, so finally unlocks only after a successful
        // acquisition.
        if (!mutex.tryLock()) {
            throw ApiException.BusinessError("请先完成当前安全操作")
        }

        try {
            // The pair's first value is used as the uid, and both values must be non-blank. The
            // captured pair is compared later with an equality check that covers both values.
            val capturedSession = session()
                .takeIf { it.first.isNotBlank() && it.second.isNotBlank() }
                ?: throw ApiException.BusinessError("登录已失效，请重新登录")
            val uid = capturedSession.first
            checkAllowed(uid)

            val authorization = authorize(action)
            currentCoroutineContext().ensureActive()
            if (session() != capturedSession) {
                throw ApiException.BusinessError("登录信息已变更，请重新操作")
            }

            val result = try {
                val blockResult = block(authorization.tokenFor(uid, action))
                currentCoroutineContext().ensureActive()
                // This message differs from the earlier one because the action may already have
                // run under the old session.
                if (session() != capturedSession) {
                    throw ApiException.BusinessError("登录信息已变更，请返回原账号核实操作结果")
                }

                // Response wrappers carry their own status; anything but 200 counts as a failure
                val wrapperCode = (blockResult as? BaseResponse)?.status
                    ?: (blockResult as? CommonResponse)?.status
                val wrapperMessage = (blockResult as? BaseResponse)?.msg?.takeIf { it.isNotBlank() }
                    ?: (blockResult as? CommonResponse)?.msg?.takeIf { it.isNotBlank() }
                // The thrown HttpError is caught by the handler below, so its status goes through
                // the same friendly-message mapping as other failures.
                if ((blockResult is BaseResponse || blockResult is CommonResponse) && wrapperCode != 200) {
                    val message = wrapperMessage
                        ?: RiskActionGateKt.getRiskActionMessage(wrapperCode)
                        ?: "操作未成功，请稍后重试"
                    throw ApiException.HttpError(message, 200, wrapperCode)
                }
                blockResult
            } catch (cause: CancellationException) {
                throw cause
            } catch (cause: Exception) {
                val apiException = cause.toApiException()
                val businessCode = (apiException as? ApiException.HttpError)?.businessCode
                onFailure(uid, businessCode)
                val friendly = RiskActionGateKt.getRiskActionMessage(businessCode)
                // A message known for the business code wins. Otherwise network and timeout
                // failures report an unconfirmed result, because the request may still have been
                // carried out.
                when {
                    friendly != null -> throw ApiException.BusinessError(friendly)
                    apiException is ApiException.NetworkError ||
                        apiException is ApiException.TimeoutError -> {
                        throw ApiException.BusinessError("操作结果暂未确认，请先检查是否已完成，再重新操作")
                    }
                    else -> throw apiException
                }
            }
            return result
        } finally {
            // Releases the lock on every exit after acquisition, including cancellation and
            // exceptions.
            mutex.unlock()
        }
    }
}
