package com.chat.base.common

import com.chat.api.entity.AppVersion
import com.chat.api.net.RetrofitUtils
import com.chat.base.net.ResponseExceptionHandle
import com.chat.base.util.WKToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Requests shared by several screens: the newest app version for this one.
 */
class WKCommonModel private constructor() {

    interface CommonService {
        @GET("common/appversion/android/{version}")
        suspend fun getAppNewVersion(@Path("version") version: String): AppVersion
    }

    private val scope = MainScope()

    /**
     * Asks for the newest Android version above [versionName] and hands it to [onResult] on the
     * main thread (an empty download_url means this one is the newest). A failed request is
     * shown as a toast when [showToast] is set.
     */
    fun getAppNewVersion(showToast: Boolean, versionName: String, onResult: (AppVersion) -> Unit): Job =
        scope.launch {
            try {
                val version = withContext(Dispatchers.IO) {
                    RetrofitUtils.createService(CommonService::class.java).getAppNewVersion(versionName)
                }
                onResult(version)
            } catch (e: Exception) {
                if (e is kotlinx.coroutines.CancellationException) throw e
                if (showToast) {
                    WKToastUtils.getInstance().showToastNormal(ResponseExceptionHandle.getInstance().handleException(e).message)
                }
            }
        }

    companion object {
        private val holder by lazy { WKCommonModel() }

        @JvmStatic
        fun getInstance(): WKCommonModel = holder
    }
}
