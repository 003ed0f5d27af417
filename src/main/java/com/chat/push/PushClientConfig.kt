/*
 * Holds the Xiaomi push app id and key, read from the application's manifest meta-data.
 */
package com.chat.push

import android.content.Context
import android.content.pm.PackageManager

data class PushClientConfig(
    val xiaomiAppId: String,
    val xiaomiAppKey: String
) {
    companion object {
        private const val META_XIAOMI_APP_ID = "com.solsario.push.xiaomi.app_id"
        private const val META_XIAOMI_APP_KEY = "com.solsario.push.xiaomi.app_key"

        fun createFromContext(context: Context): PushClientConfig {
            val metaData = context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData
            // A missing meta-data bundle or key yields an empty string. toString also turns values
            // the manifest stored as numbers into text.
            return PushClientConfig(
                xiaomiAppId = metaData?.get(META_XIAOMI_APP_ID)?.toString() ?: "",
                xiaomiAppKey = metaData?.get(META_XIAOMI_APP_KEY)?.toString() ?: ""
            )
        }
    }
}
