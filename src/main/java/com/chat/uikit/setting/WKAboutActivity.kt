/*
 * Shows an About screen built in Compose, with version details, a new-version check, links to the
 * agreement, privacy and third-party pages, log upload, and hidden test tools. All screen state
 * lives in one observable AboutUiState. Each handler replaces it with a modified copy, and that
 * makes AboutScreen recompose. Navigation clicks share one timestamp, so a second tap within 600
 * ms on any of them is dropped. Seven quick logo taps open a password dialog, and a correct
 * password enables test tools through TestToolsAccess; onResume re-reads that flag so the screen
 * stays in step with it.
 */
package com.chat.uikit.setting

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.chat.api.WKApiConfig
import com.chat.api.entity.AppVersion
import com.chat.api.net.PingUtil
import com.chat.base.act.WKWebViewActivity
import com.chat.base.brand.BrandLinks
import com.chat.base.common.WKCommonModel
import com.chat.base.global.WKConfig
import com.chat.base.log.uploadlog.ui.LogSelectActivity
import com.chat.base.ui.Theme
import com.chat.base.util.WKGsonUtils
import com.chat.base.util.WKLoggerUtils
import com.chat.base.util.WKToastUtils
import com.chat.base.utils.ActManagerUtils
import com.chat.base.utils.WKDeviceUtils
import com.chat.base.utils.WKDialogUtils
import com.chat.base.utils.language.WKMultiLanguageUtil
import com.chat.uikit.R
import com.chat.uikit.user.UIKitComposeTheme
import java.util.Objects

class WKAboutActivity : AppCompatActivity() {
    /**
     * Shared by runSingleNavigation and showDeveloperTools, so a single debounce window covers
     * every navigation click, not one window per button.
     */
    private var lastNavigationClickAt = 0L
    private var lastAppIconClickAt = 0L
    /**
     * Length of the current run of logo taps; it goes back to 0 once the run reaches the target.
     */
    private var appIconClickCount = 0
    /**
     * App-name taps have no time window, so taps spread over any length of time still add up; the
     * count is cleared only when it reaches five.
     */
    private var deviceInfoClickCount = 0
    /**
     * The setContent lambda reads this state, so assigning a new copy redraws AboutScreen.
     */
    private var uiState by mutableStateOf(AboutUiState())
    override fun onCreate(savedInstanceState: Bundle?) {
        val darkMode = Theme.getDarkModeStatus(this)
        // Both bars are transparent in dark mode; in light mode the navigation bar uses a white
        // scrim, with a translucent dark scrim as the dark variant.
        enableEdgeToEdge(
            statusBarStyle = if (darkMode) {
                SystemBarStyle.dark(Color.TRANSPARENT)
            } else {
                SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
            },
            navigationBarStyle = if (darkMode) {
                SystemBarStyle.dark(Color.TRANSPARENT)
            } else {
                SystemBarStyle.light(
                    Color.WHITE,
                    Color.argb(0x80, 0x1b, 0x1b, 0x1b),
                )
            },
        )
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        WKMultiLanguageUtil.getInstance().setConfiguration()
        ActManagerUtils.getInstance().addActivity(this)
        val deviceUtils = WKDeviceUtils.getInstance()
        // requireNonNull throws if no version name is found, which stops onCreate instead of
        // showing a blank version.
        uiState = AboutUiState(
            versionName = Objects.requireNonNull(deviceUtils.getVersionName(this)),
            versionCode = deviceUtils.getVersionCode(this),
            testToolsEnabled = TestToolsAccess.isTestToolsEnabled(),
        )
        setContent {
            UIKitComposeTheme {
                AboutScreen(
                    state = uiState,
                    onBackClick = ::finish,
                    onLogoClick = ::handleAppIconClick,
                    onAppNameClick = ::showDeviceInfo,
                    onUserAgreementClick = { openWebPage(BrandLinks.userAgreementUrl()) },
                    onPrivacyPolicyClick = { openWebPage(BrandLinks.privacyPolicyUrl()) },
                    onThirdPartyClick = { openWebPage(BrandLinks.sdkInfoUrl()) },
                    onUploadLogClick = {
                        runSingleNavigation { LogSelectActivity.startActivity(this) }
                    },
                    onCheckUpdateClick = { runSingleNavigation { checkNewVersion(true) } },
                    onTestToolsClick = ::showDeveloperTools,
                    onPasswordChange = { uiState = uiState.copy(testToolsPassword = it, testToolsPasswordError = false) },
                    onPasswordDismiss = ::dismissTestToolsPasswordDialog,
                    onPasswordConfirm = ::verifyTestToolsPassword,
                )
            }
        }
        // A silent check at startup: showDialog is false, so only the hasNewVersion flag is
        // updated.
        checkNewVersion(false)
    }

    private fun checkNewVersion(showDialog: Boolean) {
        WKCommonModel.getInstance().getAppNewVersion(showDialog, uiState.versionName) { version ->
            handleNewVersion(showDialog, version)
        }
    }

    private fun handleNewVersion(showDialog: Boolean, version: AppVersion) {
        // The result arrives through a callback, so it is ignored once the activity is closing;
        // this avoids updating state or opening a dialog on a dead window.
        if (isFinishing || isDestroyed) return
        // Only a non-blank download URL counts as an update; a null, empty or whitespace URL
        // clears the flag.
        val hasDownloadUrl = !version.download_url.isNullOrBlank()
        uiState = uiState.copy(hasNewVersion = hasDownloadUrl)
        if (showDialog && hasDownloadUrl) {
            WKDialogUtils.getInstance().showNewVersionDialog(this, version)
        }
    }

