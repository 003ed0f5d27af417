/*
 * Registers this device's push token with the server in the background, and unregisters it on
 * request. registerDeviceToken records the token and bundle id, picks a platform name from OsUtils
 * and passes a request to enqueueRegistration. enqueueRegistration keeps only the newest request
 * in latestRequest and lets one coroutine at a time run registerWithRetry. The registering and
 * pending flags make a request that arrives during a run get replayed when that run ends.
 * Unregistering first disables platform push, then calls the server and reports the result to the
 * listener on the main thread.
 */
package com.chat.push.task

import android.content.Context
import android.text.TextUtils
import com.chat.api.net.RetrofitUtils
import com.chat.api.net.callback.ICommonListener
import com.chat.base.net.ResponseExceptionHandle
import com.chat.base.task.AppTaskScope
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKLoggerUtils
import com.chat.push.OsUtils
import com.chat.push.service.PushServiceKt
import com.google.gson.JsonObject
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object DeviceTokenRegisterTaskManager {

    private const val MAX_RETRY_COUNT = 5
    /**
     * Base delay, multiplied by the attempt number, so the five attempts are separated by waits of
     * 1, 2, 3 and 4 seconds.
     */
    private const val RETRY_DELAY_MS = 1_000L
    private val registering = AtomicBoolean(false)
    /**
     * Set when a request arrives while a run is active; whichever path consumes it clears it with
     * compareAndSet, so it is replayed only once.
     */
    private val pending = AtomicBoolean(false)
    /**
     * Holds only the newest request, because each call overwrites it; registerWithRetry compares
     * against it to detect that its own request is stale.
     */
    private val latestRequest = AtomicReference<DeviceTokenRegisterRequest?>()

    var lastBundleId: String = ""
        private set

    var lastToken: String = ""
        private set

    private val platformName: String
        get() {
            // Devices matching none of the three checks get an empty string, and that value is
            // sent as device_type.
            return if (OsUtils.isEmui) {
                "HMS"
            } else if (OsUtils.isMiui) {
                "MI"
            } else if (OsUtils.isMagic) {
                "HONOR"
            } else {
                ""
            }
        }

    /**
     * Lazy, so the Retrofit service is created on first register or unregister call rather than
     * when the object loads.
     */
    private val pushService by lazy {
        createPushService()
    }

    private fun createPushService(): PushServiceKt {
        return RetrofitUtils.createService(PushServiceKt::class.java)
    }

    @JvmStatic
    fun registerDeviceToken(token: String?, bundleId: String?, from: String?) {
        val platformName = platformName
        // These are updated even when enqueueRegistration later skips the request because no user
        // is logged in.
        lastBundleId = bundleId ?: ""
        lastToken = token ?: ""
        WKLoggerUtils.getInstance().tag("推送注册:").e("$platformName|$token|$bundleId|$from")
        enqueueRegistration(token, bundleId, platformName, from)
    }

    @JvmStatic
    fun unRegisterDeviceToken(listener: ICommonListener?, context: Context) {
        PushPlatformManager.disablePush(context)
        AppTaskScope.scope.launch {
            try {
                val resp = pushService.unRegisterAppToken()
                notifyUnregisterResult(listener, resp.status, resp.msg ?: "")
            } catch (throwable: Throwable) {
                // Cancellation is rethrown so the scope can cancel the coroutine instead of
                // reporting it to the listener as a failure.
                if (throwable is CancellationException) throw throwable
                val httpResponse = ResponseExceptionHandle.getInstance().handleException(throwable)
                WKLoggerUtils.getInstance()
                    .e("DeviceTokenRegisterTaskManager", "unregister device_token failed: ${throwable.message}")
                notifyUnregisterResult(listener, httpResponse.code, httpResponse.message ?: "")
            }
        }
    }

    private fun enqueueRegistration(token: String?, bundleId: String?, deviceType: String, from: String?) {
        // With no user token the request is not stored, so nothing is replayed after a later login
        // unless register is called again.
        if (TextUtils.isEmpty(UserSpUtils.getToken())) return
        latestRequest.set(
            DeviceTokenRegisterRequest(
                token = token ?: "",
                bundleId = bundleId ?: "",
                deviceType = deviceType,
                from = from ?: ""
            )
        )
        // Only one registration runs at a time; later requests are picked up when it ends.
        if (!registering.compareAndSet(false, true)) {
            pending.set(true)
            // The running job may have ended before pending was set, so try to take over.
            if (!registering.compareAndSet(false, true)) return
            // This call won the flag after all and reads latestRequest itself, so the pending mark
            // is no longer needed.
            pending.set(false)
        }
        AppTaskScope.scope.launch {
            try {
                // Reads latestRequest when the coroutine starts, not this call's arguments, so a
                // request stored in the meantime is the one sent.
                registerWithRetry(latestRequest.get())
            } catch (throwable: Throwable) {
                WKLoggerUtils.getInstance()
                    .e(
                        "DeviceTokenRegisterTaskManager",
                        "register device_token failed after $MAX_RETRY_COUNT attempts: ${throwable.message}"
                    )
            } finally {
                // The flag is cleared before pending is checked, so the re-entered
                // enqueueRegistration can acquire it.
                registering.set(false)
                if (pending.compareAndSet(true, false)) {
                    latestRequest.get()?.let { request ->
                        enqueueRegistration(request.token, request.bundleId, request.deviceType, "${request.from}-pending")
                    }
                }
            }
        }
    }

    private suspend fun notifyUnregisterResult(listener: ICommonListener?, code: Int, msg: String) {
        if (listener == null) return
        // The listener is always invoked on the main thread, whether the call succeeded or failed.
        withContext(Dispatchers.Main) {
            listener.onCommonResult(code, msg)
        }
    }

    private suspend fun registerWithRetry(request: DeviceTokenRegisterRequest?) {
        if (request == null) return
        var lastThrowable: Throwable? = null
        val currentRequest = request
        for (attempt in 1..MAX_RETRY_COUNT) {
            // Staleness uses data class equality, so a newer request with identical fields is
            // treated as the same one and is not skipped.
            val latest = latestRequest.get()
            // A newer request has replaced this one.
            if (latest != currentRequest) {
                WKLoggerUtils.getInstance()
                    .d("DeviceTokenRegisterTaskManager", "skip stale device_token request from=${currentRequest.from}")
                return
            }
            try {
                val response = pushService.registerAppToken(currentRequest.toJsonObject())
                // Any status other than 200 counts as a failure and takes the retry path.
                if (response.status != 200) {
                    throw DeviceTokenRegisterException(response.status, response.msg ?: "")
                }
                WKLoggerUtils.getInstance()
                    .d(
                        "DeviceTokenRegisterTaskManager",
                        "register device_token success attempt=$attempt from=${currentRequest.from}"
                    )
                return
            } catch (t: Throwable) {
                lastThrowable = t
                // Cancellation ends the loop at once, without logging or delay.
                if (t is CancellationException) throw t
                WKLoggerUtils.getInstance().e(
                    "DeviceTokenRegisterTaskManager",
                    "register device_token attempt=$attempt failed from=${currentRequest.from} message=${t.message}"
                )
                if (attempt < MAX_RETRY_COUNT) {
                    delay(RETRY_DELAY_MS * attempt)
                }
            }
        }
        // After the last failed attempt, the final error is thrown to the launching coroutine,
        // which logs it.
        throw lastThrowable ?: DeviceTokenRegisterException(-1, "unknown error")
    }

    data class DeviceTokenRegisterRequest(
        val token: String,
        val bundleId: String,
        val deviceType: String,
        val from: String
    ) {
        /**
         * The from field is used only for logging and is not sent.
         */
        fun toJsonObject(): JsonObject {
            return JsonObject().apply {
                addProperty("device_token", token)
                addProperty("device_type", deviceType)
                addProperty("bundle_id", bundleId)
            }
        }
    }

    /**
     * Keeps the server status as code; the exception message combines the code with the server
     * text.
     */
    class DeviceTokenRegisterException(
        val code: Int,
        message: String
    ) : RuntimeException("code=$code message=$message")
}
