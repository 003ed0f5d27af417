/*
 * Loads the profile tab's banner notices (type 4), hides them if the user closed one, and
 * publishes the result through notice and status. loadNotice cancels any earlier load, fetches the
 * notices, asks userDataStore to update ads, then collects its closedAds flow. Every emission
 * re-filters the same response and publishes it again. userDataStore must be set before loadNotice
 * runs; if it is null, nothing is collected and notice is never set.
 */
package com.chat.uikit.kotlin.viewmodel

import androidx.lifecycle.viewModelScope
import com.chat.api.net.RetrofitUtils
import com.chat.base.datastore.ChatListAdStore
import com.chat.base.kotlin.StatusConst
import com.chat.base.kotlin.base.BaseViewModel
import com.chat.uikit.kotlin.entity.GetNoticeRep
import com.chat.uikit.kotlin.entity.NoticeReq
import com.chat.uikit.kotlin.entity.NoticeStatisticsReq2
import com.chat.uikit.kotlin.service.NoticeService
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MyViewModel : BaseViewModel() {
    var notice: GetNoticeRep? = null
    /**
     * Each loadNotice call sets this to false, and nothing here sets it back to true.
     */
    var firstLoadNotice = true

    var userDataStore: ChatListAdStore? = null

    private var noticeJob: Job? = null

    fun loadNotice() {
        firstLoadNotice = false
        // Cancelling the earlier job ends its closedAds collection, so only one collector writes
        // notice at a time.
        noticeJob?.cancel()
        noticeJob = viewModelScope.launch(exceptionHandler) {
            val noticeService = RetrofitUtils.createService(
                NoticeService::class.java
            )
            val noticeReq = NoticeReq(types = mutableListOf(4))
            val noticeRep = noticeService.getNotice(noticeReq)
            userDataStore?.updateAds()
            delay(100)
            // Each emission is a set of closed notice numbers checked against the single response
            // fetched above.
            userDataStore?.closedAds?.collect {
                // Drop the whole banner list as soon as one of its notices was closed by the user
                if (noticeRep?.notices?.my_banner?.notice_list?.any { n -> it.contains(n.notice_no) } == true) {
                    noticeRep.notices!!.my_banner!!.notice_list.clear()
                }
                // Copies the banner-level rotation_time onto each notice still in the list.
                noticeRep?.notices?.my_banner?.notice_list?.forEach { model ->
                    model.rotation_time = noticeRep!!.notices!!.my_banner!!.rotation_time
                }
                this@MyViewModel.notice = noticeRep
                this@MyViewModel.status.value = StatusConst.Status.Success
            }

        }
    }

    /** Pull-to-refresh of the profile tab: loads the notices again. */
    fun refresh() {
        loadNotice()
    }

    /**
     * The response is ignored; any failure goes to exceptionHandler.
     */
    fun statisticsNotice(noticeStatisticsReq: NoticeStatisticsReq2) {
        viewModelScope.launch(exceptionHandler) {
            RetrofitUtils.createService(NoticeService::class.java)
                .statisticsNotice(noticeStatisticsReq)
        }
    }

}
