/*
 * Exposes VIP product listing as a callable, passing the page number (default 1) to the repository
 * unchanged.
 */
package com.chat.wkvip.domain.usecase

import com.chat.api.model.VipProductBean
import com.chat.wkvip.data.repo.VipRepository
import javax.inject.Inject

class GetVipListUseCase @Inject constructor(
    private val repo: VipRepository
) {
    suspend operator fun invoke(page: Int = 1): Result<List<VipProductBean>> = repo.getVipList(page)
}
