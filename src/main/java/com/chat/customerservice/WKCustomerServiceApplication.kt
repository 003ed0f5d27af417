/*
 * Adds a customer-service entry to the app and registers the logged-in user as a visitor with the
 * support backend. Visitor registration posts user and device details from an app-wide coroutine
 * and only logs failures. The contacts-menu provider's item calls startChat. startChat asks the
 * backend for a channel using the app id held in CustomerServiceConfig, then opens the chat screen
 * or shows the error as a toast. One shared instance is created on first access through a private
 * holder object.
 */
package com.chat.customerservice

import android.content.Context
import android.text.TextUtils
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.chat.api.net.RetrofitUtils
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.base.brand.BrandRuntime
import com.chat.base.provider.ContactsMenu
import com.chat.base.provider.MailListProvider
import com.chat.base.provider.ProviderRegistry
import com.chat.base.router.ChatViewMenu
import com.chat.base.router.RouterManager
import com.chat.base.task.AppTaskScope
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKLogUtils
import com.chat.base.util.WKToastUtils
import com.chat.base.utils.WKDeviceUtils
import com.chat.customerservice.service.CustomerService
import com.chat.uikit.R
import com.google.gson.JsonObject
import kotlinx.coroutines.launch
import java.util.TimeZone

class WKCustomerServiceApplication private constructor() {
    var customerServiceAppId = "YOUR_CUSTOMER_SERVICE_APP_ID"

    fun syncAppIdFromConfig() {
        storeAppId(CustomerServiceConfig.getAppId())
    }

    /**
     * Builds the payload from the stored uid and the brand's API app id, which is also the path
     * argument. Callers check for a non-empty uid first.
     */
    fun initVisitor() {
        val uid: String = UserSpUtils.uid
        val appid = BrandRuntime.INSTANCE.current().apiAppId
        val data = JsonObject()

        data.addProperty("vid", uid)
        data.addProperty("site_title", appid)
        data.addProperty("not_register_token", 1)
        data.addProperty("local", 1)
        data.addProperty("timezone", TimeZone.getDefault().displayName)

        val device = JsonObject()
        device.addProperty("device", WKDeviceUtils.getInstance().getDeviceName())
        device.addProperty("model", WKDeviceUtils.getInstance().getSystemModel())
        device.addProperty("os", "Android")
        device.addProperty("version", WKDeviceUtils.getInstance().getSystemVersion())
        data.add("device", device)

        // Runs on the app-wide scope rather than an activity's, so the result is not tied to any
        // screen. Success is ignored on purpose.
        AppTaskScope.scope.launch {
            val result = ApiCallExecutors.default.execute {
                RetrofitUtils.createService(CustomerService::class.java)
                    .initVisitor(appid, data)
            }

            when (result) {
                is ApiResult.Success -> {
                    // 成功不处理
                }

                is ApiResult.Error -> {
                    WKLogUtils.e("注册访客信息失败")
                }
            }
        }
    }

    /**
     * Registers the visitor before adding the provider when a uid is stored. The trailing 70 is
     * passed to the registry as-is.
     */
    fun registerMailListProvider() {
        if (!TextUtils.isEmpty(UserSpUtils.uid)) {
            initVisitor()
        }
        ProviderRegistry.register(MailListProvider::class.java, MailListProvider { activity ->
            if (activity == null) {
                // Without an activity there is no context for the label string or for starting a
                // chat.
                return@MailListProvider emptyList()
            }
            listOf(ContactsMenu("customer_service", R.mipmap.ic_logo, activity.getString(R.string.wk_system_notice)) { startChat(activity) })
        }, 70)
    }

    fun initVisitorIfLoggedIn() {
        if (!TextUtils.isEmpty(UserSpUtils.uid)) {
            initVisitor()
        }
    }

    fun storeAppId(customerServiceAppId: String) {
        CustomerServiceConfig.setAppId(customerServiceAppId)
    }

    fun startChat(context: Context) {
        // Any context that is not a ComponentActivity, such as an application context, returns
        // silently with no toast. The request needs that activity's lifecycleScope.
        val activity = context as? ComponentActivity ?: return
        val data = JsonObject()
        data.addProperty("topic_id", 0)
        data.addProperty("appid", CustomerServiceConfig.getAppId())

        // Scoped to the activity, so the request is cancelled if the activity is destroyed before
        // it completes.
        activity.lifecycleScope.launch {
            val result = ApiCallExecutors.default.execute {
                RetrofitUtils.createService(CustomerService::class.java)
                    .getChatInfo(data)
            }
            when (result) {
                is ApiResult.Success -> {
                    // Opens the chat with the channel id and type from the response. 0L and true
                    // are passed through unchanged.
                    RouterManager.openChat(ChatViewMenu(activity, result.data!!.channel_id, result.data!!.channel_type, 0L, true))
                }

                is ApiResult.Error -> {
                    // A null exception message becomes an empty toast text.
                    WKToastUtils.getInstance().showToast(result.exception.message.orEmpty())
                }
            }
        }
    }

    companion object {
        val instance: WKCustomerServiceApplication
            get() = SingletonInstance.instance
    }

    /**
     * Kotlin initialises the nested object the first time it is accessed, so the instance is
     * created once, when instance is first read.
     */
    private object SingletonInstance {
        val instance = WKCustomerServiceApplication()
    }
}
