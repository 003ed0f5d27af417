/*
 * Keeps test switches in SPUtils preferences under fixed keys. Each Boolean switch reads as false
 * when unset. The mock remaining-time config is saved as a single object and reads back as
 * defaults whenever SPUtils returns null.
 */
package com.chat.base.util

object TestConfigSpUtil {
    /**
     * Unlike the other keys, AUTO_RECALL is public, so code outside this object can use the same
     * preference key.
     */
    const val AUTO_RECALL = "auto_recall"
    private const val WEB_VIEW_DEBUG_ENABLED = "web_view_debug_enabled"
    private const val CHUCKER_ENABLED = "chucker_enabled"
    private const val MOCK_UTALK_REMAINING_CONFIG = "mock_utalk_remaining_config"
    const val MAX_MOCK_UTALK_REMAINING_MINUTES = 5_256_000L

    /**
     * These defaults (disabled, with zero minutes and a zero start time) are also what a read
     * returns after clearMockUtalkRemainingConfig removes the key.
     */
    data class MockUtalkRemainingConfig(
        val enabled: Boolean = false,
        val minutes: Long = 0L,
        val startAtMillis: Long = 0L
    )

    fun getAutoRecall(): Boolean {
        return SPUtils.getBoolean(AUTO_RECALL, false)
    }

    fun setAutoRecall(value: Boolean) {
        SPUtils.putBoolean(AUTO_RECALL, value)
    }

    fun getWebViewDebugEnabled(): Boolean = SPUtils.getBoolean(WEB_VIEW_DEBUG_ENABLED, false)

    fun setWebViewDebugEnabled(value: Boolean) {
        SPUtils.putBoolean(WEB_VIEW_DEBUG_ENABLED, value)
    }

    fun getChuckerEnabled(): Boolean = SPUtils.getBoolean(CHUCKER_ENABLED, false)

    fun setChuckerEnabled(value: Boolean) {
        SPUtils.putBoolean(CHUCKER_ENABLED, value)
    }

    fun getMockUtalkRemainingConfig(): MockUtalkRemainingConfig {
        return SPUtils.getObjectOrNull(
            MOCK_UTALK_REMAINING_CONFIG,
            MockUtalkRemainingConfig::class.java
        ) ?: MockUtalkRemainingConfig()
    }

    fun setMockUtalkRemainingConfig(config: MockUtalkRemainingConfig) {
        SPUtils.put(MOCK_UTALK_REMAINING_CONFIG, config)
    }

    fun clearMockUtalkRemainingConfig() {
        SPUtils.remove(MOCK_UTALK_REMAINING_CONFIG)
    }
}
