/*
 * Runs runtime-permission requests for a ComponentActivity and ends each one with a single
 * PermissionRequestResult sent to a callback. The public entry points differ only in the check
 * that decides success: every permission, any one of them, or the media rules that accept partial
 * photo access. Each request moves to the main thread and is handed to a per-activity
 * PermissionRequestCoordinator as a block. When that block runs, it registers two result launchers
 * and a lifecycle observer. It then moves between a rationale dialog, the system prompt and a
 * settings-screen dialog, and removes all three registrations when the request completes.
 */
package com.chat.base.ext

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.chat.base.views.dialog.CancelConfirmInputDialog
import com.chat.basekt.R
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * The rationale dialog and the settings dialog both use this tag, so showing one replaces any
 * permission dialog still on screen.
 */
private const val PERMISSION_DIALOG_TAG = "PermissionRequestDialog"
/**
 * A process-wide counter behind getNextKey. Each request takes two values from it, one for each
 * launcher.
 */
private val nextLocalRequestCode = AtomicInteger()
/**
 * Weak keys let an activity's entry be dropped once the activity is garbage-collected. The map is
 * not synchronized, so the access below holds its lock.
 */
private val permissionRequestCoordinators = WeakHashMap<ComponentActivity, PermissionRequestCoordinator>()

/**
 * 申请定位权限。
 *
 * 申请精确定位或模糊定位中的任意一个权限即视为成功。
 */
fun ComponentActivity.requestLocationPermission(
    rationaleMessage: CharSequence,
    callback: PermissionRequestCallback,
) {
    // Only one of the two permissions is needed: if fine is denied and coarse is granted,
    // hasAnyPermission returns true and the result is Granted.
    requestPermissionInternal(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        rationaleMessage = rationaleMessage,
        callback = callback,
        permissionCheck = this::hasAnyPermission,
    )
}

/**
 * 申请媒体权限，所有传入的权限都满足时视为成功。
 *
 * - [Manifest.permission.READ_MEDIA_IMAGES] 与 [Manifest.permission.READ_MEDIA_VIDEO]：自身已授予，
 *   或在 Android 14+（apiLevel >= 34）上 [Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED] 已授予。
 * - [Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED]：自身、图片或视频权限中任意一项已授予。
 * - 其他权限：自身已授予。
 */
fun ComponentActivity.requestMediaPermission(
    vararg permissions: String,
    rationaleMessage: CharSequence,
    callback: PermissionRequestCallback,
) {
    requestPermissionInternal(
        permissions = *permissions,
        rationaleMessage = rationaleMessage,
        callback = callback,
        permissionCheck = this::hasMediaPermissions,
    )
}

/**
 * This single-permission form forwards to the vararg overload, so success means that one
 * permission is granted.
 */
fun ComponentActivity.requestPermission(
    permission: String,
    rationaleMessage: CharSequence,
    callback: PermissionRequestCallback,
) {
    requestPermission(
        *arrayOf(permission),
        rationaleMessage = rationaleMessage,
        callback = callback,
    )
}

/**
 * Success requires every requested permission to be granted, as checked by hasPermissions.
 */
fun ComponentActivity.requestPermission(
    vararg permissions: String,
    rationaleMessage: CharSequence,
    callback: PermissionRequestCallback,
) {
    requestPermissionInternal(
        permissions = *permissions,
        rationaleMessage = rationaleMessage,
        callback = callback,
        permissionCheck = this::hasPermissions,
    )
}

private fun ComponentActivity.requestPermissionInternal(
    vararg permissions: String,
    rationaleMessage: CharSequence,
    callback: PermissionRequestCallback,
    permissionCheck: (Collection<String>) -> Boolean,
) {
    // When called off the main thread, the whole call is reposted with the same arguments and this
    // invocation returns without doing anything else.
    if (Looper.myLooper() != Looper.getMainLooper()) {
        // 权限请求需要在主线程执行。
        runOnUiThread {
            requestPermissionInternal(
                permissions = *permissions,
                rationaleMessage = rationaleMessage,
                callback = callback,
                permissionCheck = permissionCheck,
            )
        }
        return
    }

    // The coordinator is created on first use and reused for later requests on the same activity.
    val coordinator = synchronized(permissionRequestCoordinators) {
        permissionRequestCoordinators.getOrPut(this) {
            PermissionRequestCoordinator()
        }
    }
    // When the coordinator runs this block, it supplies onFinished. Each path that ends
    // executePermissionRequest calls onFinished once, after the user callback.
    coordinator.submit { onFinished ->
        executePermissionRequest(
            permissions = *permissions,
            rationaleMessage = rationaleMessage,
            onResult = callback,
            permissionCheck = permissionCheck,
            onFinished = onFinished,
        )
    }
}

