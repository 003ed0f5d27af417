/*
 * Fetches one page of moments for requestedPage and lastVersion; a null or empty uid selects
 * service.list, otherwise listByUid is queried for that uid.
 */
package com.chat.moments.activities

import com.chat.api.entity.moment.MomentNetwork
import com.chat.api.net.NetworkRuntime
import com.chat.api.service.MomentService

/**
 * 拉取一页朋友圈数据。
 */
internal suspend fun MomentsActivity.fetchMomentsPage(
    requestedPage: Int,
    lastVersion: Long,
): List<MomentNetwork> {
    val service = NetworkRuntime.createService(MomentService::class.java)
    return if (uid.isNullOrEmpty()) {
        service.list(requestedPage, 30, lastVersion, 30)
    } else {
        service.listByUid(requestedPage, 30, uid ?: "", lastVersion, 30)
    }
}
