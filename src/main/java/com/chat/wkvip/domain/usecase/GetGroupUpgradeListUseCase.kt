/*
 * Fetches the group upgrade product list by passing url straight to
 * VipRepository.getVipProductsByCategory and returning its Result.
 */
package com.chat.wkvip.domain.usecase

import com.chat.api.model.VipProductBean
import com.chat.wkvip.data.repo.VipRepository
import javax.inject.Inject

/**
 * 群组升级商品列表。
 *
 */
class GetGroupUpgradeListUseCase @Inject constructor(
    private val repo: VipRepository,
) {
    suspend operator fun invoke(url: String): Result<List<VipProductBean>> = repo.getVipProductsByCategory(url)
}
