/*
 * Produces identifiers tied to this installation (a device id, a UUID, an Android ID and an
 * OAID-based id) and a readable device model name. Each public getter passes a key and two value
 * sources to resolve. resolve delegates to one lazily created InstallationDeviceIdStore kept in
 * the app's no-backup directory, along with readers that fetch and remove any SPUtils value under
 * the same key. System reads (Android ID, OAID) are passed as the system source, and generated
 * UUIDs are passed as the raw fallback. getAndroidId and getFixedDeviceId both fall back to
 * getUUID, so they share the UUID persisted under KEY_UUID.
 */
package com.chat.base.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import com.github.gzuliyujiang.oaid.DeviceID
import com.github.gzuliyujiang.oaid.DeviceIdentifier
import java.io.File
import java.util.UUID
import timber.log.Timber

@SuppressLint("HardwareIds")
object DeviceIDUtils {

    /**
     * These keys name both the store entry and the SPUtils entry that resolve reads and removes.
     */
    private const val KEY_UUID = "UUID"
    private const val KEY_ANDROID_ID = "ANDROID_ID"
    private const val SP_KEY_OAID = "OAID"
    private const val TAG = "DeviceIdentifier"

    /**
     * Assigned only under the lock in store, and volatile so other threads see the finished
     * instance without locking.
     */
    @Volatile
    private var identifierStore: InstallationDeviceIdStore? = null

    /**
     * 使用 Android ID
     */
    @JvmStatic
    fun getDeviceId(context: Context): String {
        // Uses the literal key "device_id" and supplies only the Android ID, so the raw fallback
        // stays at the null default.
        return resolve(context, "device_id", readFailure = {
            getSystemAndroidId(context)
        })
    }

    fun getUUID(context: Context): String {
        // There is no system source, so the value can only come from a new random UUID in the raw
        // fallback.
        return resolve(
            context = context,
            key = KEY_UUID
        ) { randomUuid() }
    }

    /**
     * 使用 Android ID 或 UUID
     */
    fun getAndroidId(context: Context): String {
        return resolve(
            context = context,
            key = KEY_ANDROID_ID,
            readFailure = {
                getAndroidIdFallback(context)
            }
        ) {
            // Falls back to the shared UUID from getUUID instead of generating a separate one.
            getUuidFallback(context)
        }
    }

    /**
     * 使用 OAID 或 Android ID
     */
    fun getFixedDeviceId(context: Context): String {
        return resolve(
            context = context,
            key = SP_KEY_OAID,
            readFailure = {
                readOaidOrSystemId(context)
            }
        ) {
            // If neither OAID nor Android ID is usable, the fallback is the shared UUID with a
            // "uuid_" prefix, so it stays distinct from the plain getUUID value.
            getPrefixedUuid(context)
        }
    }

    /**
     * 获取系统型号（不变)
     */
    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // The prefix test is case-sensitive: manufacturer "samsung" with model "SM-G991B" gives
        // "Samsung SM-G991B".
        return if (model.startsWith(manufacturer)) {
            capitalize(model)
        } else {
            capitalize(manufacturer) + " " + model
        }
    }

    private fun getSystemAndroidId(context: Context): String? {
        return try {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            // Logs only the exception class name, not its message, and reports the failure as
            // null.
            Timber.tag(TAG).e("event=android_id_read_failed error=%s", e::class.java.simpleName)
            null
        }
    }

    private fun readOaid(context: Context): String? = try {
        // OAID is queried only when the library reports support for this device; otherwise the
        // result is null.
        if (DeviceID.supportedOAID(context)) {
            DeviceIdentifier.getOAID(context)
        } else {
            null
        }
    } catch (e: Exception) {
        Timber.tag(TAG).e("event=oaid_read_failed error=%s", e::class.java.simpleName)
        null
    }

    private fun resolve(
        context: Context,
        key: String,
        readFailure: () -> String? = {
            nullFallbackValue()
        },
        readDefault: () -> String? = {
            nullDefaultValue()
        }
    ): String {
        // The store receives the SPUtils value under the same key as its legacy source, a remover
        // for that entry, and the two caller-supplied sources.
        return store(context)
            .getOrCreate(
                key = key,
                legacy = { getStoredString(key) },
                system = readFailure,
                rawFallback = readDefault,
                clearLegacy = { removeStoredValue(key) }
            )
    }

    /**
     * Double-checked locking lets later calls skip the lock. The first caller's application
     * context fixes the directory, so an Activity is never retained. Android excludes
     * noBackupFilesDir from Auto Backup.
     */
    private fun store(context: Context): InstallationDeviceIdStore {
        val current = identifierStore
        if (current != null) return current
        return synchronized(this) {
            identifierStore ?: InstallationDeviceIdStore(
                directory = File(context.applicationContext.noBackupFilesDir, "device_identifiers"),
                onStorageError = { error ->
                    Timber.tag(TAG).e("event=storage_failed error=%s", error::class.java.simpleName)
                },
                onEvent = { message ->
                    Timber.tag(TAG).w(message)
                }
            ).also {
                identifierStore = it
            }
        }
    }

    /**
     * These defaults let callers of resolve omit either source.
     */
    private fun nullFallbackValue(): String? = null

    private fun nullDefaultValue(): String? = null

    private fun randomUuid(): String = UUID.randomUUID().toString()

    private fun getAndroidIdFallback(context: Context): String? = getSystemAndroidId(context)

    private fun getUuidFallback(context: Context): String = getUUID(context)

    private fun getPrefixedUuid(context: Context): String = "uuid_${getUUID(context)}" // 生成带前缀的UUID


    private fun readOaidOrSystemId(context: Context): String? {
        // OAID is kept only when InstallationDeviceIdStore.isValid accepts it; otherwise the
        // Android ID is read, and that read can also return null.
        return readOaid(
            context = context
        ).takeIf { InstallationDeviceIdStore.isValid(it) } ?: getSystemAndroidId(context)
    }

    /**
     * 首字母大写
     */
    private fun capitalize(name: String?): String {
        if (name == null || name.isEmpty()) {
            return ""
        }
        val first = name[0]
        // An already uppercase first letter returns the name unchanged; "xiaomi" becomes "Xiaomi".
        return if (Character.isUpperCase(first)) {
            name
        } else {
            Character.toUpperCase(first)
                .toString() + name.substring(startIndex = 1, endIndex = name.length)
        }
    }

    private fun getStoredString(key: String): String? = SPUtils.getString(key)

    private fun removeStoredValue(key: String) {
        // Calls remove only when contains reports an existing entry.
        if (SPUtils.contains(key)) {
            SPUtils.remove(key)
        }
    }
}
