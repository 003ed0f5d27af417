/*
 * Device-wide preferences that, on first access, copy selected keys out of the legacy
 * wk_account_config preferences and then remove them there. A stored boolean flag limits the
 * migration to one run, and it is set even when nothing was copied.
 */
package com.chat.base.util

import android.content.Context
import androidx.core.content.edit
import com.chat.base.base.BaseApp
import com.chat.base.util.sp.BasePrefs

/**
 * 共享存储工具
 */
object SPUtils : BasePrefs("wkSharedPreferences") {

    private const val MIGRATION_DONE_KEY = "sp_migrated_from_wk_account_config"

    init {
        // 从旧 SP（[wk_account_config]）一次性迁移设备级数据。
        // 仅在新 SP 尚未标记完成时执行（保证只跑一次）。
        if (!getBoolean(MIGRATION_DONE_KEY, false)) {
            migrateFromLegacyAccountSp()
            putBoolean(MIGRATION_DONE_KEY, true)
        }
    }

    /**
     * 将旧 SP 中的设备级数据迁移到当前 SP，并从旧 SP 中删除已迁移的 key。
     */
    private fun migrateFromLegacyAccountSp() {
        val legacySp = BaseApp.context.getSharedPreferences("wk_account_config", Context.MODE_PRIVATE)
        val all = legacySp.all
        if (all.isNullOrEmpty()) return

        // Keeps the wk_tempRSAPublicKey entry plus any key ending in the database upgrade index or
        // device id suffixes.
        val keysToMigrate = all.keys.filter { key ->
            // 设备级数据，走 SPUtils
            key == "wk_tempRSAPublicKey" ||
                key.endsWith("_db_upgrade_index") ||
                key.endsWith("_wk_device_id")
        }
        if (keysToMigrate.isEmpty()) return

        keysToMigrate.forEach { key ->
            put(key, all[key])
        }

        // 清理旧 SP 中已迁移的 key
        legacySp.edit { keysToMigrate.forEach { remove(it) } }
    }
}
