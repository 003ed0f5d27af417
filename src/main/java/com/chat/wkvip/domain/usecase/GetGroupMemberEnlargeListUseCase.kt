/*
 * Fetches the group member expansion products for one channel by delegating to
 * VipRepository.getVipProductsByChannel, returning its Result unchanged.
 */
package com.chat.wkvip.domain.usecase

import com.chat.api.model.VipProductBean
import com.chat.wkvip.data.repo.VipRepository
import javax.inject.Inject

/**
 * 群成员扩容商品列表。
 *
 */
class GetGroupMemberEnlargeListUseCase @Inject constructor(
    private val repo: VipRepository,
) {
    suspend operator fun invoke(channelId: String): Result<List<VipProductBean>> = repo.getVipProductsByChannel(channelId)
}
