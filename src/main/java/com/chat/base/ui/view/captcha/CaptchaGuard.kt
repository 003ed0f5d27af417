/*
 * Runs an action only after a captcha succeeds. require shows CaptchaDialogFragment under a key
 * built from the scene, and registers a one-shot result listener for that key on the activity's
 * fragment manager. The same key is also the fragment tag, so a second request for a scene whose
 * dialog is still present is ignored.
 */
package com.chat.base.ui.view.captcha

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object CaptchaGuard {
    private const val TAG_PREFIX = "CaptchaDialogFragment:"

    // Fragment result handler: runs the action only after a successful captcha while the activity is alive.
    private fun runOnSuccessResult(
        manager: FragmentManager,
        requestKey: String,
        activity: FragmentActivity,
        runnable: Runnable,
        resultKey: String,
        args: Bundle
    ) {
        // Clearing the listener on any outcome, failure included, lets the next require register a
        // fresh one.
        manager.clearFragmentResultListener(requestKey)
        val success = args.getBoolean(CaptchaDialogFragment.RESULT_SUCCESS, false)
        // The activity may have finished while the dialog was open.
        if (success && !activity.isFinishing && !activity.isDestroyed) {
            runnable.run()
        }
    }

    @JvmStatic
    @JvmOverloads
    fun require(
        activity: androidx.fragment.app.FragmentActivity,
        scene: CaptchaScene = CaptchaScene.DEFAULT,
        runnable: Runnable
    ) {
        if (activity.isFinishing || activity.isDestroyed) return
        val manager = activity.supportFragmentManager
        val requestKey = "$TAG_PREFIX$scene"
        if (manager.findFragmentByTag(requestKey) != null) return
        // The listener is tied to the activity's lifecycle.
        manager.setFragmentResultListener(requestKey, activity) { resultKey, args ->
            runOnSuccessResult(manager, requestKey, activity, runnable, resultKey, args)
        }
        CaptchaDialogFragment.newInstance(requestKey).show(manager, requestKey)
    }
}
