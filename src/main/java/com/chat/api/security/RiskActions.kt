/*
 * Builds risk-action paths with checked dynamic segments and classifies paths as risk actions. The
 * builders and isValidApiPath apply the same segment rule.
 */
package com.chat.api.security

/**
 * 风险动作路径注册中心：根据 [path] 判断请求是否属于风险动作，
 * 并构造带动态路径段的风险动作路径。
 *
 * 维护契约：路径必须以 `/v1/` 开头，且每个路径段只能包含 `[A-Za-z0-9_.-]`。
 */
object RiskActions {
    const val PASSWORD = "/v1/user/updatepassword"
    const val EMAIL = "/v1/rpc/user.User/BindEmail"
    const val PHONE = "/v1/rpc/user.User/BindPhone"
    const val UPDATE_SAFE_CODE = "/v1/rpc/user.User/UpdateSafeCode"
    const val DELETE_AUTH_METHOD = "/v1/rpc/user.User/DeleteAuthMethod"
    const val CIRCLE_DISBAND = "/v1/circle/disband"
    const val CIRCLE_TRANSFER = "/v1/circle/transfer"

    fun destroyUserPath(cacheKey: String): String = "/v1/user/destroy/${requireSafeSegment(cacheKey)}"

    fun groupDisbandPath(channelId: String): String = "/v1/groups/${requireSafeSegment(channelId)}/disband"

    fun groupExitPath(channelId: String): String = "/v1/groups/${requireSafeSegment(channelId)}/exit"

    fun groupTransferPath(channelId: String, uid: String): String {
        return "/v1/groups/${requireSafeSegment(channelId)}/transfer/${requireSafeSegment(uid)}"
    }

    /**
     * EMAIL and PHONE are not in this set. Example: /v1/user/destroy/abc passes isValidApiPath but
     * returns false, because the destroy pattern accepts only digits, while destroyUserPath would
     * still build that path.
     */
    fun isRiskAction(path: String): Boolean {
        return isValidApiPath(path) && (
            path in setOf(
                PASSWORD,
                UPDATE_SAFE_CODE,
                DELETE_AUTH_METHOD,
                CIRCLE_DISBAND,
                CIRCLE_TRANSFER
            ) ||
                path.matches(Regex("/v1/user/destroy/[0-9]+")) ||
                path.matches(Regex("/v1/groups/[^/]+/(exit|disband)")) ||
                path.matches(Regex("/v1/groups/[^/]+/transfer/[^/]+"))
            )
    }

    /**
     * Throws IllegalArgumentException on blank input, "." or "..", or any character outside the
     * set. The dot checks are needed because the regex alone admits them.
     */
    private fun requireSafeSegment(value: String): String {
        require(value.isNotBlank() && value != "." && value != ".." && Regex("""[A-Za-z0-9_.-]+""").matches(value))
        return value
    }

    /**
     * Rejects paths longer than 255 UTF-8 bytes, paths without the /v1/ prefix, and paths with a
     * trailing slash. The split yields an empty first element for the leading slash, and drop(1)
     * removes it. A double slash leaves an empty segment, so the path fails.
     */
    fun isValidApiPath(path: String): Boolean {
        if (path.toByteArray(Charsets.UTF_8).size > 255 || !path.startsWith("/v1/") || path.endsWith('/')) {
            return false
        }
        return path.split('/').drop(1).all { segment ->
            segment.isNotEmpty() && segment != "." && segment != ".." &&
                Regex("""[A-Za-z0-9_.-]+""").matches(segment)
        }
    }
}
