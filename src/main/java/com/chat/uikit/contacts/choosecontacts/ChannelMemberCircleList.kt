package com.chat.uikit.contacts.choosecontacts

import com.chat.api.net.NetworkRuntime
import com.chat.api.service.CircleService
import kotlin.coroutines.cancellation.CancellationException

/**
 * The uids of the circle's members, read page by page from the server; null when a page fails.
 */
internal suspend fun channelMemberCircleList(circleNo: String): List<String>? {
    val service = NetworkRuntime.createService(CircleService::class.java)
    val uids = ArrayList<String>()
    val pageSize = 100
    var pageIndex = 1
    var lastId = 0L
    try {
        while (true) {
            val page = service.getCircleMemberList(circleNo, pageIndex, pageSize, lastId).list
            page.mapTo(uids) { it.uid }
            if (page.size < pageSize) return uids
            pageIndex++
            lastId = page.last().id
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        return null
    }
}
