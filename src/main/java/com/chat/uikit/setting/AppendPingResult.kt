package com.chat.uikit.setting

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

// The activity's binding is private, so its ping list is passed in.
internal fun NetWorkTestActivity.appendPingResult(rvPinApiUrl: RecyclerView, result: String) {
    if (rvPinApiUrl.layoutManager !is LinearLayoutManager) return
    val layoutManager = rvPinApiUrl.layoutManager as LinearLayoutManager
    // Auto-scroll only if the last item was visible before adding, so someone reading older
    // results isn't pulled down.
    if (layoutManager.findLastVisibleItemPosition() == adapter.data.size - 1) {
        adapter.addData(result)
        rvPinApiUrl.scrollToPosition(adapter.data.size - 1)
    } else {
        adapter.addData(result)
    }
}
