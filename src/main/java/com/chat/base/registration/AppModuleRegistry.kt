package com.chat.base.registration

import com.chat.api.entity.AppModule
import com.chat.base.util.SPUtils
import com.google.gson.reflect.TypeToken

/**
 * Which feature modules this installation has switched on. The list of modules (the reply of
 * `common/appmodule`) is kept in SharedPreferences under [KEY_APP_MODULES]; reload reads it into
 * memory. A module the list does not name is on, so a fresh install runs every module.
 */
object AppModuleRegistry {
    const val KEY_APP_MODULES = "app_modules"

    /** Module sid → module; replaced as a whole by reload. */
    @Volatile
    private var modules: Map<String, AppModule> = emptyMap()

    @JvmStatic
    fun reload() {
        val list: List<AppModule>? = SPUtils.getObjectOrNull(
            KEY_APP_MODULES,
            object : TypeToken<List<AppModule>>() {}.type
        )
        modules = list.orEmpty().associateBy { it.sid }
    }

    /**
     * A listed module is on unless its status is 0 (switched off).
     */
    @JvmStatic
    fun isInjected(feature: String): Boolean {
        val module = modules[feature] ?: return true
        return module.status != 0
    }
}