    private fun openWebPage(url: String) {
        runSingleNavigation {
            startActivity(Intent(this, WKWebViewActivity::class.java).putExtra("url", url))
        }
    }

    private inline fun runSingleNavigation(navigation: () -> Unit) {
        val now = SystemClock.elapsedRealtime()
        // If the last accepted tap was at 1000, a tap at 1500 is ignored, while a tap at 1600 runs
        // (1600 − 1000 = 600 is not below 600).
        if ((now - lastNavigationClickAt) < NAVIGATION_CLICK_INTERVAL_MILLIS) return
        lastNavigationClickAt = now
        navigation()
    }

    internal fun handleAppIconClick() {
        val now = SystemClock.elapsedRealtime()
        // Taps at 3000, 4500 and 6000 give 1, 2 and 3; a tap at 8100 is 2100 after the last one,
        // so the count restarts at 1.
        appIconClickCount = nextIconClickCount(appIconClickCount, lastAppIconClickAt, now)
        lastAppIconClickAt = now

        // The seventh tap in a run opens the dialog even when test tools are already on.
        if (appIconClickCount >= ICON_CLICK_TARGET_COUNT) {
            appIconClickCount = 0
            showTestToolsPasswordDialog()
        }
    }

    internal fun showDeveloperTools() {
        val now = SystemClock.elapsedRealtime()
        // Same debounce as runSingleNavigation, written out inline; it shares
        // lastNavigationClickAt.
        if ((now - lastNavigationClickAt) < NAVIGATION_CLICK_INTERVAL_MILLIS) return
        lastNavigationClickAt = now

        if (TestToolsAccess.isTestToolsEnabled()) {
            TestToolsActivity.start(this)
        } else {
            showTestToolsPasswordDialog()
        }
    }

    internal fun showDeviceInfo() {
        WKLoggerUtils.getInstance().d(TAG, "event=device_info_opened")
        // Failures while building the text, such as serialising the app config, are logged instead
        // of crashing; the log line above runs on every tap.
        runCatching {
            deviceInfoClickCount += 1
            if (deviceInfoClickCount >= DEVICE_INFO_CLICK_TARGET_COUNT) {
                val deviceInfo = buildString {
                    append("ip:")
                    append(PingUtil.clientRealIP)
                    append("\napi:")
                    append(WKApiConfig.baseUrl)
                    append("\nappconfig:")
                    append(WKGsonUtils.getInstance().toJson(WKConfig.getInstance().getAppConfig()))
                }
                // Putting the text into state lets the screen show it; it stays there until it is
                // replaced.
                uiState = uiState.copy(deviceInfo = deviceInfo)
                deviceInfoClickCount = 0
            }
        }.onFailure {
            WKLoggerUtils.getInstance().e(it.message ?: "Show device info failed")
        }
    }

    private fun showTestToolsPasswordDialog() {
        // Each opening clears earlier input and any error flag.
        uiState = uiState.copy(
            showTestToolsPasswordDialog = true,
            testToolsPassword = "",
            testToolsPasswordError = false,
        )
    }

    internal fun dismissTestToolsPasswordDialog() {
        uiState = uiState.copy(
            showTestToolsPasswordDialog = false,
            testToolsPassword = "",
            testToolsPasswordError = false,
        )
    }

    internal fun verifyTestToolsPassword() {
        // On success the dialog closes and the tools entry appears; on failure the dialog stays
        // open with the typed text and the error flag set.
        if (TestToolsAccess.verifyPassword(uiState.testToolsPassword)) {
            TestToolsAccess.enableTestTools()
            uiState = uiState.copy(
                testToolsEnabled = true,
                showTestToolsPasswordDialog = false,
                testToolsPassword = "",
                testToolsPasswordError = false,
            )
            showToast(R.string.test_tools_enabled)
        } else {
            uiState = uiState.copy(testToolsPasswordError = true)
            showToast(R.string.test_tools_password_error)
        }
    }

    private fun showToast(resId: Int) {
        WKToastUtils.getInstance().showToastNormal(getString(resId))
    }

    override fun onDestroy() {
        ActManagerUtils.getInstance().removeActivity(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The flag is read again on every resume, and state is copied only when it differs, which
        // avoids a needless recomposition.
        val testToolsVisible = TestToolsAccess.isTestToolsEnabled()
        if (uiState.testToolsEnabled != testToolsVisible) {
            uiState = uiState.copy(testToolsEnabled = testToolsVisible)
        }
    }
    companion object {
        private const val TAG = "WKAboutActivity"
        private const val ICON_CLICK_TARGET_COUNT = 7
        private const val ICON_CLICK_WINDOW_MILLIS = 2_000L
        private const val DEVICE_INFO_CLICK_TARGET_COUNT = 5
        private const val NAVIGATION_CLICK_INTERVAL_MILLIS = 600L

        // Restarts the count when the previous click is older than the click window.
        fun nextIconClickCount(currentCount: Int, lastClickAt: Long, now: Long): Int {
            // The comparison is strict, so a gap of exactly 2000 ms still continues the run.
            return if (now - lastClickAt > ICON_CLICK_WINDOW_MILLIS) 1 else currentCount + 1
        }
    }
}
