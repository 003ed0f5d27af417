/*
 * Fetches super group time expansion products, passing url straight to
 * VipRepository.getVipProductsByPlatform and returning that Result unchanged.
 */
package com.chat.wkvip.domain.usecase

import com.chat.api.model.VipProductBean
import com.chat.wkvip.data.repo.VipRepository
import javax.inject.Inject

/**
 * 超级群时间扩容列表。
 *
 */
class GetProGroupTimeEnlargeListUseCase @Inject constructor(
    private val repo: VipRepository,
) {
    suspend operator fun invoke(url: String): Result<List<VipProductBean>> = repo.getVipProductsByPlatform(url)
}
