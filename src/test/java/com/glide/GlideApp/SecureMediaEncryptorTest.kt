/*
 * Encrypts bytes with the name parsed from an object key and decrypts them with the name parsed
 * from a signed download URL. The two names must match for the bytes to come back, and the
 * decrypted header is checked as png. A different name must not recover the original bytes.
 */
package com.glide.GlideApp

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class SecureMediaEncryptorTest {
    @Test
    fun anUploadedImageDecryptsUnderTheNameInItsUrlOnly() {
        // The array starts with the header that checkImageHeader is expected to report as png,
        // followed by three payload bytes.
        val png = byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A, 1, 2, 3)
        // the uploader keys on the object key, the loader on the download URL: same file name
        val sealed = SecureMediaEncryptor.encryptData(png, SecureMediaEncryptor.parseFileName("photos/u1/a.png"))
        val name = SecureMediaEncryptor.parseFileName("https://cdn.example/photos/u1/a.png?sign=1")
        val opened = SecureMediaEncryptor.decryptData(sealed, name)
        assertArrayEquals(png, opened)
        assertEquals("png", SecureMediaEncryptor.checkImageHeader(opened!!))
        val other = SecureMediaEncryptor.decryptData(sealed, "b.png")
        // A wrong name may give null or different bytes, and either passes; only a copy equal to
        // the original fails.
        assertFalse(other != null && other.contentEquals(png))
    }
}
