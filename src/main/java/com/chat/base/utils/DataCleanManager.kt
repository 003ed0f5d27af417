package com.chat.base.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Cache sizes for display and wiping the app's local data (caches, files, databases and
 * preferences), e.g. when an account is signed in on a reset device.
 */
object DataCleanManager {

    interface OnClearDataListener {
        fun onSuccess()
        fun onFail()
    }

    /** Total size in bytes of a file or of everything below a folder; 0 for null. */
    @JvmStatic
    fun getFolderSize(file: File?): Long {
        if (file == null || !file.exists()) return 0L
        if (file.isFile) return file.length()
        return file.listFiles()?.sumOf { getFolderSize(it) } ?: 0L
    }

    /** Size of the internal and external caches, formatted. */
    @JvmStatic
    fun getTotalCacheSize(context: Context): String =
        getFormatSize(getFolderSize(context.cacheDir) + getFolderSize(context.externalCacheDir))

    /** A byte count as "0KB", "12.5KB", "3.2MB", "1.1GB" or "2TB" (two decimals at most). */
    @JvmStatic
    fun getFormatSize(size: Long): String {
        val kb = size / 1024.0
        if (kb < 1) return "0KB"
        val mb = kb / 1024
        if (mb < 1) return format(kb) + "KB"
        val gb = mb / 1024
        if (gb < 1) return format(mb) + "MB"
        val tb = gb / 1024
        if (tb < 1) return format(gb) + "GB"
        return format(tb) + "TB"
    }

    /** Deletes the app's local data on a background thread; the listener is told on the main thread. */
    @JvmStatic
    fun clearAllLocalData(context: Context, listener: OnClearDataListener?) {
        val appContext = context.applicationContext
        val main = Handler(Looper.getMainLooper())
        Thread {
            val ok = try {
                deleteChildren(appContext.cacheDir)
                deleteChildren(appContext.externalCacheDir)
                deleteChildren(appContext.filesDir)
                appContext.databaseList().forEach { appContext.deleteDatabase(it) }
                File(appContext.applicationInfo.dataDir, "shared_prefs").listFiles()?.forEach {
                    appContext.deleteSharedPreferences(it.name.removeSuffix(".xml"))
                }
                true
            } catch (e: Exception) {
                false
            }
            main.post { if (ok) listener?.onSuccess() else listener?.onFail() }
        }.start()
    }

    private fun deleteChildren(dir: File?) {
        dir?.listFiles()?.forEach { it.deleteRecursively() }
    }

    private fun format(value: Double): String =
        BigDecimal(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
}
