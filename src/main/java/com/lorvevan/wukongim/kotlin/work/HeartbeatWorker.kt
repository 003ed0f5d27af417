/*
 * WorkManager worker that pings the shared websocket connection and then enqueues a new copy of
 * itself 15 seconds later, so the heartbeat runs as a chain of one-time requests.
 * scheduleHeartbeat starts the chain after 5 seconds. The companion flag isStarted stops repeated
 * calls from starting a second chain.
 */
package com.lorvevan.wukongim.kotlin.work

import android.content.Context

import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.chat.base.util.WKLoggerUtils
import com.lorvevan.wukongim.protocol.WKPingMsg
import com.lorvevan.wukongim.websocket.runtime.WsConnectionManager

import java.util.concurrent.TimeUnit

class HeartbeatWorker(
    context: Context,
    params: WorkerParameters
) : Worker(context, params) {

    override fun doWork(): Result {
        return try {
            // A stopped worker returns without enqueuing the next request, so the chain ends here.
            if (isStopped) {
                WKLoggerUtils.instance.tag("HeartbeatWorker").d("心跳服务停止")
                return Result.failure()
            }
            // The ping is only sent when connected, but the next run is enqueued either way, so
            // the chain keeps polling while disconnected.
            if (WsConnectionManager.instance.isConnected()) {
                // 发送心跳
                WsConnectionManager.instance.checkConnect()
                WsConnectionManager.instance.sendPacket(WKPingMsg())
                isStarted = true
                // 调度下一次心跳
                scheduleNextHeartbeat()
                Result.success()
            } else {
                // 调度下一次心跳
                scheduleNextHeartbeat()
                Result.failure()
            }

        } catch (e: Exception) {
            // An exception from the connection calls also reschedules, so one failed run does not
            // end the chain.
            WKLoggerUtils.instance.tag("HeartbeatWorker")
                .d("WKConnection：未连接Exception ")
            // 调度下一次心跳
            scheduleNextHeartbeat()
            return Result.failure()
        }
    }

    private fun scheduleNextHeartbeat() {
        // The fixed 15-second initial delay on each new request sets the heartbeat interval.
        val heartbeatRequest = OneTimeWorkRequestBuilder<HeartbeatWorker>()
            .setInitialDelay(15, TimeUnit.SECONDS)
            .build()

        WorkManager.getInstance(applicationContext)
            .enqueue(heartbeatRequest)
    }

    /**
     * Only logs; an already enqueued next request is not cancelled here.
     */
    override fun onStopped() {
        WKLoggerUtils.instance.tag("HeartbeatWorker").d("心跳服务停止")
    }

    companion object {
        /**
         * Plain companion flag: it is set again by each successful ping and is never reset to
         * false in this class.
         */
        var isStarted = false

        fun scheduleHeartbeat(context: Context) {
            // A second call returns here, so only one 5-second initial request is enqueued.
            if (isStarted) return
            isStarted = true
            val heartbeatRequest = OneTimeWorkRequestBuilder<HeartbeatWorker>()
                .setInitialDelay(5, TimeUnit.SECONDS)
                .build()

            WorkManager.getInstance(context)
                .enqueue(heartbeatRequest)
        }
    }
}
