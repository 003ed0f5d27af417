/*
 * Wires the mutable callbacks below into one RiskActionCoordinator and exposes runAuthorized for
 * sensitive calls. The coordinator is built once, but its lambdas read authorizer, checkAllowed
 * and onFailure on every call, so later reassignments still take effect.
 */
package com.chat.api.security

import com.chat.api.result.ApiException
import com.chat.base.util.UserSpUtils

/**
 * 风险动作门禁的 app 层入口 object。负责把注入的授权器与校验/错误回调挂接到
 * [RiskActionCoordinator]，敏感操作通过 [runAuthorized] 包装执行。
 *
 * 此处只做依赖注入与默认回调。
 */
object RiskActionGate {

    /**
     * While null, or when it returns null, the coordinator's authorization step throws a
     * BusinessError.
     */
    @Volatile
    var authorizer: (suspend (String) -> RiskAuthorization?)? = null

    /**
     * 默认 checkAllowed 回调 —— no-op。
     */
    @Volatile
    var checkAllowed: (path: String) -> Unit = { }

    /**
     * Receives the path and a status that may be null.
     */
    @Volatile
    var onFailure: (path: String, status: Int?) -> Unit = { _, _ -> }

    private val coordinator = RiskActionCoordinator(
        // 当前用户凭据 (uid, token)
        { UserSpUtils.getUserInfo().let { (it.uid to it.token) } },
        { path ->
            authorizer?.invoke(path) ?: throw ApiException.BusinessError("安全验证暂不可用，请稍后重试")
        },
        { path -> checkAllowed.invoke(path) },
        { path, status -> onFailure.invoke(path, status) }
    )

    suspend fun <T> runAuthorized(path: String, block: suspend (String) -> T): T =
        coordinator.runWithAuthorization(path, block)

}
