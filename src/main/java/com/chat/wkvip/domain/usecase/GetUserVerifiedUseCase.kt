/*
 * Fetches the single user verification product from VipRepository.getVipProduct; a successful
 * Result may hold null instead of a product.
 */
package com.chat.wkvip.domain.usecase

import com.chat.api.model.VipProductBean
import com.chat.wkvip.data.repo.VipRepository
import javax.inject.Inject

/**
 * 查询用户认证（升级会员）商品。
 *
 */
class GetUserVerifiedUseCase @Inject constructor(
    private val repo: VipRepository,
) {
    suspend operator fun invoke(): Result<VipProductBean?> = repo.getVipProduct()
}
