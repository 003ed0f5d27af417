/*
 * Appends a fixed completion line to the ping list, then smooth-scrolls to that last row.
 */
package com.chat.uikit.setting

import androidx.recyclerview.widget.RecyclerView

internal fun NetWorkTestActivity.addPingCompletedMessage(rvPinApiUrl: RecyclerView) {
    adapter.addData("Ping测试完成，共500次")
    rvPinApiUrl.smoothScrollToPosition(adapter.data.size - 1)
}
