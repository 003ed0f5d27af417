package com.chat.security.center

/**
 * 密保配置模型
 *
 * 描述用户当前已绑定的验证信息与可用的找回方式。
 *
 * @property phone 已绑定手机号
 * @property zone 手机号区号（国际区号，如 0086）
 * @property passwordRetryAt 密码重试时间
 * @property codeRetryAt 各验证方式的重试时间
 * @property email 已绑定邮箱
 * @property methods 可用的验证方式集合（可能为空）
 * @property defaultMethod 默认验证方式
 */
data class SecurityConfiguration(
    val phone: String = "",
    val zone: String = "0086",
    val passwordRetryAt: Long = 0L,
    val codeRetryAt: Map<VerificationMethod, Long> = emptyMap(),
    val email: String = "",
    val methods: Set<VerificationMethod> = emptySet(),
    val defaultMethod: VerificationMethod? = null
) {
    /**
     * 获取对应验证方式要展示的地址
     *
     * @param method 指定验证方式
     * @return 手机号/邮箱/空字符串（PIN 方式无需展示地址）
     */
    fun getAddressFor(method: VerificationMethod): String {
        // Adding a VerificationMethod entry stops compilation here until it gets a mapping.
        return when (method) {
            VerificationMethod.Phone -> phone
            VerificationMethod.Email -> email
            // An unbound phone or email also yields an empty string.
            VerificationMethod.Pin -> ""
        }
    }

    /** 是否至少有一种可用的验证方式 */
    fun hasMethods(): Boolean = methods.isNotEmpty()
}
