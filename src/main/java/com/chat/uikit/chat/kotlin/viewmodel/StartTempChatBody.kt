/*
 * Runs the temp chat start for a user inside executeTempChatRequest. A Success result becomes
 * TempChatStarted and a Failure becomes TempChatStartFailed carrying its status and message, with
 * logging on both paths.
 */
package com.chat.uikit.chat.kotlin.viewmodel

import com.chat.base.util.WKLoggerUtils
import com.google.gson.JsonObject
import timber.log.Timber

/** Loads the temp conversation setting first, then asks the server to start a temp chat with `to_uid`. */
internal suspend fun UserDetailViewModel.startTempChatBody(targetUid: String) {
    val result =
        executeTempChatRequest {
            // Its result is discarded, and if it throws, the startTempChat request below is never
            // sent.
            loadTempSettingRemote(targetUid)
            userService.startTempChat(
                JsonObject().apply {
                    addProperty("to_uid", targetUid)
                },
            )
        }
    when (result) {
        TempChatRequestResult.Success -> {
            Timber.tag("UserDetailTrace").i("startTempChat success uid=%s", targetUid)
            _actionFlow.emit(UserDetailAction.TempChatStarted(targetUid))
        }
        is TempChatRequestResult.Failure -> {
            // The failure message may be null, so a fixed text is logged instead, while the
            // emitted action still carries the null.
            WKLoggerUtils.getInstance().e(result.message ?: "startTempChat error")
            Timber.tag("UserDetailTrace").d(
                "startTempChat failed uid=%s status=%s msg=%s",
                targetUid,
                result.status,
                result.message,
            )
            _actionFlow.emit(
                UserDetailAction.TempChatStartFailed(
                    uid = targetUid,
                    status = result.status,
                    msg = result.message,
                ),
            )
        }
    }
}
