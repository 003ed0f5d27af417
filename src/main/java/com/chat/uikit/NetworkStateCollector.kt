/*
 * Watches the system network state for the home activity and opens the disconnect screen each time
 * it reports no connection.
 */
package com.chat.uikit

import com.chat.base.router.RouterManager
import com.chat.base.util.NetworkUtil

internal suspend fun HomeActivity.collectSystemNetworkState() {
    NetworkUtil.networkStateFlow(this).collect { connected ->
        onNetworkStateChanged(connected)
    }
}

private suspend fun HomeActivity.onNetworkStateChanged(connected: Boolean) {
    // A true value, meaning connected, is ignored here.
    if (!connected) {
        RouterManager.openDisconnectScreen(this)
    }
}
