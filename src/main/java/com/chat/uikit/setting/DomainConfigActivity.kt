/*
 * Lets the user switch the app's API address and long-connection (WebSocket) address between typed
 * custom values and the defaults. onCreate seeds a Compose state from AddressManager and hands the
 * handler methods to DomainConfigScreen, which reports edits and switch changes back. Edits remove
 * whitespace and, while a switch is off, are written straight to AddressManager. Turning a switch
 * on normalizes the typed text: a failure sets an error flag, and success stores the address, then
 * resets the Retrofit client or reconnects the socket. Each handler replaces uiState with a
 * modified copy, and the screen reads only that state.
 */
package com.chat.uikit.setting

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.widget.Toast
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.chat.api.WKApiConfig
import com.chat.api.net.RetrofitUtils
import com.chat.api.net.ServiceAddressNormalizer
import com.chat.base.ui.Theme
import com.chat.base.utils.ActManagerUtils
import com.chat.base.utils.language.WKMultiLanguageUtil
import com.chat.uikit.R
import com.chat.uikit.user.UIKitComposeTheme
import com.lorvevan.wukongim.kotlin.domain.AddressManager
import com.lorvevan.wukongim.websocket.runtime.WsConnectionManager
import timber.log.Timber

class DomainConfigActivity : AppCompatActivity() {
    /**
     * Backed by mutableStateOf, so every reassignment of this immutable state makes the screen
     * recompose.
     */
    private var uiState by mutableStateOf(DomainConfigUiState())

    /**
     * Always disconnects before connecting again, so enabling and disabling the custom address
     * both end with a new connection attempt.
     */
    private fun reconnectWebSocket() {
        WsConnectionManager.getInstance().logoutDisconnect()
        WsConnectionManager.getInstance().connect("配置WSS地址")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // In dark mode both system bars are transparent with dark styling. In light mode the
        // navigation bar gets a white and translucent dark pair.
        if (Theme.getDarkModeStatus(this)) {
            enableEdgeToEdge(
                SystemBarStyle.dark(Color.TRANSPARENT),
                SystemBarStyle.dark(Color.TRANSPARENT),
            )
        } else {
            enableEdgeToEdge(
                SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT),
                SystemBarStyle.light(Color.WHITE, Color.argb(128, 27, 27, 27)),
            )
        }
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        WKMultiLanguageUtil.getInstance().setConfiguration()
        // Registered here and removed in onDestroy, so the activity stays listed in
        // ActManagerUtils only while it is alive.
        ActManagerUtils.getInstance().addActivity(this)
        // Loads the saved addresses and switch flags, so the screen opens as last configured. Both
        // error flags start false.
        uiState = DomainConfigUiState(
            apiDomain = AddressManager.configUseApi,
            longConnectionDomain = AddressManager.configUseWss,
            useCustomApi = AddressManager.isUseConfigApi,
            useCustomLongConnection = AddressManager.isUseConfigWss,
        )
        setContent {
            UIKitComposeTheme {
                DomainConfigScreen(
                    state = uiState,
                    onBack = ::finish,
                    onApiDomainChange = ::updateApiDomain,
                    onLongDomainChange = ::updateLongConnectionDomain,
                    onApiEnabledChange = ::setCustomApiEnabled,
                    onLongEnabledChange = ::setCustomLongConnectionEnabled,
                )
            }
        }
    }

    override fun onDestroy() {
        ActManagerUtils.getInstance().removeActivity(this)
        super.onDestroy()
    }

    private fun setCustomApiEnabled(enabled: Boolean) {
        Timber.tag(LOG_TAG).i("isUseConfigApi: $enabled")
        if (enabled) {
            // A null result means the text was rejected. useCustomApi stays unchanged, so the
            // switch remains off and only the error flag and a toast appear.
            val apiDomain = ServiceAddressNormalizer.normalizeUrl(uiState.apiDomain)
            if (apiDomain == null) {
                uiState = uiState.copy(apiDomainError = true)
                showToast(R.string.domain_config_api_format_error)
                return
            }
            // The normalized address is stored and shown in the field before WKApiConfig is
            // pointed at it and the HTTP client is rebuilt.
            AddressManager.configUseApi = apiDomain
            AddressManager.isUseConfigApi = true
            uiState = uiState.copy(
                apiDomain = apiDomain,
                useCustomApi = true,
                apiDomainError = false,
            )
            WKApiConfig.setApiAddress(apiDomain)
            RetrofitUtils.resetClient()
            showToast(R.string.domain_config_api_enabled)
        } else if (AddressManager.isUseConfigApi) {
            AddressManager.isUseConfigApi = false
            uiState = uiState.copy(useCustomApi = false, apiDomainError = false)
            WKApiConfig.setApiAddress(AddressManager.currentUseApi)
            RetrofitUtils.resetClient()
            showToast(R.string.domain_config_api_disabled)
        }
    }

    private fun setCustomLongConnectionEnabled(enabled: Boolean) {
        Timber.tag(LOG_TAG).i("isUseConfigWss: $enabled")
        if (enabled) {
            // Uses normalizeAddress here, while the API field uses normalizeUrl.
            val wssDomain = ServiceAddressNormalizer.normalizeAddress(uiState.longConnectionDomain)
            if (wssDomain == null) {
                uiState = uiState.copy(longConnectionDomainError = true)
                showToast(R.string.domain_config_ws_format_error)
                return
            }
            AddressManager.configUseWss = wssDomain
            AddressManager.isUseConfigWss = true
            uiState = uiState.copy(
                longConnectionDomain = wssDomain,
                useCustomLongConnection = true,
                longConnectionDomainError = false,
            )
            reconnectWebSocket()
            showToast(R.string.domain_config_ws_enabled)
        } else if (AddressManager.isUseConfigWss) {
            AddressManager.isUseConfigWss = false
            uiState = uiState.copy(useCustomLongConnection = false, longConnectionDomainError = false)
            reconnectWebSocket()
            showToast(R.string.domain_config_ws_disabled)
        }
    }

    private fun showToast(resId: Int) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()
    }

    private fun updateApiDomain(domain: String) {
        // For example, " api.example.com \n" becomes "api.example.com" before it is logged and
        // stored.
        val cleanDomain = domain.sanitizeDomain()
        Timber.tag(LOG_TAG).i("domain: $cleanDomain")
        // Any edit clears the error flag, so the field stops showing a format error once the user
        // types again.
        uiState = uiState.copy(apiDomain = cleanDomain, apiDomainError = false)
        // Every edit is written to AddressManager at once while the custom API is off. It
        // only takes effect once the switch is turned on.
        if (!AddressManager.isUseConfigApi) {
            AddressManager.configUseApi = cleanDomain
        }
    }

    private fun updateLongConnectionDomain(domain: String) {
        val cleanDomain = domain.sanitizeDomain()
        Timber.tag(LOG_TAG).i("longDomain: $cleanDomain")
        uiState = uiState.copy(longConnectionDomain = cleanDomain, longConnectionDomainError = false)
        // Mirrors updateApiDomain. While the custom address is enabled, edits change only the
        // field, and the stored address stays as it is.
        if (!AddressManager.isUseConfigWss) {
            AddressManager.configUseWss = cleanDomain
        }
    }

    companion object {
        private const val LOG_TAG = "WKApiConfig"

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, DomainConfigActivity::class.java))
        }
    }
}

/** A typed domain with its whitespace (spaces, line breaks) removed. */
private fun String.sanitizeDomain(): String = filterNot { it.isWhitespace() }
