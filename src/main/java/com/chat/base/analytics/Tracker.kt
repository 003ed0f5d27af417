/*
 * Measures how long each page stays visible and sends that time, along with event logs, to a
 * statistics service. onActivityStarted stores a start time for each page name, and
 * onActivityPaused adds the elapsed time to a running total. onActivityDestroyed adds any
 * still-open interval, reports the sum and clears both maps for that page. Reports run as
 * coroutines on the main scope, and failures are only logged.
 */
package com.chat.base.analytics

import com.chat.api.net.RetrofitUtils
import com.chat.api.service.StatisticService
import com.chat.base.util.SPUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import timber.log.Timber

object Tracker {
    private val startTimes = mutableMapOf<String, Long>()
    /**
     * Visible milliseconds gathered per page name over earlier pause cycles.
     */
    private val durations = mutableMapOf<String, Long>()
    private val scope = MainScope()
    private val service by lazy { createStatisticService() }

    private fun createStatisticService(): StatisticService {
        return RetrofitUtils.createService(StatisticService::class.java)
    }

    fun init() {
    }

    fun onActivityDestroyed(trackable: Trackable) {
        val enterTime = startTimes[trackable.pageName]
        // With no pending start this adds 0, so only the paused total is sent; for example, 3000
        // ms stored plus 1500 ms open gives 4500 ms.
        val enterDuration = enterTime?.let { System.currentTimeMillis() - it } ?: 0L
        val addDuration = (durations[trackable.pageName] ?: 0L) + enterDuration
        reportNow(trackable.trackParams(), addDuration)
        durations.remove(trackable.pageName)
        startTimes.remove(trackable.pageName)
        SPUtils.remove("report_page_duration")
    }

    fun onActivityPaused(trackable: Trackable) {
        // Removing the start keeps a second pause from counting the same interval twice.
        val start = startTimes.remove(trackable.pageName)
        if (start != null) {
            val duration = System.currentTimeMillis() - start
            val current = durations[trackable.pageName] ?: 0L
            durations[trackable.pageName] = current + duration
        }
    }

    fun onActivityStarted(trackable: Trackable) {
        startTimes[trackable.pageName] = System.currentTimeMillis()
    }

    // The duration is sent to the server in whole seconds.
    fun reportNow(params: Map<String, Any>, durationMillis: Long) {
        // Integer division truncates, so 4500 ms becomes 4 and anything under 1000 ms becomes 0.
        val durationSec = durationMillis / 1000
        scope.launch {
            try {
                // The map is copied, so the caller's params never receive the duration key.
                val newPrams = params.toMutableMap().apply {
                    put("duration", durationSec)
                }
                val response = service.saveProductViewTime(newPrams)
                Timber.d("SaveProductViewTime success: $response")
            } catch (e: Exception) {
                Timber.d("reportNow failed: ${e.message}")
            }
        }
    }

    fun trackEvent(params: Map<String, Any>) {
        // Unlike reportNow, this call runs on the IO dispatcher.
        scope.launch (Dispatchers.IO){
            try {
                val response = service.saveProductViewLog(params)
                Timber.d("SaveProductViewLog success: $response")
            } catch (e: Exception) {
                Timber.d("事件上报异常: ${e.message} - params=$params")
            }
        }
    }

}
