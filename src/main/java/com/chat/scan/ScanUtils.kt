/*
 * Sorts a scanned text into one of three listener callbacks. Blank text cancels, text without an
 * http or https prefix goes to onOtherResult, and a link is sent to the server in a coroutine. Its
 * reading is offered to every registered scan result provider; a provider taking it ends in
 * onCancel, while no reading, a failed request or no taker ends in onUrlResult. release cancels
 * lookups still running on the shared singleton.
 */
package com.chat.scan

import android.app.Activity
import android.text.TextUtils
import com.chat.api.net.RetrofitUtils
import com.chat.base.provider.ProviderRegistry
import com.chat.base.provider.ScanResultProvider
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Routes a scanned text: an app link is read by the server and handed to the scan result
 * providers (user card, web login…); another link opens as a web page; any other text is shown as
 * it is.
 */
class ScanUtils private constructor() {

    interface IHandleScanResult {
        fun onUrlResult(url: String)
        fun onOtherResult(result: String)
        fun onCancel()
    }

    private var scope = newScope()

    private val scanService: ScanService by lazy { RetrofitUtils.createService(ScanService::class.java) }

    fun handleScanResult(activity: Activity, isCameraScan: Boolean, result: String, listener: IHandleScanResult) {
        val text = result.trim()
        if (TextUtils.isEmpty(text)) {
            listener.onCancel()
            return
        }
        if (!isUrl(text)) {
            listener.onOtherResult(text)
            return
        }
        // Lookups run on the main dispatcher in a scope release can cancel; SupervisorJob keeps
        // one failed lookup from cancelling the others.
        scope.launch {
            val scanResult = try {
                scanService.getScanResult(text)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }
            // The listener is not called when the activity went away during the request.
            if (activity.isFinishing || activity.isDestroyed) return@launch
            val type = scanResult?.type
            if (scanResult == null || TextUtils.isEmpty(type)) {
                listener.onUrlResult(text)
                return@launch
            }
            val resMap = HashMap<String, Any>()
            resMap["type"] = type!!
            resMap["data"] = JSONObject(scanResult.data ?: emptyMap<String, Any?>())
            // any stops at the first provider that reports the result as handled.
            val handled = ProviderRegistry.getProviders(ScanResultProvider::class.java).any { it.handle(resMap) }
            if (handled) listener.onCancel() else listener.onUrlResult(text)
        }
    }

    /** Cancels the link lookups still running; later scans start afresh. */
    fun release() {
        scope.cancel()
        // A cancelled scope cannot launch again, hence the fresh one.
        scope = newScope()
    }

    private fun newScope() = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    companion object {
        private val INSTANCE by lazy { ScanUtils() }

        @JvmStatic
        fun getInstance(): ScanUtils = INSTANCE

        @JvmStatic
        fun isUrl(text: String): Boolean =
            text.startsWith("http://", ignoreCase = true) || text.startsWith("https://", ignoreCase = true)
    }
}