private fun ComponentActivity.executePermissionRequest(
    vararg permissions: String,
    rationaleMessage: CharSequence,
    onResult: PermissionRequestCallback,
    permissionCheck: (Collection<String>) -> Boolean,
    onFinished: () -> Unit,
) {
    // A finishing activity cannot show dialogs or launch results, so the request ends as Cancelled
    // at once. The runCatching, also and getOrThrow chain calls onFinished even if the callback
    // throws, then rethrows that exception.
    if (isFinishing || isDestroyed) {
        runCatching { onResult.onResult(PermissionRequestResult.Cancelled) }
            .also { onFinished() }
            .getOrThrow()
        return
    }

    // Blank names are dropped and duplicates merged, so ["CAMERA", "", "CAMERA"] becomes
    // ["CAMERA"]. An empty list counts as Granted below.
    val requestedPermissions = permissions
        .filter(String::isNotBlank)
        .distinct()

    // 系统权限状态已经满足时直接回调，避免再拉起系统授权对话框。
    if (requestedPermissions.isEmpty() || permissionCheck(requestedPermissions)) {
        runCatching { onResult.onResult(PermissionRequestResult.Granted) }
            .also { onFinished() }
            .getOrThrow()
        return
    }

    // This local state is shared by the nested functions and the three callbacks registered below,
    // and it lives only for this request.
    var completed = false
    var rationaleDisplayed = false
    var lifecycleObserver: LifecycleEventObserver? = null
    var permissionLauncher: ActivityResultLauncher<Array<String>>? = null
    var settingsLauncher: ActivityResultLauncher<Intent>? = null

    // Launchers registered directly on activityResultRegistry are not bound to a lifecycle, so
    // they have to be unregistered by hand.
    fun cleanup() {
        permissionLauncher?.unregister()
        settingsLauncher?.unregister()
        lifecycleObserver?.let(lifecycle::removeObserver)
    }

    // Several sources can end a request: dialog buttons, launcher results and ON_DESTROY. The flag
    // makes only the first one count, and later calls return at once.
    fun complete(result: PermissionRequestResult) {
        if (completed) return
        completed = true
        cleanup()
        runCatching { onResult.onResult(result) }
            .also { onFinished() }
            .getOrThrow()
    }

    // The activity is checked again because this also runs from the rationale dialog's confirm
    // button, which can be pressed after the activity has started finishing.
    fun launchPermissionRequest() {
        if (isFinishing || isDestroyed) {
            complete(PermissionRequestResult.Cancelled)
            return
        }

        // The launcher is always assigned before any path reaches this call, so the null-safe call
        // only satisfies the declared type.
        permissionLauncher?.launch(requestedPermissions.toTypedArray())
    }

    fun showRationale() {
        // This is recorded so that a second refusal after the rationale ends as Denied instead of
        // showing the rationale again.
        rationaleDisplayed = true
        showPermissionRationaleDialog(
            rationaleMessage = rationaleMessage,
            onCancel = { complete(PermissionRequestResult.Cancelled) },
            onConfirm = ::launchPermissionRequest,
        )
    }

    // Offered when the system gives no rationale for any denied permission. Cancelling it ends the
    // request as PermanentlyDenied.
    fun showSettings() {
        showPermissionSettingsDialog(
            rationaleMessage = rationaleMessage,
            onCancel = { complete(PermissionRequestResult.PermanentlyDenied) },
            onConfirm = {
                val launcher = settingsLauncher
                    ?: run {
                        complete(PermissionRequestResult.PermanentlyDenied)
                        return@showPermissionSettingsDialog
                    }
                runCatching {
                    launcher.launch(
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                            // The package: URI opens this app's own details page in system
                            // settings.
                            data = Uri.parse("package:$packageName")
                        },
                    )
                }.onFailure {
                    // If the settings screen cannot be started, for example because no activity
                    // handles the intent, the request ends as PermanentlyDenied instead of waiting
                    // for a result that never arrives.
                    complete(PermissionRequestResult.PermanentlyDenied)
                }
            },
        )
    }

    // Success is decided by permissionCheck, not by the raw result map, so a location request
    // where only coarse is granted still completes as Granted. For denied permissions there are
    // three outcomes. If one is still due a rationale and the rationale was already shown, the
    // request ends as Denied. If a rationale is due but not yet shown, it is shown. Otherwise the
    // settings dialog is offered.
    permissionLauncher = activityResultRegistry.register(
        getNextKey(),
        ActivityResultContracts.RequestMultiplePermissions(),
    ) { grantedResults ->
        val deniedPermissions = requestedPermissions.filter { permission ->
            grantedResults[permission] != true
        }
        when {
            permissionCheck(requestedPermissions) -> {
                complete(PermissionRequestResult.Granted)
            }
            deniedPermissions.isNotEmpty() -> {
                val shouldShowRationale = deniedPermissions.any { shouldShowPermissionRationale(it) }
                when {
                    shouldShowRationale && rationaleDisplayed -> {
                        complete(PermissionRequestResult.Denied)
                    }
                    shouldShowRationale -> {
                        showRationale()
                    }
                    else -> {
                        showSettings()
                    }
                }
            }
            else -> {
                // Reached when no permission was reported as denied but permissionCheck still
                // fails, so the settings dialog is offered.
                showSettings()
            }
        }
    }

    // The ActivityResult itself is ignored. Anything short of permissionCheck passing ends the
    // request as PermanentlyDenied.
    settingsLauncher = activityResultRegistry.register(
        getNextKey(),
        ActivityResultContracts.StartActivityForResult(),
    ) {
        // 从系统设置返回后重新校验权限。
        val result = if (permissionCheck(requestedPermissions)) {
            PermissionRequestResult.Granted
        } else {
            PermissionRequestResult.PermanentlyDenied
        }
        complete(result)
    }

    // Activity 销毁后 Result Launcher 不能再继续使用；提前结束并清理，避免销毁后悬挂等待回调。
    val observer = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) {
            complete(PermissionRequestResult.Cancelled)
        }
    }
    // Kept so that cleanup can remove the observer once the request ends.
    lifecycleObserver = observer
    lifecycle.addObserver(observer)

    // A rationale is shown first only when the system reports one is due for at least one
    // permission. Otherwise the system prompt opens directly.
    val shouldShowRationale = requestedPermissions.any { shouldShowPermissionRationale(it) }

    if (shouldShowRationale) {
        showRationale()
    } else {
        launchPermissionRequest()
    }
}

