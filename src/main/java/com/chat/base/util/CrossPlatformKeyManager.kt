/*
 * Derives a 16-byte key and 16-byte IV from a video ID with no random input, so a given ID yields
 * the same pair on every call that takes the same derivation path, and holds them in a
 * process-wide singleton cache. getKey and generateKey read the concurrent cache and, on a miss,
 * call generateDeterministicKey. That method uses PBKDF2-HMAC-SHA256 for the key, SHA-256 for the
 * IV and a truncated SHA-256 hex digest for the key ID. If any step throws, it switches to an
 * MD5-based pair. Clearing entries only forces a recomputation of the same values.
 */
package com.chat.base.util

import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

/**
 * 跨平台密钥管理器
 * 基于视频ID生成一致的加密密钥
 */
class CrossPlatformKeyManager private constructor() {
    
    // 密钥缓存
    private val keyCache = ConcurrentHashMap<String, KeyInfo>()
    
    /**
     * Overrides are needed because a data class compares ByteArray fields by reference, so two
     * KeyInfo objects with equal bytes would otherwise be unequal.
     */
    data class KeyInfo(
        val key: ByteArray,      // 密钥 (16字节)
        val iv: ByteArray,       // IV向量 (16字节)  
        val keyId: String? = null // 密钥标识符
    ) {
        // 数组按内容比较
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as KeyInfo
            if (!key.contentEquals(other.key)) return false
            if (!iv.contentEquals(other.iv)) return false
            return keyId == other.keyId
        }

        // Uses content hashes combined with 31, so that objects equal under equals also share a
        // hash code.
        override fun hashCode(): Int {
            var result = key.contentHashCode()
            result = 31 * result + iv.contentHashCode()
            result = 31 * result + (keyId?.hashCode() ?: 0)
            return result
        }
    }
    
    companion object {
        private const val SALT = "video_encryption_salt_2024"
        private const val PBKDF2_ITERATIONS = 10000
        private const val KEY_LENGTH = 128  // bits
        
        /**
         * Volatile together with the second null check inside synchronized lets other threads see
         * only a fully built instance, and only one instance is ever created.
         */
        @Volatile
        private var INSTANCE: CrossPlatformKeyManager? = null
        
        fun getInstance(): CrossPlatformKeyManager {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: CrossPlatformKeyManager().also { INSTANCE = it }
            }
        }
    }
    
    /**
     * 从视频ID生成确定性密钥
     */
    private fun generateDeterministicKey(videoId: String): KeyInfo {
        // An exception from the PBKDF2 factory or the digests falls through to the MD5 scheme. Its
        // keyId starts with "fallback_", which tells it apart from the normal 16-hex-character ID.
        return try {
            // 1. 使用PBKDF2算法
            val keyBytes = deriveKeyFromVideoId(videoId)
            val ivBytes = deriveDeterministicIV(videoId)
            
            // 2. 生成密钥标识符
            val keyId = generateKeyId(videoId, keyBytes, ivBytes)
            
            KeyInfo(keyBytes, ivBytes, keyId)
            
        } catch (e: Exception) {
            // 降级方案：使用简单哈希算法
            generateFallbackKey(videoId)
        }
    }
    
    /**
     * 使用PBKDF2从视频ID派生密钥
     */
    private fun deriveKeyFromVideoId(videoId: String): ByteArray {
        val saltBytes = SALT.toByteArray()
        // KEY_LENGTH of 128 bits asks the factory for 16 bytes, so copyOf(16) below normally
        // leaves the array unchanged.
        val spec = PBEKeySpec(
            videoId.toCharArray(),
            saltBytes,
            PBKDF2_ITERATIONS,
            KEY_LENGTH
        )
        
        val factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
        val keyBytes = factory.generateSecret(spec).encoded
        
        // 确保密钥长度为16字节
        return keyBytes.copyOf(16)
    }
    
    /**
     * 确定性IV生成
     */
    private fun deriveDeterministicIV(videoId: String): ByteArray {
        val digest = MessageDigest.getInstance("SHA-256")
        // The suffix makes the IV input differ from the key input. SHA-256 yields 32 bytes, and
        // only the first 16 are kept.
        val ivInput = (videoId + "_iv_$SALT").toByteArray()
        val hash = digest.digest(ivInput)
        
        // 取前16字节作为IV
        return hash.copyOf(16)
    }
    
    /**
     * 降级方案
     */
    private fun generateFallbackKey(videoId: String): KeyInfo {
        val digest = MessageDigest.getInstance("MD5")
        // An MD5 digest is already 16 bytes. digest() resets the instance, so the IV hash below
        // starts fresh.
        val keyBytes = digest.digest("${videoId}_key".toByteArray()).copyOf(16)
        val ivBytes = digest.digest("${videoId}_iv".toByteArray()).copyOf(16)
        
        return KeyInfo(
            key = keyBytes,
            iv = ivBytes, 
            keyId = "fallback_${videoId.hashCode()}"
        )
    }
    
    /**
     * 生成密钥标识符
     */
    private fun generateKeyId(videoId: String, key: ByteArray, iv: ByteArray): String {
        // The input is 16 key bytes, then 16 IV bytes, then the ID bytes. The first 8 hash bytes
        // become 16 hex characters.
        val input = key + iv + videoId.toByteArray()
        val digest = MessageDigest.getInstance("SHA-256")
        val hash = digest.digest(input)
        return bytesToHex(hash.copyOf(8))
    }
    
    /**
     * 获取或生成密钥（带缓存）
     */
    fun getKey(videoId: String): KeyInfo? {
        // The cache never stores null, so this returns a non-null value despite the nullable type.
        return keyCache.getOrPut(videoId) {
            generateDeterministicKey(videoId)
        }
    }
    
    /**
     * 获取或生成密钥并缓存（同步生成）
     */
    fun generateKey(videoId: String): KeyInfo {
        // A hit skips the lock. A miss generates under the instance lock, so concurrent misses run
        // one at a time.
        val keyInfo = keyCache[videoId] ?: synchronized(this) {
            keyCache.getOrPut(videoId) {
                generateDeterministicKey(videoId)
            }
        }
        return keyInfo
    }
    
    /**
     * 清除指定密钥
     */
    fun clearKey(videoId: String): KeyInfo? {
        return keyCache.remove(videoId)
    }
    
    /**
     * 清除所有密钥
     */
    fun clearAllKeys() {
        keyCache.clear()
    }
    
    /**
     * 根据时间戳生成视频ID
     */
    fun generateFromTimestamp(): String {
        val timestamp = System.currentTimeMillis()
        // The result has the form "video_<millis>_<n>" with n in 0..9999, for example
        // "video_123_456".
        val random = (Math.random() * 10000).toInt()
        return "video_${timestamp}_$random"
    }
    
    /**
     * 字节数组转小写十六进制字符串
     */
    private fun bytesToHex(bytes: ByteArray): String {
        // %02x on a Byte treats it as unsigned, so -1 gives "ff" and 10 gives "0a".
        return bytes.joinToString("") { "%02x".format(it) }
    }
}
