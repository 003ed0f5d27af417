/*
 * Hands out one fixed AES key and IV, with a fixed key id, through a lazily created singleton.
 * getKey returns fresh copies of the arrays on every call. KeyInfo compares and hashes its arrays
 * by content, so two values holding the same bytes are equal.
 */
package com.chat.base.util

// 固定Key配置
class M3u8KeyManager private constructor() {

    // 固定的密钥（16字节）
    private val FIXED_KEY = "YOUR_AES_KEY_16B".toByteArray(Charsets.UTF_8)

    // 固定的IV（与Key长度相同）
    private val FIXED_IV = "YOUR_AES_IV_16BY".toByteArray(Charsets.UTF_8)

    // Key的唯一标识
    private val FIXED_ID = "key_v1"
    data class KeyInfo(
        val key: ByteArray,
        val iv: ByteArray,
        val keyId: String? = null
    ) {
        /**
         * A data class compares array fields by reference, so content comparison is written out
         * here.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as KeyInfo
            if (!key.contentEquals(other.key)) return false
            if (!iv.contentEquals(other.iv)) return false
            return keyId == other.keyId
        }

        /**
         * This must agree with equals, so it combines the content hashes of both arrays and the
         * id.
         */
        override fun hashCode(): Int {
            var result = key.contentHashCode()
            result = 31 * result + iv.contentHashCode()
            result = 31 * result + (keyId?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * 获取固定的Key信息
     */
    fun getKey(): KeyInfo {
        // Because these are copies, a caller that changes the returned arrays cannot alter the
        // bytes later callers get.
        return KeyInfo(
            key = FIXED_KEY.clone(), // 返回副本，防止被修改
            iv = FIXED_IV.clone(),
            keyId = FIXED_ID
        )
    }

    companion object {
        @Volatile
        private var instance: M3u8KeyManager? = null

        /**
         * The constructor is private, so this double-checked getter is the only way to obtain the
         * instance.
         */
        fun getInstance(): M3u8KeyManager {
            return instance ?: synchronized(this) {
                instance ?: M3u8KeyManager().also { instance = it }
            }
        }
    }
}
