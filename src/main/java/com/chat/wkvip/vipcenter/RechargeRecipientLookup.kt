/*
 * Turns a typed query into a RecipientSearchState in two steps. A basic-info lookup resolves the
 * uid and name, then a channel fetch for that uid goes to toSearchState, which decides the result.
 * Failures in the first step map straight to an error state.
 */
package com.chat.wkvip.vipcenter

import com.chat.api.net.NetworkRuntime
import com.chat.api.service.ChannelService
import com.chat.base.ext.ApiResponse
import com.chat.wkvip.domain.usecase.GetUserBasicInfoUseCase
import javax.inject.Inject

/**
 * 为他人充值查接收人链路：两查合一查询 + 统一判定。
 *
 * 第一步用 [GetUserBasicInfoUseCase] 拿对方 uid 与展示名；
 * 第二步直查 [ChannelService.getChannel]`(uid, 1)` 拿频道图标与销毁判定；
 * 最终判定由 [toSearchState] 用两接口的原始字段综合完成。
 */
class RechargeRecipientLookup @Inject constructor(
    private val getUserBasicInfo: GetUserBasicInfoUseCase,
) {
    suspend fun find(query: String): RecipientSearchState {
        return when (val basicInfo = getUserBasicInfo.fetchUserBasicInfo(query)) {
            is ApiResponse.Success -> {
                val user = basicInfo.data
                // A blank uid counts as no recipient, so the channel call is skipped.
                if (user.uid.isBlank()) {
                    RecipientSearchState(query = query, error = RecipientError.UNAVAILABLE)
                } else {
                    val channelService = NetworkRuntime.createService(ChannelService::class.java)
                    // A null channel throws here, and VipForOtherViewModel catches it and shows
                    // its message.
                    val channel = checkNotNull(channelService.getChannel(user.uid, 1.toByte()))
                    channel.toSearchState(query, user)
                }
            }
            is ApiResponse.Failure -> RecipientSearchState(query = query, errorMessage = basicInfo.message)
            ApiResponse.Error -> RecipientSearchState(query = query, error = RecipientError.UNAVAILABLE)
        }
    }
}
