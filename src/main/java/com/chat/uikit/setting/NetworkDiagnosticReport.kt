/*
 * Delegates straight to the activity's buildNetworkDiagnosticReport and returns its text
 * unchanged.
 */
package com.chat.uikit.setting

internal suspend fun NetWorkTestActivity.collectNetworkDiagnosticReport(): String {
    return buildNetworkDiagnosticReport()
}
