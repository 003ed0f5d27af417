/*
 * Base of the Compose screens. onCreate applies the Android 8.0 workaround, the portrait lock, the
 * language setting, the swipe-back gesture and the screenshot block, then registers the activity
 * with ActManagerUtils, which onDestroy undoes. After every resume, the screenshot block is
 * applied again through a task posted to the decor view.
 */
package com.chat.base.kotlin.base

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import com.chat.base.util.ScreenCaptureSetting
import com.chat.base.utils.ActManagerUtils
import com.chat.base.utils.language.WKMultiLanguageUtil
import com.chat.base.views.swipeback.SwipeBackActivity

abstract class WKComposeActivity : SwipeBackActivity() {

    /**
     * 锁定竖屏方向。
     */
    open val lockPortraitOrientation: Boolean = true

    /**
     * 禁用截屏。
     */
    open val disableScreenshot: Boolean = false

    /**
     * Slide-back is on only below Android 10 (API 29); subclasses may override this.
     */
    open fun supportSlideBack(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
    }

    /**
     * 仅在 Android 8.0 上隐藏 ActionBar 并设置布局标志。
     */
    private fun applyAndroidOOrientationWorkaround() {
        // This matches exactly API 26, so 8.1 and later return here.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            return
        }

        supportActionBar?.hide()

        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        applyAndroidOOrientationWorkaround()

        if (lockPortraitOrientation) {
            // 固定竖屏
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        WKMultiLanguageUtil.getInstance().setConfiguration()

        // 启用左边缘滑动返回
        swipeBackLayout.setEdgeTrackingEnabled(1)
        swipeBackLayout.setEnableGesture(supportSlideBack())

        ScreenCaptureSetting.applyToActivity(this, disableScreenshot)

        ActManagerUtils.instance.addActivity(this)
    }

    override fun onDestroy() {
        ActManagerUtils.instance.removeActivity(this)

        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // Posted so that it runs after onResume has returned; by then the screen may be closing.
        window.decorView.post {
            applyScreenCaptureSetting(this)
        }
    }

    companion object {
        @JvmStatic
        fun applyScreenCaptureSetting(activity: WKComposeActivity) {
            // The posted task can run after finish or destroy, so such screens are skipped.
            if (!activity.isFinishing && !activity.isDestroyed) {
                ScreenCaptureSetting.applyToActivity(activity, activity.disableScreenshot)
            }
        }
    }
}
