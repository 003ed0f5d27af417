/*
 * Passes base URL, Gson, service creation and client reset straight to NetworkRuntime, adding log
 * lines for init and reset. baseUrl is resolved again on each read, so it follows the latest
 * setBaseUrl.
 */
package com.chat.api.net

import com.chat.base.util.WKLoggerUtils

/**
 * 网络初始化
 */
object RetrofitUtils {
    private const val TAG = "RetrofitUtils"

    val baseUrl: String
        get() = NetworkRuntime.resolveBaseUrl()
    val gson get() = NetworkRuntime.getGson()

    internal inline fun <reified T : Any> createDefaultService(): T = NetworkRuntime.createService(T::class.java)

    fun <T : Any> createService(clazz: Class<T>): T = NetworkRuntime.createService(clazz)

    fun init(baseUrl: String) {
        NetworkRuntime.setBaseUrl(baseUrl)
        WKLoggerUtils.getInstance().d(TAG, "RetrofitUtils init with baseUrl: $baseUrl")
    }

    fun resetClient(reason: String = "RetrofitUtils.reset") {
        WKLoggerUtils.getInstance().d(TAG, "event=client_reset reason=$reason")
        NetworkRuntime.resetClients(reason)
    }
}
