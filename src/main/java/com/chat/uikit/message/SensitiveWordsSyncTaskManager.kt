/*
 * Runs a background sync of sensitive words, one at a time, for a user holding a token. launchSync
 * sends the version last stored in SPUtils. On success, saveWords records the new version and, if
 * the reply has tips, hands the words to SensitiveWordsStore and stores them as JSON. Failures are
 * logged, and the flag is cleared in finally so a later call can retry.
 */
package com.chat.uikit.message

import android.text.TextUtils
import com.chat.api.entity.message.SensitiveWords
import com.chat.api.net.RetrofitUtils
import com.chat.api.service.MsgServiceKt
import com.chat.base.task.AppTaskScope
import com.chat.base.util.SPUtils
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKGsonUtils
import com.chat.base.util.WKLoggerUtils
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

object SensitiveWordsSyncTaskManager {
    private val isSyncing = AtomicBoolean(false)
    private val msgService by lazy {
        RetrofitUtils.createService(MsgServiceKt::class.java)
    }

    @JvmStatic
    fun launchSync() {
        if (TextUtils.isEmpty(UserSpUtils.getToken())) return
        // A call made while a sync is running returns at once instead of queuing.
        if (!isSyncing.compareAndSet(false, true)) return

        AppTaskScope.scope.launch {
            try {
                val version = SPUtils.getLong("wk_sensitive_words_version")
                val sensitiveWords = msgService.syncSensitiveWords(version)
                saveWords(sensitiveWords)
            } catch (e: Throwable) {
                WKLoggerUtils.getInstance().e("SensitiveWordsSyncTaskManager", "syncSensitiveWords failed: ${e.message}")
            } finally {
                isSyncing.set(false)
            }
        }
    }

    private fun saveWords(words: SensitiveWords) {
        SPUtils.putLong("wk_sensitive_words_version", words.version)
        // The version is saved even when tips are empty, so the next sync only asks for changes
        // after it.
        if (!words.tips.isNullOrEmpty()) {
            SensitiveWordsStore.setSensitiveWords(words)
            SPUtils.putString("wk_sensitive_words", WKGsonUtils.getInstance().toJson(words))
        }
    }
}
