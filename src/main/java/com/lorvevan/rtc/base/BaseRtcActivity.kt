/*
 * Base activity for call screens. onCreate keeps the screen on, lays content out behind the system
 * bars, inflates the subclass binding and pads it for the bottom system bar. It then runs the
 * subclass setup and creates the proximity sensor manager last. For non-video calls, the sensor is
 * acquired in onResume and released in onPause. updateProximitySensor reapplies this rule when the
 * call type changes, and onDestroy cleans up and drops the manager.
 */
package com.lorvevan.rtc.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBinding
import com.chat.base.ui.Theme
import com.chat.base.utils.systembar.WKStatusBarUtils
import com.lorvevan.rtc.common.config.RtcConfig
import com.lorvevan.rtc.common.manager.ProximitySensorManager

abstract class BaseRtcActivity<B : ViewBinding> : AppCompatActivity() {
    /**
     * Assigned in onCreate before setupWindowInsets and setupOnCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: B
    /**
     * Null until the end of onCreate and again after onDestroy, so every use goes through a safe
     * call.
     */
    private var proximitySensorManager: ProximitySensorManager? = null

    private fun initializeSensor() {
        val manager = ProximitySensorManager(this, callConfig)
        proximitySensorManager = manager
        manager.initialize(window)
    }

    /**
     * Status bar icon coloring - theme-driven only.
     * Background is always transparent, color depends on system dark mode.
     * DO NOT rely on video state for theme decisions.
     */
    private fun setupStatusBar() {
        WKStatusBarUtils.transparentStatusBar(window)
        if (!Theme.getDarkModeStatus(this)) {
            // Light system background: use dark icons
            WKStatusBarUtils.setDarkMode(window)
        } else {
            // Dark system background: use light icons
            WKStatusBarUtils.setLightMode(window)
        }
    }

    private fun setupSystemBarsInsets() {
        // Content now draws under the system bars, which is why setupWindowInsets has to add
        // padding.
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }

    private fun setupWindowFlags() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setupSystemBarsInsets()
    }

    private fun setupWindowInsets() {
        // Only the bottom inset becomes padding, so content still extends under the transparent
        // status bar; returning windowInsets unconsumed lets child views see them too.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // 使用统一的系统栏处理逻辑
            view.updatePadding(bottom = insets.bottom)
            windowInsets
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindowFlags()
        binding = getViewBinding(layoutInflater)
        setContentView(binding.root)
        setupWindowInsets()
        setupOnCreate()
        // The sensor is created last, so callConfig is read after the subclass's setupOnCreate.
        initializeSensor()
    }

    override fun onDestroy() {
        super.onDestroy()
        proximitySensorManager?.cleanup()
        proximitySensorManager = null
    }

    override fun onPause() {
        super.onPause()
        // Video calls never acquire the sensor in onResume, so nothing needs releasing here.
        if (!isVideoCall()) {
            proximitySensorManager?.release()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isVideoCall()) {
            proximitySensorManager?.acquire()
        }
    }

    /**
     * Hook subclasses can call when call state changes to keep sensor behavior consistent.
     */
    fun updateProximitySensor() {
        val isVideoCall = isVideoCall()
        val isAppForeground = lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        // Video check wins: a video call releases the sensor even when in the foreground, while a
        // voice call that is not yet STARTED matches neither branch and leaves the sensor as it
        // was.
        when {
            isVideoCall -> proximitySensorManager?.release()
            isAppForeground -> proximitySensorManager?.acquire()
        }
    }

    abstract fun getViewBinding(inflater: LayoutInflater): B
    abstract fun setupOnCreate()
    abstract fun isVideoCall(): Boolean
    abstract val callConfig: RtcConfig
}
