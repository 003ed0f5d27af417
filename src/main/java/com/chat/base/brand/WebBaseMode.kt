/*
 * Lists how the web base address is chosen, with each mode keyed by its config string.
 */
package com.chat.base.brand

enum class WebBaseMode(
    val configValue: String,
) {
    FOLLOW_API("followApi"),
    FIXED("fixed");

    companion object {
        fun fromConfigValue(value: String): WebBaseMode {
            // The match is exact and case-sensitive: "fixed" gives FIXED, while "Fixed" or an
            // empty string throws.
            return values().firstOrNull { mode -> mode.configValue == value }
                ?: throw IllegalArgumentException("Unsupported webBaseMode: $value")
        }
    }
}
