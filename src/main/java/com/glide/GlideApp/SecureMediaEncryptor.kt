package com.glide.GlideApp

import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Cipher of the encrypted media files (images uploaded by ImageOssUploadImpl, videos by
 * VideoOssUploadImpl, read back by SecureMediaDataFetcher). The AES-128-CBC key and IV of a file
 * are derived from its file name and the fragments below, in the same way VideoEncryptionManager
 * derives them for HLS segments, so every party computes the same key from the name alone.
 */
object SecureMediaEncryptor {

    // Key material of this build.
    val keyFragA = byteArrayOf(-115, -113, 109, -3, -100, 95, 12, -85)
    val keyFragB = byteArrayOf(-50, 89, -42, -95, 68, 15, -72, -19)
    val keyFragC = byteArrayOf(125, 72, 92, 19, -3, 3, 14, -91)
    val keyFragD = byteArrayOf(-35, -107, -38, 9, 110, 77, 102, 84)
    val ivBase1 = byteArrayOf(-84, 7, 3, 77, 87, -5, -125, 124)
    val ivBase2 = byteArrayOf(-3, 19, -10, 45, 80, -58, 2, -80)

    private const val MASK = 98851779072L
    private const val SALT = "SECURE_MEDIA_2024"
    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"

    /**
     * The file name a key is derived from: the last path segment of a path or URL, without query
     * or fragment. "https://h/photos/a/b.jpg?x=1" gives "b.jpg".
     */
    fun parseFileName(path: String): String {
        val noQuery = path.substringBefore('?').substringBefore('#')
        return noQuery.substringAfterLast('/')
    }

    fun encryptData(data: ByteArray, fileName: String): ByteArray {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key(fileName), "AES"), IvParameterSpec(iv(fileName)))
        return cipher.doFinal(data)
    }

    /**
     * Null when the data was not encrypted with this file name's key (bad padding, wrong size).
     */
    fun decryptData(data: ByteArray, fileName: String): ByteArray? {
        return try {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key(fileName), "AES"), IvParameterSpec(iv(fileName)))
            cipher.doFinal(data)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The image format the bytes start with ("jpeg", "png", "gif", "webp"), or null for none.
     */
    fun checkImageHeader(data: ByteArray): String? {
        fun at(i: Int) = if (i < data.size) data[i].toInt() and 0xFF else -1
        return when {
            at(0) == 0xFF && at(1) == 0xD8 && at(2) == 0xFF -> "jpeg"
            at(0) == 0x89 && at(1) == 0x50 && at(2) == 0x4E && at(3) == 0x47 -> "png"
            at(0) == 0x47 && at(1) == 0x49 && at(2) == 0x46 -> "gif"
            at(0) == 0x52 && at(1) == 0x49 && at(2) == 0x46 && at(3) == 0x46 &&
                at(8) == 0x57 && at(9) == 0x45 && at(10) == 0x42 && at(11) == 0x50 -> "webp"
            else -> null
        }
    }

    private fun pathHash(fileName: String): Int {
        val storagePath = if (fileName.endsWith(".enc", ignoreCase = true)) fileName.dropLast(4) else fileName
        var hash = 0
        for (byte in storagePath.toByteArray(Charsets.UTF_8)) {
            hash = hash * 31 + (byte.toInt() and 0xFF)
        }
        return hash
    }

    private fun maskBytes(): ByteArray {
        val bytes = ByteArray(8)
        var v = MASK
        for (i in 0 until 8) {
            bytes[i] = (v and 0xFF).toByte()
            v = v shr 8
        }
        return bytes
    }

    private fun key(fileName: String): ByteArray {
        val keyHash = pathHash(fileName)
        val fragments = arrayOf(keyFragA, keyFragB, keyFragC, keyFragD)
        val mask = maskBytes()
        val key = ByteArray(32)
        for (i in 0 until 4) {
            for (j in 0 until 8) {
                val xorByte = (keyHash ushr (j * 4)) and 0xFF
                key[i * 8 + j] = (xorByte xor (fragments[i][j].toInt() and 0xFF) xor (mask[(i * 8 + j) % 8].toInt() and 0xFF)).toByte()
            }
        }
        val digest = MessageDigest.getInstance("SHA-256").apply {
            update(key)
            update(SALT.toByteArray())
        }.digest()
        return digest.copyOfRange(0, 16)
    }

    private fun iv(fileName: String): ByteArray {
        val iv = ByteArray(16)
        for (i in 0 until 8) {
            iv[i] = ((ivBase1[i].toInt() and 0xFF) xor 0x5f).toByte()
            iv[i + 8] = ((ivBase2[i].toInt() and 0xFF) xor 0xd7).toByte()
        }
        val nameBytes = fileName.toByteArray()
        for (i in 0 until minOf(nameBytes.size, 16)) {
            iv[i] = ((iv[i].toInt() and 0xFF) xor (nameBytes[i].toInt() and 0xFF)).toByte()
        }
        val mask = maskBytes()
        for (i in 0 until 16) {
            iv[i] = ((iv[i].toInt() and 0xFF) xor (mask[i % 8].toInt() and 0xFF)).toByte()
        }
        return iv
    }
}
