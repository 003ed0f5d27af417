/*
 * Holds the process-wide server environment in `host` and stores the name of the last chosen
 * environment in SharedPreferences. `setEnvironment` maps an `AppEnvironment` to one of three
 * fixed environment objects. `setup` must run before `saveLastEnvironment`, because only `setup`
 * assigns `prefs`. It reads the previously saved name into `lastEnvironment`, then overwrites
 * `host` and stores the new name.
 */
package com.chat.api

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.chat.base.brand.AppEnvironment
import com.chat.base.brand.BrandRuntime

object Environment {
    /**
     * 功能版本
     */
    const val FEATURE_VERSION = "2.4.1"

    /***
     * 是否上架appstore
     */
    const val ON_APPSTORE = true

    /***
     * 开发者环境http/https
     */
    const val DEV_OPEN_HTTPS = false

    sealed class EnvironmentType {
        data object Dev : EnvironmentType()

        data object PreRelease : EnvironmentType()

        data object Release : EnvironmentType()

        /**
         * `apiPort` and `tcpPort` are `var`, so a preset instance can be changed after it is
         * created. Equality compares all four fields.
         */
        data class Custom(
            val protocol: String = "http://",
            val ip: String,
            var apiPort: Int = 8090,
            var tcpPort: Int = 5100

        ) : EnvironmentType()
    }

    private const val KEY_LAST_ENVIRONMENT = "last_environment"

    private val DEV__46: EnvironmentType.Custom = EnvironmentType.Custom(ip = "192.168.0.46")
    private val DEV_147: EnvironmentType.Custom = EnvironmentType.Custom(ip = "192.168.0.147")
    private val DEV_161: EnvironmentType.Custom = EnvironmentType.Custom(ip = "192.168.0.161")
    private val DEV: EnvironmentType.Dev = EnvironmentType.Dev
    private val PreRelease: EnvironmentType.PreRelease = EnvironmentType.PreRelease
    private val RELEASE: EnvironmentType.Release = EnvironmentType.Release
    /**
     * Stays `RELEASE` until `setEnvironment` or `setup` assigns it.
     */
    var host: EnvironmentType = RELEASE
        private set

    fun setEnvironment(
        environment: AppEnvironment,
    ) {
        // 根据 AppEnvironment 自动设置 host 值
        host = when (environment) {
            AppEnvironment.DEV -> Environment.DEV
            AppEnvironment.PRE -> Environment.PreRelease
            AppEnvironment.PROD -> Environment.RELEASE
        }
    }

    fun describeType(type: EnvironmentType): String {
        return when (type) {
            is EnvironmentType.Dev -> "Dev"
            is EnvironmentType.PreRelease -> "PreRelease"
            is EnvironmentType.Release -> "Release"
            is EnvironmentType.Custom -> "Custom_${type.ip}"
        }
    }

    fun setup(context: Context, host: EnvironmentType) {
        val profile = BrandRuntime.INSTANCE.current()
        prefs = context.getSharedPreferences(
            "domain_allocator_${profile.brandId}_${profile.environment.id}_v${profile.network.schemaVersion}",
            Context.MODE_PRIVATE
        )
        // Reads the saved value before `saveLastEnvironment` overwrites it, so this holds the
        // previous run's value and is never null.
        lastEnvironment = prefs.getString(KEY_LAST_ENVIRONMENT, "") ?: ""
        // `this.` is needed here because the `host` parameter shadows the property.
        this.host = host

        // 保存当前环境
        saveLastEnvironment(host)
    }

    /**
     * Reading either field before `setup` throws `UninitializedPropertyAccessException`.
     */
    lateinit var prefs: SharedPreferences
    lateinit var lastEnvironment: String

    /**
     * Returns true only when `host` is the `Release` object.
     */
    fun isRelease(): Boolean = host == Environment.RELEASE

    fun saveLastEnvironment(type: EnvironmentType) {
        val typeName = describeType(type)
        // The core-ktx `edit` applies the change asynchronously by default.
        prefs.edit {
            putString(KEY_LAST_ENVIRONMENT, typeName)
        }
    }
}