private fun ComponentActivity.shouldShowPermissionRationale(permission: String): Boolean {
    return ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
}

/**
 * Every permission must be granted. An empty collection yields true.
 */
private fun ComponentActivity.hasPermissions(permissions: Collection<String>): Boolean {
    return permissions.all { permission ->
        ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
    }
}

/**
 * Any one granted permission is enough. An empty collection yields false, though
 * executePermissionRequest never passes an empty list here.
 */
private fun ComponentActivity.hasAnyPermission(permissions: Collection<String>): Boolean {
    return permissions.any { permission ->
        ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
    }
}

/**
 * On Android 14 and later with only READ_MEDIA_VISUAL_USER_SELECTED granted, a request for
 * READ_MEDIA_IMAGES and READ_MEDIA_VIDEO passes, because partial access counts for both. A request
 * for READ_MEDIA_VISUAL_USER_SELECTED alone passes when READ_MEDIA_IMAGES is granted.
 */
@Suppress("NestedBlockDepth")
private fun ComponentActivity.hasMediaPermissions(permissions: Collection<String>): Boolean {
    return permissions.all { permission ->
        when (permission) {
            Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED -> {
                ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) ==
                    PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) ==
                    PackageManager.PERMISSION_GRANTED
            }
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO,
            -> {
                // Below Android 14, only the permission itself counts. Partial access is not
                // accepted in its place.
                ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED ||
                    (
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
                            ContextCompat.checkSelfPermission(
                                this,
                                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
                            ) == PackageManager.PERMISSION_GRANTED
                    )
            }
            else -> {
                ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
            }
        }
    }
}

