/*
 * Claims a trial through the user API and then re-syncs the current user's channel so local data
 * matches the server. The outcome is returned as a Kotlin Result instead of thrown. On success it
 * carries the refreshed channel, or null if the sync failed.
 */
package com.chat.uikit.security

import com.obmeren.base.db.wkdb.manager.channel.MyChannelSyncManager
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.net.RetrofitUtils
import com.chat.api.result.ApiResult
import com.chat.api.result.ApiCallExecutors
import com.chat.api.service.UserService
import java.util.concurrent.CancellationException

object UChatTrialClaimManager {
    private const val REFRESH_SOURCE = "UChatTrialClaimManager"

    suspend fun claimTrial(): Result<WKChannel?> {
        return when (val result = ApiCallExecutors.default.execute { createUserService().claimUChatTrial() }) {
            is ApiResult.Success -> {
                val response = result.data
                // The refresh runs before the response's own success flag is checked, so the
                // channel is re-synced even when the server rejects the claim.
                val refreshedChannel = refreshCurrentUserChannel()
                if (response.isSuccess()) {
                    Result.success(refreshedChannel)
                } else {
                    // A null server message falls back to a fixed text.
                    Result.failure(IllegalStateException(response.msg ?: "领取失败"))
                }
            }

            is ApiResult.Error -> {
                // The channel is also re-synced after a transport error; its result is ignored and
                // only the original exception is returned.
                refreshCurrentUserChannel()
                Result.failure(result.exception)
            }
        }
    }

    private fun createUserService(): UserService {
        return RetrofitUtils.createService(UserService::class.java)
    }

    private suspend fun refreshCurrentUserChannel(): WKChannel? {
        return try {
            MyChannelSyncManager.syncMyChannel(REFRESH_SOURCE, true)
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            null
        }
    }
}
