/*
 * Exposes VIP rights retrieval as a callable, returning the repository's Result unchanged, with
 * any failure left inside it.
 */
package com.chat.wkvip.domain.usecase

import com.chat.api.response.VipRightsResponse
import com.chat.wkvip.data.repo.VipRepository
import javax.inject.Inject

class GetVipRightsUseCase @Inject constructor(
    private val repo: VipRepository
) {
    suspend operator fun invoke(): Result<VipRightsResponse> = repo.getVipRights()
}
