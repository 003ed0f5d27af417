package com.chat.base.registration

import com.chat.api.entity.AppModule
import com.chat.base.util.SPUtils
import com.chat.base.util.WKGsonUtils
import com.google.gson.reflect.TypeToken

/**
 * Which optional feature modules are switched on. The app-module list (common/appmodule) is kept
 * in SPUtils under [KEY_APP_MODULES]; a feature with no entry there counts as on, one whose
 * status is 0 as off. [reload] reads the stored list again.
 */
object AppModuleRegistry {
    const val KEY_APP_MODULES = "app_modules"

    @Volatile
    private var statusBySid: Map<String, Int> = emptyMap()

    @JvmStatic
    fun reload() {
        val json = SPUtils.getString(KEY_APP_MODULES, "")
        statusBySid = if (json.isEmpty()) {
            emptyMap()
        } else {
            try {
                val type = object : TypeToken<List<AppModule>>() {}.type
                val modules: List<AppModule>? = WKGsonUtils.getInstance().fromJson(json, type)
                modules.orEmpty().associate { it.sid to it.status }
            } catch (e: Exception) {
                emptyMap()
            }
        }
    }

    @JvmStatic
    fun isInjected(feature: String): Boolean = statusBySid[feature]?.let { it != 0 } ?: true
}
