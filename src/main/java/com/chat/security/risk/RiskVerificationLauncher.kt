/*
 * Links a suspending risk-authorization call to a separate verification screen, tracking the
 * resumed activity and at most one pending request. register installs lifecycle callbacks and
 * points RiskActionGate's check, failure and authorizer hooks at this object. authorize launches
 * RiskVerificationActivity with a fresh request id and suspends on that request's deferred. The
 * screen claims the request by id, and completePending or cancelPending resolves it. Until
 * register runs, foreground is never set, so authorize always fails.
 */
package com.chat.security.risk

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.chat.api.result.ApiException
import com.chat.api.security.RiskActionGate
import com.chat.api.security.RiskAuthorization
import com.chat.base.base.BaseApp
import java.lang.ref.WeakReference
import java.util.UUID
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object RiskVerificationLauncher {
    /**
     * Weak references keep this singleton from holding finished activities alive.
     */
    private var foreground: WeakReference<Activity?> = WeakReference(null)
    private var verification: WeakReference<Activity?> = WeakReference(null)
    private var pending: Pending? = null

    fun register() {
        val application = BaseApp.context.applicationContext as Application
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, bundle: Bundle?) = Unit
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityResumed(activity: Activity) {
                foreground = WeakReference(activity)
            }
            override fun onActivityPaused(activity: Activity) {
                // Cleared only if it is still the same activity, so a late pause from an older
                // screen cannot wipe a newer resumed one.
                if (foreground.get() === activity) foreground.clear()
            }
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) {
                // Rotation and other configuration changes recreate the screen without the user
                // leaving, so only a real destroy cancels the request.
                if (verification.get() === activity && !activity.isChangingConfigurations) {
                    cancelPending()
                }
            }
        })
        RiskActionGate.checkAllowed = ::checkNotFrozen
        RiskActionGate.onFailure = RiskFreezeStore.INSTANCE::recordFreeze
        RiskActionGate.authorizer = ::authorize
    }

    fun checkNotFrozen(path: String) {
        if (RiskFreezeStore.INSTANCE.isFrozen(path)) {
            throw ApiException.BusinessError("风险操作已被冻结，请稍后重试")
        }
    }

    /**
     * Running on the main thread keeps the reads and writes of pending, foreground and
     * verification on the same thread as the lifecycle callbacks.
     */
    suspend fun authorize(path: String): RiskAuthorization = withContext(Dispatchers.Main.immediate) {
        // Fails before any request exists when no usable resumed activity is available.
        val activity = foreground.get()
            ?.takeIf { !it.isFinishing && !it.isDestroyed }
            ?: throw ApiException.BusinessError("请返回操作页面后重试")
        val current = Pending(UUID.randomUUID().toString(), path, CompletableDeferred())
        // A new request cancels and replaces any earlier one, and claimPending and completePending
        // then accept only this id.
        cancelPending()
        pending = current
        try {
            activity.startActivity(
                Intent(activity, RiskVerificationActivity::class.java)
                    .putExtra("request_id", current.id),
            )
            // Throws if the deferred is completed exceptionally, for example by cancelPending; the
            // finally block still runs.
            current.result.await()
        } finally {
            // A newer request may already have replaced this one, and its state and screen must
            // not be torn down here.
            if (pending === current) {
                pending = null
                verification.get()?.finish()
                verification.clear()
            }
        }
    }

    fun getPending(): Pending? = pending

    /**
     * Returns null when nothing is pending or the id is stale, for example from an old intent. On
     * a match, it remembers the activity so destroying it cancels the request and authorize can
     * finish it.
     */
    fun claimPending(activity: Activity, id: String?): Pending? {
        val current = pending ?: return null
        if (current.id != id) return null
        verification = WeakReference(activity)
        return current
    }

    /**
     * Leaves pending in place; authorize's finally clears it. A deferred that is already completed
     * ignores this call.
     */
    fun cancelPending() {
        pending?.result?.completeExceptionally(ApiException.BusinessError("已取消本次操作"))
    }

    fun completePending(id: String, authorization: RiskAuthorization) {
        // A result carrying another request's id is ignored.
        pending?.takeIf { it.id == id }?.result?.complete(authorization)
    }

    class Pending(
        val id: String,
        val path: String,
        val result: CompletableDeferred<RiskAuthorization>,
    )
}
