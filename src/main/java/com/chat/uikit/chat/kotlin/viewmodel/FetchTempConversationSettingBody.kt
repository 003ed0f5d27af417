/*
 * Loads the temp conversation setting for a user and emits TempSettingLoaded, tracing the
 * formatted setting. Any non-cancellation exception is logged and emitted as TempSettingLoadFailed
 * with the failure's message.
 */
package com.chat.uikit.chat.kotlin.viewmodel

import com.chat.api.result.toApiFailure
import com.chat.base.util.WKLoggerUtils
import java.util.concurrent.CancellationException
import timber.log.Timber

internal suspend fun UserDetailViewModel.fetchTempConversationSettingBody(targetUid: String) {
    try {
        val setting = loadTempSettingRemote(targetUid)
        Timber.tag("UserDetailTrace").i(
            "fetchTempConversationSetting success uid=%s %s",
            targetUid,
            setting.formatTempSetting(),
        )
        _actionFlow.emit(
            UserDetailAction.TempSettingLoaded(uid = targetUid, setting = setting),
        )
    } catch (error: Exception) {
        // let coroutine cancellation propagate
        if (error is CancellationException) throw error
        val failure = error.toApiFailure()
        WKLoggerUtils.getInstance().e(failure.message)
        // Timber receives the original exception so its stack trace is kept, while WKLoggerUtils
        // gets only the mapped message.
        Timber.tag("UserDetailTrace").e(
            error,
            "fetchTempConversationSetting failed uid=%s",
            targetUid,
        )
        _actionFlow.emit(
            UserDetailAction.TempSettingLoadFailed(targetUid, failure.message),
        )
    }
}
