package com.chat.security.center

/**
 * 密保配置模型
 *
 * 描述用户当前已绑定的验证信息与可用的找回方式。
 *
 * @property phoneNumber 已绑定手机号
 * @property zoneCode 手机号区号（国际区号，如 0086）
 * @property passwordRetryTime 密码重试时间
 * @property codeRetryTimes 各验证方式的重试时间
 * @property emailAddress 已绑定邮箱
 * @property availableMethods 可用的验证方式集合（可能为空）
 * @property selectedMethod 默认验证方式
 */
data class SecurityConfiguration(
    val phoneNumber: String = "",
    val zoneCode: String = "0086",
    val passwordRetryTime: Long = 0L,
    val codeRetryTimes: Map<VerificationMethod, Long> = emptyMap(),
    val emailAddress: String = "",
    val availableMethods: Set<VerificationMethod> = emptySet(),
    val selectedMethod: VerificationMethod? = null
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
            VerificationMethod.Phone -> phoneNumber
            VerificationMethod.Email -> emailAddress
            // An unbound phone or email also yields an empty string.
            VerificationMethod.Pin -> ""
        }
    }

    /** 是否至少有一种可用的验证方式 */
    fun hasMethods(): Boolean = availableMethods.isNotEmpty()
}
