/*
 * Collects Context and View extension helpers for starting components by reified type, reading and
 * writing the default SharedPreferences, looking up resources and system bar sizes, creating app
 * cache folders, reading the battery level, restarting the app, building PendingIntents and
 * debouncing clicks. Each preference write opens its own editor and saves it with apply, while
 * each read goes straight to the default preferences. Every View.click listener shares the single
 * top-level lastClickTime, so the debounce window spans all views rather than one view at a time.
 */
package com.chat.base.ext

import android.annotation.SuppressLint
import android.app.Activity
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.BatteryManager
import android.os.Build
import android.os.Process
import android.preference.PreferenceManager
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import java.io.File
import kotlin.system.exitProcess

/** Activity 及 Service 管理 */
inline fun <reified T : Activity> Context.startActivity(noinline configIntent: Intent.() -> Unit = {}) {
    // NEW_TASK lets a Service or Application context start an activity, and configIntent runs
    // afterwards, so callers can add more flags or extras on top.
    val intent = Intent(this, T::class.java).apply {
        this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        configIntent()
    }
    this.startActivity(intent)
}

inline fun <reified T : Service> Context.startService(noinline configIntent: Intent.() -> Unit = {}) {
    val intent = Intent(this, T::class.java).apply(configIntent)
    startService(intent)
}

inline fun <reified T : Service> Context.stopService() {
    val intent = Intent(this, T::class.java)
    stopService(intent)
}

/** Preferences 管理 */
fun Context.getDefaultSharedPreferences(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)

/**
 * Each put call builds and applies its own editor, so several calls in a row are saved as separate
 * writes rather than one atomic change.
 */
fun Context.putPrefStringSet(key: String, value: Set<String>) {
    val preferences = getDefaultSharedPreferences().edit()
    preferences.putStringSet(key, value)
    preferences.apply()
}

/**
 * Returns defValue, which is null by default, when the key has never been stored.
 */
fun Context.getPrefStringSet(key: String, defValue: Set<String>? = null): Set<String>? {
    val preferences = getDefaultSharedPreferences()
    return preferences.getStringSet(key, defValue)
}

fun Context.putPrefString(key: String, value: String?) {
    val preferences = getDefaultSharedPreferences().edit()
    preferences.putString(key, value)
    preferences.apply()
}

fun Context.getPrefString(key: String, defValue: String? = null): String? {
    val preferences = getDefaultSharedPreferences()
    return preferences.getString(key, defValue)
}

fun Context.putPrefInt(key: String, value: Int) {
    val preferences = getDefaultSharedPreferences().edit()
    preferences.putInt(key, value)
    preferences.apply()
}

/**
 * With the default of 0, a missing key and a stored 0 look the same to the caller.
 */
fun Context.getPrefInt(key: String, defValue: Int = 0): Int {
    val preferences = getDefaultSharedPreferences()
    return preferences.getInt(key, defValue)
}

fun Context.putPrefLong(key: String, value: Long) {
    val preferences = getDefaultSharedPreferences().edit()
    preferences.putLong(key, value)
    preferences.apply()
}

fun Context.getPrefLong(key: String, defValue: Long = 0): Long {
    val preferences = getDefaultSharedPreferences()
    return preferences.getLong(key, defValue)
}

/**
 * Because value defaults to false, putPrefBoolean(key) stores false rather than true.
 */
fun Context.putPrefBoolean(key: String, value: Boolean = false) {
    val preferences = getDefaultSharedPreferences().edit()
    preferences.putBoolean(key, value)
    preferences.apply()
}

fun Context.getPrefBoolean(key: String, defValue: Boolean = false): Boolean {
    val preferences = getDefaultSharedPreferences()
    return preferences.getBoolean(key, defValue)
}

fun Context.removePref(key: String) {
    val preferences = getDefaultSharedPreferences().edit()
    preferences.remove(key)
    preferences.apply()
}

/** 测试类型 */
fun Context?.isActivityValid(): Boolean {
    // A null receiver, or a non-Activity context such as a Service, gives false; an Activity gives
    // true only while it is neither finishing nor destroyed.
    if (this == null) return false
    return this is Activity && !isFinishing && !isDestroyed
}

fun Context.isScreenOrientationPortrait(): Boolean =
        this.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

