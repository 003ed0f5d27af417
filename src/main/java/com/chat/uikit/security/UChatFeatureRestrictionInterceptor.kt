/*
 * Decides whether app features are blocked and keeps a mock "remaining minutes" setting that tests
 * can set. The mock setting is stored through TestConfigSpUtil: each setter writes it and then
 * publishes a countdown event, and the getters read it back and clamp it to a fixed range. A brand
 * runtime flag can also mark the app unrestricted. Feature checks find an activity from the given
 * context, or else from the current activity, and pass it to the activity-level check.
 */
package com.chat.uikit.security

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import com.chat.base.brand.BrandRuntime
import com.chat.base.util.TestConfigSpUtil
import com.chat.base.utils.ActManagerUtils
import com.chat.uikit.dialog.UChatTrialEndedBottomSheetDialogFragment
import com.chat.uikit.task.ProfileSecurityModeCountdownTaskManager

object UChatFeatureRestrictionInterceptor {

    /**
     * Ten years expressed in minutes: 10 × 365 × 24 × 60 = 5,256,000. This is the upper bound for
     * all mock minute values.
     */
    const val MAX_MOCK_UTALK_REMAINING_MINUTES = 10 * 365 * 24 * 60L

    /**
     * A mutable set, so a feature appears at most once; it is changed only through
     * setFeatureRestricted.
     */
    private val restrictedFeatures = mutableSetOf(
        Feature.OPEN_CHAT,
        Feature.START_CALL,
        Feature.FORWARD_MESSAGE,
        Feature.OPEN_NOTE,
        Feature.CREATE_GROUP_CHAT,
        Feature.OPEN_MOMENTS,
        Feature.OPEN_CIRCLE,
        Feature.OPEN_SEAT_MANAGEMENT
    )

    enum class Feature {
        OPEN_CHAT,
        START_CALL,
        FORWARD_MESSAGE,
        OPEN_NOTE,
        CREATE_GROUP_CHAT,
        OPEN_MOMENTS,
        OPEN_CIRCLE,
        OPEN_SEAT_MANAGEMENT,
    }

    @JvmStatic
    fun setMockUtalkEnabled(enabled: Boolean) {
        // Keeps the previously selected minutes and only toggles the mock state
        TestConfigSpUtil.setMockUtalkRemainingConfig(
            TestConfigSpUtil.getMockUtalkRemainingConfig().copy(
                enabled = enabled,
                startAtMillis = if (enabled) System.currentTimeMillis() else 0L
            )
        )
        // Runs after the write so that countdown listeners read the updated config.
        ProfileSecurityModeCountdownTaskManager.publishCountdownEvent()
    }

    @JvmStatic
    fun setMockUtalkRemainingMinutes(remainingMinutes: Long) {
        // Out-of-range input is clamped rather than rejected, so -5 becomes 0 and 6,000,000
        // becomes 5,256,000.
        val limitedMinutes = remainingMinutes.coerceIn(0L, MAX_MOCK_UTALK_REMAINING_MINUTES)
        // Replaces the whole config, which also turns the mock on and restarts its start time.
        TestConfigSpUtil.setMockUtalkRemainingConfig(
            TestConfigSpUtil.MockUtalkRemainingConfig(
                enabled = true,
                minutes = limitedMinutes,
                startAtMillis = System.currentTimeMillis()
            )
        )
        ProfileSecurityModeCountdownTaskManager.publishCountdownEvent()
    }

    @JvmStatic
    fun getMockUtalkRemainingMinutes(): Long {
        val config = TestConfigSpUtil.getMockUtalkRemainingConfig()
        // The maximum is reported only when the mock is off and the brand allows unrestricted use.
        // Otherwise the stored minutes are returned even while the mock is disabled.
        if (!config.enabled && isBrandUnrestricted()) {
            return MAX_MOCK_UTALK_REMAINING_MINUTES
        }
        return config.minutes.coerceIn(0L, MAX_MOCK_UTALK_REMAINING_MINUTES)
    }

    @JvmStatic
    fun isUChatUnrestricted(): Boolean {
        return TestConfigSpUtil.getMockUtalkRemainingConfig().enabled || isBrandUnrestricted()
    }

    @JvmStatic
    fun isFeatureRestricted(context: Context?, feature: Feature): Boolean {
        // A null context, or one that is not a ComponentActivity, falls back to the current
        // activity, which may itself be null.
        val activity = (context as? ComponentActivity)
            ?: (ActManagerUtils.getInstance().currentActivity as? ComponentActivity)
        if (isActivityFeatureRestricted(activity, feature)) {
            return true
        }
        return false
    }

    // No feature is restricted at the moment
    @JvmStatic
    fun isActivityFeatureRestricted(activity: ComponentActivity?, feature: Feature): Boolean {
        return false
    }

    @JvmStatic
    fun setFeatureRestricted(feature: Feature, restricted: Boolean) {
        if (restricted) {
            // Adding a feature that is already present, or removing one that is absent, leaves the
            // set unchanged.
            restrictedFeatures += feature
        } else {
            restrictedFeatures -= feature
        }
    }

    fun isBrandUnrestricted(): Boolean {
        // Because of short-circuiting, current() is called only after isInstalled() has returned
        // true.
        return BrandRuntime.INSTANCE.isInstalled() && BrandRuntime.INSTANCE.current().features.mockUChatUnrestricted
    }

    fun showTrialEndedDialog(activity: ComponentActivity) {
        // Returns silently unless the activity is a live FragmentActivity whose state is not yet
        // saved, since showing a fragment after state save would throw.
        val fragmentActivity = activity as? FragmentActivity ?: return
        if (fragmentActivity.isFinishing || fragmentActivity.isDestroyed) return
        val fragmentManager = fragmentActivity.supportFragmentManager
        if (fragmentManager.isStateSaved) return
        // The tag check stops a second copy of the dialog from stacking on an existing one.
        if (fragmentManager.findFragmentByTag("UChatTrialEndedBottomSheetDialogFragment") != null) return
        UChatTrialEndedBottomSheetDialogFragment.newInstance()
            .show(fragmentManager, "UChatTrialEndedBottomSheetDialogFragment")
    }
}
