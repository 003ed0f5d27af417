package com.chat.messageprivacy

import com.chat.base.task.AppTaskScope
import com.chat.base.util.WKLoggerUtils
import com.chat.messageprivacy.capability.AutoDeleteCapabilityInitializer
import com.lorvevan.wukongim.WKIM
import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Message privacy: while the user is logged in, a timer removes from the device the messages whose
 * auto-delete time ([Const.AutoDeleteMessage] setting, message expire_timestamp) has passed.
 */
class WKMsgPrivacyApplication private constructor() {

    private var timerJob: Job? = null

    fun init() {
        AutoDeleteCapabilityInitializer.registerCapability(this)
    }

    /** Starts the timer; a running timer is left as it is. */
    @Synchronized
    fun startAutoDeleteTimer() {
        if (timerJob?.isActive == true) return
        timerJob = AppTaskScope.scope.launch {
            while (isActive) {
                try {
                    deleteExpiredMessages(System.currentTimeMillis() / 1000)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    WKLoggerUtils.getInstance().e(TAG, "deleteExpiredMessages fail: ${e.message}")
                }
                delay(CHECK_INTERVAL_MILLIS)
            }
        }
    }

    @Synchronized
    fun stopAutoDeleteTimer() {
        timerJob?.cancel()
        timerJob = null
    }

    /** Deletes locally the messages whose expire time (seconds) is at or before [nowSeconds]. */
    private fun deleteExpiredMessages(nowSeconds: Long) {
        val clientMsgNos = MsgDbManager.getInstance().queryMessages()
            .filter { it.expireTimestamp in 1..nowSeconds }
            .mapNotNull { it.clientMsgNO }
            .filter { it.isNotEmpty() }
        if (clientMsgNos.isEmpty()) return
        WKIM.getInstance().msgManager.deleteWithClientMsgNos(clientMsgNos)
    }

    companion object {
        private const val TAG = "WKMsgPrivacyApplication"
        private const val CHECK_INTERVAL_MILLIS = 10_000L
        private val INSTANCE by lazy { WKMsgPrivacyApplication() }

        @JvmStatic
        fun getInstance(): WKMsgPrivacyApplication = INSTANCE
    }
}
