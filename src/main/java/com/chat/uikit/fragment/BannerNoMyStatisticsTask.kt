package com.chat.uikit.fragment

import com.chat.uikit.kotlin.entity.NoticeStatisticsReq2

class BannerNoMyStatisticsTask(private val fragment: ProfileFragment) {
    suspend operator fun invoke() {
        // With no notice rep or banner value, nothing happens: the ad stays open and no statistics
        // are sent.
        val rep = fragment.viewModel.noticeRep ?: return
        val myBannerValue = rep.notices?.my_banner ?: return
        fragment.viewModel.adStore?.closeAd("BannerNoMy")
        fragment.viewModel.sendNoticeStatistics(
            req = NoticeStatisticsReq2(
                myBannerValue.notice_list.map { it.notice_no },
                listOf(
                    NoticeStatisticsReq2.Action(6, 1L)
                )
            )
        )
    }
}
