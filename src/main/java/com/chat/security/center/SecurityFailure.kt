package com.chat.security.center

/**
 * 安全流程失败模型
 *
 * 用于承载流程失败的具体原因、可读文案以及业务码。
 *
 * @property reason 枚举化的错误原因
 * @property message 可读的错误信息
 * @property businessCode 业务码（若存在）
 */
class SecurityFailure(
    val reason: SecurityError,
    override val message: String? = null,
    val businessCode: Int? = null
) : Exception(message)
