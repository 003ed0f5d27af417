package com.chat.uikit.fragment

import com.chat.uikit.kotlin.entity.NoticeStatisticsReq2

class BannerNoMyStatisticsTask(private val fragment: ProfileFragment) {
    suspend operator fun invoke() {
        // With no notice rep or banner value, nothing happens: the ad stays open and no statistics
        // are sent.
        val rep = fragment.viewModel.noticeRep ?: return
        val myBannerValue = rep.noticesValue?.myBannerValue ?: return
        fragment.viewModel.adStore?.closeAd("BannerNoMy")
        fragment.viewModel.sendNoticeStatistics(
            req = NoticeStatisticsReq2(
                myBannerValue.noticeListCopy.map { it.noticeNoValue },
                listOf(
                    NoticeStatisticsReq2.Action(6, 1L)
                )
            )
        )
    }
}
