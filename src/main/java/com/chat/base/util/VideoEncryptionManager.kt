/*
 * Derives a per-file AES-128 key and 16-byte IV for video decryption from a filename.
 * generateVideoKey first resolves the name through SecureMediaEncryptor.parseFileName. For the
 * key, it hashes that name into an Int, XORs it into four key fragments and an eight-byte mask,
 * then applies SHA-256. For the IV, it combines two IV bases with the raw name bytes and the same
 * mask. Nothing is cached, so every call recomputes both values.
 */
package com.chat.base.util

import com.glide.GlideApp.SecureMediaEncryptor
import timber.log.Timber
import java.security.MessageDigest

/**
 * 视频加密密钥管理器
 *
 * 根据文件名生成视频解密用的 AES 密钥和 IV
 */
object VideoEncryptionManager {

    private const val TAG = "VideoEncryption"

    /**
     * 计算文件路径的哈希值
     * 去掉 .enc 后缀后按 UTF-8 字节计算
     */
    private fun calculatePathHash(filename: String): Int {
        // The check ignores case, so "clip.ENC" is also stripped; removing four characters drops
        // exactly ".enc", e.g. "v.mp4.enc" becomes "v.mp4".
        val storagePath = if (filename.endsWith(".enc", ignoreCase = true)) {
            // 移除.enc后缀
            filename.substring(0, filename.length - 4)
        } else {
            filename
        }
        
        // This is a base-31 polynomial over unsigned UTF-8 bytes, with Int overflow wrapping
        // silently. For example "ab" gives 97*31+98 = 3105, and an empty name gives 0.
        var hash = 0
        for (byte in storagePath.toByteArray(Charsets.UTF_8)) {
            hash = hash * 31 + (byte.toInt() and 0xFF)
        }
        
        return hash
    }

    /**
     * 将Long转换为8字节数组（小端序）
     */
    private fun longToBytes(value: Long): ByteArray {
        // The lowest byte comes first; because shr is arithmetic, a negative value would fill the
        // upper bytes with 0xFF.
        val bytes = ByteArray(8)
        var v = value
        for (i in 0 until 8) {
            bytes[i] = (v and 0xFF).toByte()
            v = v shr 8
        }
        return bytes
    }

    /**
     * 恢复AES密钥：
     * 1. 4个fragment的前8字节逐字节异或 keyHash 的移位值
     * 2. 与固定掩码循环异或
     * 3. 附加盐后做 SHA256
     */
    private fun reconstructAesKey(keyHash: Int): ByteArray {
        // 1. 从SecureMediaEncryptor获取4个fragment
        val fragments = arrayOf(
            SecureMediaEncryptor.keyFragA,
            SecureMediaEncryptor.keyFragB,
            SecureMediaEncryptor.keyFragC,
            SecureMediaEncryptor.keyFragD
        )
        
        // 2. XOR keyHash
        val key = ByteArray(32)
        // Each fragment must hold at least 8 bytes. Byte j uses keyHash shifted by 4*j bits, not
        // 8, so neighbouring bytes share a nibble. For keyHash 0x12345678: j=0 gives 0x78, j=1
        // gives 0x67, and j=7 gives 0x01 because ushr fills with zeros.
        for (i in 0 until 4) {
            for (j in 0 until 8) {
                val xorByte = ((keyHash ushr (j * 4)) and 0xFF).toByte()
                key[i * 8 + j] = ((xorByte.toInt() and 0xFF) xor (fragments[i][j].toInt() and 0xFF)).toByte()
            }
        }
        
        // 3. 与8字节掩码循环XOR (32字节)
        val mask = longToBytes(98851779072L)
        
        val keyFinal = ByteArray(32)
        for (i in keyFinal.indices) {
            // Kotlin evaluates infix and/xor left to right, so this computes (key and 0xFF) xor
            // maskByte; the mask repeats every 8 bytes.
            keyFinal[i] = (key[i].toInt() and 0xFF xor (mask[i % 8].toInt() and 0xFF)).toByte()
        }
        
        // 4. SHA256 - 对最终的32字节密钥进行SHA256
        return MessageDigest.getInstance("SHA-256").apply {
            // The salt is hashed after keyFinal, so swapping the two updates changes the key. The
            // 32-byte digest is cut to 16 bytes by generateVideoKey.
            update(keyFinal)
            update("SECURE_MEDIA_2024".toByteArray())
        }.digest()
    }

    /**
     * 恢复IV：ivBase1[0:8] XOR 0x5f 与 ivBase2[0:8] XOR 0xd7 拼接，
     * 再异或文件名字节和固定掩码
     */
    private fun reconstructIv(filename: String): ByteArray {
        val iv = ByteArray(16)
        
        // XOR Base1的前8字节与0x5f
        for (i in 0 until 8) {
            // ivBase1 and ivBase2 must each hold at least 8 bytes; bytes 0-7 come from ivBase1 and
            // bytes 8-15 from ivBase2.
            iv[i] = ((SecureMediaEncryptor.ivBase1[i].toInt() and 0xFF) xor 
                    0x5f).toByte()
        }
        
        // XOR Base2的前8字节与0xd7
        for (i in 0 until 8) {
            iv[i + 8] = ((SecureMediaEncryptor.ivBase2[i].toInt() and 0xFF) xor 
                        0xd7).toByte()
        }
        
        // XOR与文件名
        val nameBytes = filename.toByteArray()
        // Only the first 16 name bytes affect the IV. A shorter name leaves the tail bytes
        // unmixed.
        for (i in 0 until minOf(nameBytes.size, 16)) {
            iv[i] = ((iv[i].toInt() and 0xFF) xor (nameBytes[i].toInt() and 0xFF)).toByte()
        }
        
        // XOR 固定掩码
        val keyHashBytes = longToBytes(98851779072L)
        // This is the same mask used for the key, applied across all 16 IV bytes.
        for (i in 0 until 16) {
            iv[i] = ((iv[i].toInt() and 0xFF) xor (keyHashBytes[i % 8].toInt() and 0xFF)).toByte()
        }
        
        return iv
    }

    /**
     * 生成视频加密密钥
     */
    fun generateVideoKey(filename: String): EncryptionKey {
        Timber.tag(TAG).d("🔑 生成视频加密密钥: $filename")

        // 解析文件名
        val actualFilename = SecureMediaEncryptor.parseFileName(filename)
        
        // 计算路径哈希
        val pathHash = calculatePathHash(actualFilename)
        
        // 生成密钥和IV
        val keyFull = reconstructAesKey(pathHash)  // 32字节
        // AES-128 needs 16 bytes, so the second half of the digest is discarded.
        val key = keyFull.copyOfRange(0, 16)      // 取前16字节（AES-128）
        // The IV receives the name with any ".enc" suffix intact, whereas the hash strips it, so
        // the suffix changes the IV but not the key.
        val iv = reconstructIv(actualFilename)
        
        Timber.tag(TAG).d("🔑 视频密钥生成完成:")
        
        return EncryptionKey(key, iv)
    }

    /**
     * 加密密钥数据类
     */
    data class EncryptionKey(
        val key: ByteArray,
        val iv: ByteArray
    ) {
        /**
         * The generated data-class equals would compare ByteArray references; this override and
         * hashCode compare contents instead.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as EncryptionKey
            return key.contentEquals(other.key) && iv.contentEquals(other.iv)
        }

        override fun hashCode(): Int {
            var result = key.contentHashCode()
            result = 31 * result + iv.contentHashCode()
            return result
        }
    }
}
