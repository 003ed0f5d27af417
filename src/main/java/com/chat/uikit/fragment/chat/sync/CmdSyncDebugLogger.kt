/*
 * Sends each debug line, under one fixed tag, to two sinks that callers can replace; by default
 * these are WKLoggerUtils writeOnlyD and then Logcat.
 */
package com.chat.uikit.fragment.chat.sync

import android.util.Log
import com.chat.base.util.WKLoggerUtils

internal class CmdSyncDebugLogger @JvmOverloads constructor(
    private val fileSink: (String, String) -> Unit = { tag, msg ->
        WKLoggerUtils.getInstance().writeOnlyD(tag, msg)
    },
    private val logcatSink: (String, String) -> Unit = { tag, msg ->
        Log.d(tag, msg)
    },
) {
    fun log(msg: String) {
        // Each sink is wrapped on its own, so a throw in the first still lets the second run, and
        // no exception reaches the caller.
        runCatching { fileSink(LOG_TAG, msg) }
        runCatching { logcatSink(LOG_TAG, msg) }
    }

    private companion object {
        const val LOG_TAG = "CMDSeqSync"
    }
}
