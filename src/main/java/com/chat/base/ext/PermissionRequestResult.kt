/*
 * The four outcomes of a permission request; isGranted is true only for Granted.
 */
package com.chat.base.ext

sealed interface PermissionRequestResult {
    val isGranted: Boolean
        get() = this == Granted

    data object Granted : PermissionRequestResult

    data object Denied : PermissionRequestResult

    data object PermanentlyDenied : PermissionRequestResult

    data object Cancelled : PermissionRequestResult
}
