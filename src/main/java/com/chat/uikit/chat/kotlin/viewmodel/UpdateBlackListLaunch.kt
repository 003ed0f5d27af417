/*
 * Sends a blacklist add or remove request for one user, re-fetches and saves that user's channel,
 * then reports the outcome to UserDetailViewModel as one BlackListResult action. Successful calls
 * carry the server status, message and refreshed channel, while failures carry a derived code and
 * no channel.
 */
package com.chat.uikit.chat.kotlin.viewmodel

import com.obmeren.base.db.wkdb.manager.channel.ChannelHelp
import com.chat.api.result.toApiFailure
import com.chat.base.base.CommonResponse
import com.chat.base.util.WKLoggerUtils
import com.chat.uikit.user.channelToString
import java.util.concurrent.CancellationException
import timber.log.Timber

/**
 * request makes the actual call, and isAdd only labels the logs, fetch reason and emitted action,
 * so callers must pass a request that matches isAdd.
 */
internal suspend fun updateBlackListLaunch(
    request: suspend (String) -> CommonResponse,
    targetUid: String,
    isAdd: Boolean,
    model: UserDetailViewModel,
    errorMessage: String,
) {
    try {
        val response = request(targetUid)
        val action = if (isAdd) "addBlackList" else "removeBlackList"
        Timber.tag("UserDetailTrace").d(
            "updateBlackList response uid=%s isAdd=%s status=%s msg=%s",
            targetUid,
            isAdd,
            response.status,
            response.msg,
        )
        // The channel is re-fetched whatever the response status, so the result carries the latest
        // stored state.
        val channel = ChannelHelp.fetchChannelAndSave(
            targetUid,
            1,
            false,
            "UserDetailViewModel $action",
        )
        if (channel == null) {
            Timber.tag("UserDetailTrace").d(
                "updateBlackList fetchChannelAndSave null skipEmit uid=%s isAdd=%s responseStatus=%s",
                targetUid,
                isAdd,
                response.status,
            )
            // Returning here emits nothing, so observers get no result for this request.
            return
        }
        Timber.tag("UserDetailTrace").d(
            "updateBlackList fetchedChannel uid=%s isAdd=%s %s",
            targetUid,
            isAdd,
            channel.channelToString(),
        )
        model.emitAction(
            UserDetailAction.BlackListResult(
                uid = targetUid,
                isAdd = isAdd,
                code = response.status,
                msg = response.msg,
                channel = channel,
            )
        )
    } catch (error: Exception) {
        // Cancellation is rethrown so a cancelled coroutine stops instead of being reported as a
        // failed request.
        if (error is CancellationException) throw error
        val failure = error.toApiFailure()
        WKLoggerUtils.getInstance().e(failure.message.ifBlank { errorMessage })
        Timber.tag("UserDetailTrace").e(
            error,
            "updateBlackList failed uid=%s isAdd=%s",
            targetUid,
            isAdd,
        )
        // The code falls back from business code to HTTP code to 500, so no business code with
        // HTTP 403 gives 403.
        model.emitAction(
            UserDetailAction.BlackListResult(
                uid = targetUid,
                isAdd = isAdd,
                code = failure.businessCode ?: failure.httpCode ?: 500,
                msg = failure.message,
            )
        )
    }
}
