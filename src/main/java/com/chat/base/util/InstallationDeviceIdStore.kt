/*
 * Resolves one identifier per key through getOrCreate and caches it in memory for later calls.
 * Each value is stored in the given directory as "<key>.id", written through a synced temporary
 * file that is then renamed. Every candidate passes through normalize first. A failed write keeps
 * the key pending so a later call retries it.
 */
package com.chat.base.util

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

/**
 * Persists one identifier per key for this installation.
 *
 * The identifier is taken from the persisted file, then the legacy, system and
 * fallback sources in that order, and generated as a UUID when none is usable.
 */
internal class InstallationDeviceIdStore(
    private val directory: File,
    private val onStorageError: (Exception) -> Unit = {},
    private val onEvent: (String) -> Unit = {},
) {

    // Once a key is here, getOrCreate returns its value without consulting any source again.
    private val identifiers = LinkedHashMap<String, String>()
    private val pendingWrites = LinkedHashSet<String>()

    // Synchronized so that concurrent calls read and change both collections one at a time.
    @Synchronized
    fun getOrCreate(
        key: String,
        legacy: () -> String? = { null },
        system: () -> String? = { null },
        rawFallback: () -> String? = { null },
        clearLegacy: () -> Unit = {},
    ): String {
        identifiers[key]?.let { cached ->
            // Retry a write that failed earlier; the legacy copy is cleared once it succeeds.
            if (key in pendingWrites && write(key, cached)) {
                onEvent("key=$key event=persistence_retry_success")
                pendingWrites.remove(key)
                this.clearLegacy(clearLegacy)
            }
            return cached
        }

        var source = "generated_uuid"
        // The chain stops at the first source with a normalized value, and source records which
        // one. For example, with no file and legacy returning " abc ", the result is "abc" from
        // source legacy.
        val resolved = read(key)?.also { source = "persisted" }
            ?: readCandidate(key, "legacy", legacy)?.also { source = "legacy" }
            ?: readCandidate(key, "system", system)?.also { source = "system" }
            ?: readCandidate(key, "fallback", rawFallback)?.also { source = "fallback" }
            ?: UUID.randomUUID().toString().replace("-", "")

        onEvent("key=$key event=identifier_selected source=$source")

        // Cached before writing, so a failed write still returns this same value later instead of
        // generating a new UUID.
        identifiers[key] = resolved
        // A value read back from disk is not rewritten. On a failed write the legacy clear is
        // skipped, so that source stays until a retry succeeds.
        if (source != "persisted" && !write(key, resolved)) {
            pendingWrites.add(key)
            onEvent("key=$key event=persistence_pending")
            return resolved
        }
        this.clearLegacy(clearLegacy)
        return resolved
    }

    private fun clearLegacy(action: () -> Unit) {
        try {
            action()
        } catch (exception: Exception) {
            onStorageError(exception)
        }
    }

    // An exception from a supplier is reported as an event and treated as unavailable, so the
    // chain moves on to the next source.
    private fun readCandidate(key: String, source: String, value: () -> String?): String? {
        return try {
            normalize(value()).also { candidate ->
                if (candidate == null) {
                    onEvent("key=$key event=source_unavailable source=$source")
                }
            }
        } catch (exception: Exception) {
            onEvent("key=$key event=source_read_failed source=$source error=${exception.javaClass.simpleName}")
            null
        }
    }

    // A missing file returns null with no event. Only IO and security errors are caught.
    private fun read(key: String): String? {
        return try {
            val file = File(directory, "$key.id")
            if (!file.isFile) return null
            normalize(file.readText(Charsets.UTF_8)).also { persisted ->
                if (persisted == null) {
                    onEvent("key=$key event=persisted_id_invalid")
                }
            }
        } catch (exception: IOException) {
            onStorageError(exception)
            null
        } catch (exception: SecurityException) {
            onStorageError(exception)
            null
        }
    }

    private fun write(key: String, value: String): Boolean {
        var temporary: File? = null
        return try {
            if (!directory.isDirectory && !directory.mkdirs()) {
                throw IOException("Cannot create device identifier directory")
            }
            val tempFile = File.createTempFile("$key.", ".tmp", directory)
            temporary = tempFile
            FileOutputStream(tempFile).use { stream ->
                stream.write(value.toByteArray(Charsets.UTF_8))
                // Syncs the bytes to the device before the rename, so the renamed file holds the
                // full contents.
                stream.fd.sync()
            }
            val destination = File(directory, "$key.id")
            if (!tempFile.renameTo(destination)) {
                throw IOException("Cannot persist device identifier")
            }
            true
        } catch (exception: IOException) {
            onStorageError(exception)
            false
        } catch (exception: SecurityException) {
            onStorageError(exception)
            false
        } finally {
            // Runs on every path. After a successful rename the temporary name is gone, so this
            // only matters after a failure.
            deleteQuietly(temporary)
        }
    }

    private fun deleteQuietly(file: File?) {
        try {
            file?.delete()
        } catch (_: SecurityException) {
            // Deleting an orphaned temporary file is best-effort.
        }
    }

    companion object {
        @JvmStatic
        fun isValid(value: String?): Boolean = normalize(value) != null

        /**
         * Returns the trimmed input with its prefix and dashes kept, because the stripping only
         * feeds the checks. For example, " uuid_ab-12 " yields "uuid_ab-12", which is checked as
         * "ab12".
         */
        private fun normalize(value: String?): String? {
            val candidate = value?.trim()?.takeIf { it.isNotEmpty() } ?: return null
            val uuid = if (candidate.startsWith("uuid_", ignoreCase = true)) candidate.substring(5) else candidate
            val hex = uuid.replace("-", "")
            // Rejects an empty remainder, all zeros, or this one fixed value in any letter case.
            if (hex.isEmpty() || hex.all { it == '0' } || hex.equals("9774d56d682e549c", ignoreCase = true)) {
                return null
            }
            return candidate
        }
    }
}