private fun ComponentActivity.showPermissionDialog(
    activity: FragmentActivity,
    dialog: DialogFragment,
    fallback: () -> Unit,
) {
    val fragmentManager = activity.supportFragmentManager
    // Once the state is saved, committing a fragment transaction throws, so fallback runs instead.
    // For both callers, fallback is onCancel, which ends the request.
    if (fragmentManager.isStateSaved) {
        fallback()
        return
    }

    runCatching {
        // 先关闭已存在的权限弹窗，再立即显示新的弹窗。
        (fragmentManager.findFragmentByTag(PERMISSION_DIALOG_TAG) as? DialogFragment)
            ?.dismissAllowingStateLoss()

        // Flushes the dismissal so the old dialog is removed before the new one is added under the
        // same tag.
        fragmentManager.executePendingTransactions()
        dialog.showNow(fragmentManager, PERMISSION_DIALOG_TAG)
    }.onFailure {
        // Any failure while swapping dialogs ends the request through fallback instead of leaving
        // it with no dialog on screen.
        fallback()
    }
}

/**
 * Keys look like "runtime_permission_rq#0", then "runtime_permission_rq#1". The counter never
 * resets, so each registration gets its own key within the process.
 */
private fun getNextKey(): String = "runtime_permission_rq#${nextLocalRequestCode.getAndIncrement()}"

private fun ComponentActivity.showPermissionRationaleDialog(
    rationaleMessage: CharSequence,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
) {
    if (isFinishing || isDestroyed) {
        onCancel()
        return
    }

    // Showing the dialog needs a FragmentManager. A plain ComponentActivity cannot provide one, so
    // the request is cancelled.
    val activity = this as? FragmentActivity
    if (activity == null) {
        onCancel()
        return
    }

    // The application label is used in the default text when the caller passes a blank rationale.
    val appName = applicationInfo.loadLabel(packageManager)
    val dialog = CancelConfirmInputDialog(
        title = getString(R.string.base_permission_authorization_request),
        content = (
            rationaleMessage.takeIf { it.isNotBlank() }
                ?: getString(R.string.base_permission_authorization_desc, appName)
            ).toString(),
        showInput = false,
        showCancel = true,
        cancelOnTouchOutside = false,
        cancelAction = onCancel,
        confirmAction = { _ -> onConfirm() },
        confirmButtonText = getString(R.string.base_permission_continue),
        cancelButtonText = getString(R.string.base_permission_cancel),
    ).apply {
        // Back presses and outside taps cannot close the dialog, so only its two buttons end it.
        isCancelable = false
    }
    showPermissionDialog(
        activity = activity,
        dialog = dialog,
        fallback = onCancel,
    )
}

/**
 * This matches the rationale dialog except that its confirm button leads to the system settings
 * screen. Here onCancel ends the request as PermanentlyDenied.
 */
private fun ComponentActivity.showPermissionSettingsDialog(
    rationaleMessage: CharSequence,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
) {
    if (isFinishing || isDestroyed) {
        onCancel()
        return
    }

    val activity = this as? FragmentActivity
    if (activity == null) {
        onCancel()
        return
    }

    val appName = applicationInfo.loadLabel(packageManager)
    val dialog = CancelConfirmInputDialog(
        title = getString(R.string.base_permission_authorization_request),
        content = (
            rationaleMessage.takeIf { it.isNotBlank() }
                ?: getString(R.string.base_permission_authorization_desc, appName)
            ).toString(),
        showInput = false,
        showCancel = true,
        cancelOnTouchOutside = false,
        cancelAction = onCancel,
        confirmAction = { _ -> onConfirm() },
        confirmButtonText = getString(R.string.base_permission_to_settings),
        cancelButtonText = getString(R.string.base_permission_cancel),
    ).apply {
        isCancelable = false
    }
    showPermissionDialog(
        activity = activity,
        dialog = dialog,
        fallback = onCancel,
    )
}
