/*
 * Sets up the login module on the first register call only. That call registers login routing and
 * a scan-result provider. The provider handles results typed loginConfirm by opening the web login
 * confirmation screen with their auth_code.
 */
package com.chat.login.registry

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.chat.base.provider.ProviderRegistry
import com.chat.base.provider.ScanResultProvider
import com.chat.login.router.LoginRouterInitializer
import com.chat.login.ui.WKWebLoginConfirmActivity
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

internal object LoginAppRegistryInitializer {
    // Guards against registering the router and scan provider more than once.
    private val registered = AtomicBoolean(false)

    @JvmStatic
    fun register(context: Context) {
        // compareAndSet lets exactly one caller flip the flag, even across threads. Every later
        // call returns before registering anything.
        if (!registered.compareAndSet(false, true)) return
        LoginRouterInitializer.registerRouter(context)
        ProviderRegistry.register(
            ScanResultProvider::class.java,
            ScanResultProvider { result ->
                handleLoginConfirm(context, result)
            },
            0,
        )
    }

    // Claims "loginConfirm" scan results and opens the web login confirmation screen.
    private fun handleLoginConfirm(context: Context, map: HashMap<*, *>): Boolean {
        if (map["type"]?.toString() != "loginConfirm") return false
        // A loginConfirm result without a JSONObject under data still returns true, so it counts
        // as handled even though nothing opens.
        val data = map["data"] as? JSONObject ?: return true
        val authCode = data.optString("auth_code")
        if (!TextUtils.isEmpty(authCode)) {
            // NEW_TASK is added because the captured context need not be an Activity.
            context.startActivity(
                Intent(context, WKWebLoginConfirmActivity::class.java)
                    .putExtra("auth_code", authCode)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            )
        }
        return true
    }
}
