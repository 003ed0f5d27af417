package com.chat.uikit.setting

import com.chat.base.util.SPUtils
import java.security.MessageDigest

/**
 * Password-gated access to developer test tools.
 * The password is checked by comparing the SHA-256 hex digest of the input with a stored digest.
 */
object TestToolsAccess {
    private const val KEY_ENABLED = "test_tools_enabled"

    fun isTestToolsEnabled(): Boolean =
        SPUtils.getBoolean(KEY_ENABLED, false)

    /**
     * The flag is persisted, and nothing here ever clears it.
     */
    fun enableTestTools() {
        SPUtils.putBoolean(KEY_ENABLED, true)
    }

    fun verifyPassword(input: String): Boolean {
        val hash = sha256Hex(input)
        return hash == "bcb15f821479b4d5772bd0ca866c00ad5f926e3580720659cc80d39c9d09802a"
    }

    private fun sha256Hex(input: String): String {
        val digest = MessageDigest.getInstance("SHA-256")
        // Two lowercase hex digits per byte give 64 characters, matching the stored digest's exact
        // format.
        return digest.digest(input.toByteArray(Charsets.UTF_8))
            .joinToString("") { byte -> "%02x".format(byte) }
    }
}