/** 获取颜色相关 */
fun Context.getCompatColor(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

fun Context.getCompatColorStateList(@ColorRes id: Int): ColorStateList? = ContextCompat.getColorStateList(this, id)

/**
 * The colour is resolved even when the drawable is null, and in that case null is returned without
 * any tint.
 */
fun Context.getCompatDrawable(@DrawableRes id: Int, @ColorRes colorInt: Int): Drawable? {
    val drawable = ContextCompat.getDrawable(this, id)
    val color = getCompatColor(colorInt)
    drawable?.setTint(color)
    return drawable
}

fun Context.getCompatDrawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(this, id)

/** 获取尺寸 */
@SuppressLint("DiscouragedApi", "InternalInsetResource")
fun Context.getStatusBarHeight(): Int {
    // When the board reports "windows", 0 is returned without looking up the system dimension.
    if (Build.BOARD == "windows") return 0

    // getIdentifier returns 0 for an unknown name, and getDimensionPixelSize then throws rather
    // than returning 0.
    val id = resources.getIdentifier("status_bar_height", "dimen", "android")
    return resources.getDimensionPixelSize(id)
}

@SuppressLint("DiscouragedApi", "InternalInsetResource")
fun Context.getNavigationBarHeight(): Int {
    val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
    return resources.getDimensionPixelSize(resourceId)
}

/** 文件路径 */
fun Context.getExternalCache(): File = externalCacheDir ?: cacheDir

/**
 * Falls back to the internal files folder when getExternalFilesDir gives null, for example when
 * external storage is unavailable.
 */
fun Context.getExternalFiles(): File = getExternalFilesDir(null) ?: filesDir

//获取缓存.ksy文件夹实列
val Context.wKm3u8KsyDir: File get() {
    // The folder is created on each read if it is missing; the mkdirs result is not checked, so
    // the returned File may not exist.
    val m3u8KsyDir = File(getExternalCache(), "DecryptM3u8Key")
    if (!m3u8KsyDir.exists()) {
        m3u8KsyDir.mkdirs()
    }
    return m3u8KsyDir
}

fun Context.getWkVideoCacheDir(): File {
    // 获取外部缓存目录
    val extfile = getExternalCache()
    // 在外部缓存目录下创建"saveVideo"目录
    val saveVideoDir = File(extfile, "saveVideo")
    // Same lazy creation as the key folder, with the mkdirs result also ignored.
    if (!saveVideoDir.exists()) {
        saveVideoDir.mkdirs()
    }
    return saveVideoDir
}

fun Context.getSysBattery(): Int {
    val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
    // Registering a null receiver for this sticky action only returns the last battery intent and
    // leaves nothing registered.
    val batteryStatus = registerReceiver(null, ifilter)
    // This is the raw EXTRA_LEVEL, not divided by EXTRA_SCALE, and -1 when the intent or the extra
    // is missing.
    val level = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
    return level ?: -1
}

/** 其他 */
fun Context.restart() {
    // Returns without restarting or killing the process when the package has no launch intent.
    val intent = packageManager.getLaunchIntentForPackage(packageName)
            ?: return
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    startActivity(intent)

    // The process is killed right after the launch is sent, so the relaunched task starts in a
    // fresh process.
    Process.killProcess(Process.myPid())
    exitProcess(0)
}

/** PendingIntent 相关 */
@SuppressLint("UnspecifiedImmutableFlag")
inline fun <reified T : Activity> Context.activityPendingIntent(action: String, noinline configIntent: Intent.() -> Unit = {}) =
    PendingIntent.getActivity(this, 0, Intent(this, T::class.java).apply { this.action = action; configIntent() },
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        else PendingIntent.FLAG_UPDATE_CURRENT)

/**
 * Request code 0 with the same component and action matches an earlier PendingIntent, so
 * FLAG_UPDATE_CURRENT replaces its extras; two calls with action "a" and different extras leave
 * only the second set. On API 31 and above, FLAG_MUTABLE gives the required explicit mutability.
 */
@SuppressLint("UnspecifiedImmutableFlag")
inline fun <reified T : Service> Context.servicePendingIntent(action: String, noinline configIntent: Intent.() -> Unit = {}) =
        PendingIntent.getService(this, 0, Intent(this, T::class.java).apply { this.action = action; configIntent() },
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                else PendingIntent.FLAG_UPDATE_CURRENT)

/**
 * Matching and the flags work as in the service builder, but for a broadcast to T.
 */
@SuppressLint("UnspecifiedImmutableFlag")
inline fun <reified T : BroadcastReceiver> Context.broadcastPendingIntent(action: String, noinline configIntent: Intent.() -> Unit = {}) =
        PendingIntent.getBroadcast(this, 0, Intent(this, T::class.java).apply { this.action = action; configIntent() },
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                else PendingIntent.FLAG_UPDATE_CURRENT)

/**
 * The caller's Intent is changed in place, since its action is overwritten before it is wrapped.
 */
@SuppressLint("UnspecifiedImmutableFlag")
fun Context.activityPendingIntent(intent: Intent, action: String) = intent.let {
    it.action = action
    PendingIntent.getActivity(this, 0, it,
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            else PendingIntent.FLAG_UPDATE_CURRENT)
}

/** 点击时是否重复 */
var lastClickTime: Long = 0

/**
 * Views share the timestamp, so if view A fires at t=1000 then a click on B at 1300 is dropped
 * (300 < 500), while one at 1600 runs. A dropped click does not move lastClickTime.
 */
fun View.click(interval: Long = 500, action: (View) -> Unit) = setOnClickListener {
    val currentTime = System.currentTimeMillis()
    if (lastClickTime != 0L && currentTime - lastClickTime < interval) {
        return@setOnClickListener
    }

    lastClickTime = currentTime
    action(it)
}
