/*
 * Sends the stored notice statistics request through a NoticeService created on each invocation;
 * its result is ignored and exceptions are not caught here.
 */
package com.chat.uikit.fragment.chat

import com.chat.api.net.RetrofitUtils
import com.chat.uikit.kotlin.entity.NoticeStatisticsReq2
import com.chat.uikit.kotlin.service.NoticeService

internal class StatisticsNoticeTask(
    private val noticeStatisticsReq: NoticeStatisticsReq2
) {
    suspend operator fun invoke() {
        RetrofitUtils.createService(NoticeService::class.java)
            .statisticsNotice(noticeStatisticsReq)
    }
}
