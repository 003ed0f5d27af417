/*
 * Asks the user for permissions that can only be granted from a system settings screen; overlay
 * permission is the one public entry point. Each activity gets its own coordinator, kept in a
 * WeakHashMap, so that activity's requests run one after another. A request answers at once when
 * the activity is finishing or the permission is already held. Otherwise it registers a one-off
 * result launcher and a destroy observer, opens settings, and reports a fresh grant check when the
 * user returns. Completion removes both hooks, calls the callback once and frees the coordinator
 * for the next request.
 */
package com.chat.base.ext

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicInteger

fun ComponentActivity.requestOverlayPermission(callback: SpecialPermissionCallback) {
    requestSpecialPermission(
        isGranted = { hasOverlayPermission() },
        settingsIntent = Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:$packageName")
        ),
        callback = callback
    )
}

private fun ComponentActivity.requestSpecialPermission(
    isGranted: () -> Boolean,
    settingsIntent: Intent,
    callback: SpecialPermissionCallback
) {
    // The coordinator and the lifecycle calls have no locking, so calls from other threads are
    // reposted to the UI thread and rerun there.
    if (Looper.myLooper() != Looper.getMainLooper()) {
        runOnUiThread {
            requestSpecialPermission(isGranted, settingsIntent, callback)
        }
        return
    }

    // WeakHashMap is not thread-safe, hence the lock. An entry goes away once its activity is
    // collected.
    val coordinator = synchronized(specialPermissionRequestCoordinators) {
        specialPermissionRequestCoordinators.getOrPut(this) {
            SpecialPermissionRequestCoordinator()
        }
    }
    coordinator.submit { onFinished ->
        executeSpecialPermissionRequest(isGranted, settingsIntent, callback, onFinished)
    }
}

private fun ComponentActivity.executeSpecialPermissionRequest(
    isGranted: () -> Boolean,
    settingsIntent: Intent,
    callback: SpecialPermissionCallback,
    onFinished: () -> Unit
) {
    // A finishing activity cannot show settings, so the request reports false. The finally block
    // keeps the queue moving even if the callback throws.
    if (isFinishing || isDestroyed) {
        try {
            callback.onResult(false)
        } finally {
            onFinished()
        }
        return
    }

    if (isGranted()) {
        try {
            callback.onResult(true)
        } finally {
            onFinished()
        }
        return
    }

    // The launcher result, ON_DESTROY and a failed launch can each call complete, but only the
    // first call reports a result.
    var isCompleted = false
    var settingsLauncher: ActivityResultLauncher<Intent>? = null
    var lifecycleObserver: LifecycleEventObserver? = null

    fun complete(granted: Boolean) {
        if (isCompleted) return
        isCompleted = true
        cleanupSpecialPermissionRequest(settingsLauncher, lifecycleObserver)
        try {
            callback.onResult(granted)
        } finally {
            onFinished()
        }
    }

    // The result code is ignored, and the grant is read again with isGranted when the settings
    // screen returns. The unique key keeps each registration separate.
    settingsLauncher = activityResultRegistry.register(
        getNextSpecialPermissionKey(),
        ActivityResultContracts.StartActivityForResult()
    ) { complete(isGranted()) }

    lifecycleObserver = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) {
            complete(false)
        }
    }
    lifecycle.addObserver(lifecycleObserver)

    // When no activity handles the specific settings intent, the app details page is opened
    // instead.
    val requestIntent = settingsIntent.takeIf { it.resolveActivity(packageManager) != null }
        ?: Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:$packageName")
        )
    try {
        settingsLauncher.launch(requestIntent)
    } catch (error: Throwable) {
        complete(false)
    }
}

private fun ComponentActivity.cleanupSpecialPermissionRequest(
    settingsLauncher: ActivityResultLauncher<Intent>?,
    lifecycleObserver: LifecycleEventObserver?
) {
    settingsLauncher?.unregister()
    lifecycleObserver?.let { lifecycle.removeObserver(it) }
}

/**
 * Keys come from a process-wide counter, for example special_permission_rq#0, then
 * special_permission_rq#1.
 */
private fun getNextSpecialPermissionKey(): String {
    val requestCode = nextSpecialPermissionRequestCode.getAndIncrement()
    return "special_permission_rq#$requestCode"
}

private val nextSpecialPermissionRequestCode = AtomicInteger()

private val specialPermissionRequestCoordinators =
    WeakHashMap<ComponentActivity, SpecialPermissionRequestCoordinator>()

fun Context.hasOverlayPermission(): Boolean {
    // Only on API 26 is a negative answer double-checked by actually adding an overlay view.
    if (Settings.canDrawOverlays(this)) return true
    return Build.VERSION.SDK_INT == Build.VERSION_CODES.O && canAddOverlayView()
}

// Probes the permission by actually adding and removing an overlay view.
private fun Context.canAddOverlayView(): Boolean {
    val windowManager = getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: return false
    val probeView = View(this)
    // The view is zero-sized, transparent, not focusable and not touchable, so the probe is never
    // seen, and it is removed right after a successful add.
    val params = WindowManager.LayoutParams(
        0,
        0,
        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
        PixelFormat.TRANSPARENT
    )
    return try {
        windowManager.addView(probeView, params)
        windowManager.removeView(probeView)
        true
    } catch (error: Throwable) {
        false
    }
}

private fun hasLegacyOverlayPermission(context: Context): Boolean {
    return try {
        val appOpsManager = context.getSystemService(Context.APP_OPS_SERVICE) as? AppOpsManager
            ?: return false
        // 24 is the app op for drawing over other apps
        val result = AppOpsManager::class.java
            .getMethod(
                "checkOp",
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java
            )
            .invoke(
                appOpsManager,
                24,
                Binder.getCallingUid(),
                context.packageName
            ) as Int
        result == AppOpsManager.MODE_ALLOWED
    } catch (error: Throwable) {
        false
    }
}
