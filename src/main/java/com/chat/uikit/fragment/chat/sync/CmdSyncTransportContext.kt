/*
 * Carries the base URL, device id and account uid that describeTransportContext logs; uid defaults
 * to empty.
 */
package com.chat.uikit.fragment.chat.sync

data class CmdSyncTransportContext(
    val apiBaseUrl: String,
    val deviceUuid: String,
    val uid: String = "",
)
