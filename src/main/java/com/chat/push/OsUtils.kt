/*
 * Identifies the device's vendor ROM and its version by running getprop for a fixed list of vendor
 * keys and taking the first non-empty answer. isRom detects on its first call and caches the
 * outcome in romName and romVersion, and later calls only compare against the cache. getRomName
 * and getRomVersion call it just to fill that cache. When no key answers, Build.DISPLAY is checked
 * for Flyme; otherwise the upper-cased manufacturer becomes the name.
 */
package com.chat.push

import android.os.Build
import android.text.TextUtils
import android.util.Log
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale

/**
 * 检测ROM工具类
 */
object OsUtils {

    // 获取MIUI版本号的属性
    private const val KEY_VERSION_MIUI = "ro.miui.ui.version.name"
    // 获取华为EMUI版本号key
    private const val KEY_VERSION_EMUI = "ro.build.version.emui"
    // 获取OPPO ColorOS版本号key
    private const val KEY_VERSION_OPPO = "ro.build.version.opporom"
    // 获取VIVO版本号
    private const val KEY_VERSION_VIVO = "ro.vivo.os.version"
    // 获取MAGIC版本号key
    private const val KEY_VERSION_MAGIC = "ro.build.version.magic"
    // 获取锤子操作系统版本号
    private const val KEY_VERSION_SMARTISAN = "ro.smartisan.version"

    /**
     * Names that isRom stores and compares. QIKU has no property key, so it can only match when
     * the upper-cased Build.MANUFACTURER equals it.
     */
    private const val ROM_MIUI = "MIUI"
    private const val ROM_EMUI = "EMUI"
    private const val ROM_FLYME = "FLYME"
    private const val ROM_OPPO = "OPPO"
    private const val ROM_SMARTISAN = "SMARTISAN"
    private const val ROM_VIVO = "VIVO"
    private const val ROM_QIKU = "QIKU"
    private const val ROM_MAGIC = "MAGIC"

    /**
     * Both stay null until the first isRom call. After that, romName is non-null, and every check
     * is answered from it without running getprop again.
     */
    private var romName: String? = null
    private var romVersion: String? = null

    @JvmStatic
    fun getRomName(): String? {
        if (romName == null) {
            // The empty argument only triggers detection; the returned Boolean is discarded.
            isRom("")
        }
        return romName
    }

    @JvmStatic
    fun getRomVersion(): String? {
        if (romVersion == null) {
            isRom("")
        }
        return romVersion
    }

    @JvmStatic
    fun isQiku360(): Boolean {
        // Both strings can only match through the manufacturer fallback in isRom, since neither
        // has a property key.
        return isRom(ROM_QIKU) || isRom("360")
    }

    @JvmStatic
    val isEmui: Boolean
        get() = isRom(ROM_EMUI)

    @JvmStatic
    val isFlyme: Boolean
        get() = isRom(ROM_FLYME)

    @JvmStatic
    val isMagic: Boolean
        get() = isRom(ROM_MAGIC)

    @JvmStatic
    val isMiui: Boolean
        get() = isRom(ROM_MIUI)

    @JvmStatic
    val isOppo: Boolean
        get() = isRom(ROM_OPPO)

    @JvmStatic
    val isSmartisan: Boolean
        get() = isRom(ROM_SMARTISAN)

    @JvmStatic
    val isVivo: Boolean
        get() = isRom(ROM_VIVO)

    fun isRom(rom: String): Boolean {
        // Cached path: every call after the first, whatever ROM it asks about, is a plain string
        // comparison.
        romName?.let {
            return it == rom
        }

        // 依次按系统属性识别ROM，均无时回退到 Build.DISPLAY 与厂商名
        var manufacturer = ""
        // All six properties are read up front, each in its own process, though only the first
        // non-empty one in the order of the when below is used.
        val miuiRomVersionName = getSystemProperty(KEY_VERSION_MIUI)
        val magicRomVersionName = getSystemProperty(KEY_VERSION_MAGIC)
        val emuiRomVersionName = getSystemProperty(KEY_VERSION_EMUI)
        val opporomVersionName = getSystemProperty(KEY_VERSION_OPPO)
        val vigorRomVersionName = getSystemProperty(KEY_VERSION_VIVO)
        val smartisanromVersionName = getSystemProperty(KEY_VERSION_SMARTISAN)

        when {
            // The branch order sets precedence. For example, a device reporting both magic and
            // emui properties is classed as MAGIC, so isEmui returns false there.
            !TextUtils.isEmpty(miuiRomVersionName) -> {
                romVersion = miuiRomVersionName
                romName = ROM_MIUI
                manufacturer = ROM_MIUI
            }
            !TextUtils.isEmpty(magicRomVersionName) -> {
                romVersion = magicRomVersionName
                romName = ROM_MAGIC
                manufacturer = ROM_MAGIC
            }
            !TextUtils.isEmpty(emuiRomVersionName) -> {
                romVersion = emuiRomVersionName
                romName = ROM_EMUI
                manufacturer = ROM_EMUI
            }
            !TextUtils.isEmpty(opporomVersionName) -> {
                romVersion = opporomVersionName
                romName = ROM_OPPO
                manufacturer = ROM_OPPO
            }
            !TextUtils.isEmpty(vigorRomVersionName) -> {
                romVersion = vigorRomVersionName
                romName = ROM_VIVO
                manufacturer = ROM_VIVO
            }
            !TextUtils.isEmpty(smartisanromVersionName) -> {
                romVersion = smartisanromVersionName
                romName = ROM_SMARTISAN
                manufacturer = ROM_SMARTISAN
            }
            else -> {
                romVersion = Build.DISPLAY
                // Example: a display string of Flyme 8.0 upper-cases to FLYME 8.0 and matches, and
                // the original display string is kept as the version.
                val osName = romVersion.orEmpty().uppercase(Locale.getDefault())
                if (osName.contains(ROM_FLYME)) {
                    manufacturer = ROM_FLYME
                    romName = ROM_FLYME
                } else {
                    // Unrecognised ROM: a manufacturer of samsung gives romName SAMSUNG and
                    // version unknown.
                    romVersion = "unknown"
                    manufacturer = Build.MANUFACTURER.uppercase(Locale.getDefault())
                    romName = manufacturer
                }
            }
        }

        // On the first call the answer comes from manufacturer, which equals the romName just
        // stored.
        return manufacturer == rom
    }

    /**
     * Returns the first output line of getprop for the key, or null on IOException or when there
     * is no line. isRom treats null and empty alike as absent.
     */
    fun getSystemProperty(propName: String): String? {
        var reader: BufferedReader? = null
        var process: Process? = null
        return try {
            process = Runtime.getRuntime().exec("getprop $propName")
            reader = BufferedReader(
                InputStreamReader(process.inputStream), 1024
            )
            val value = reader.readLine()
            Log.e("xinghao", "xinghao:=$value")
            value
        } catch (ex: IOException) {
            null
        } finally {
            try {
                reader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                process?.errorStream?.close()
                process?.outputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            process?.destroy()
        }
    }
}
