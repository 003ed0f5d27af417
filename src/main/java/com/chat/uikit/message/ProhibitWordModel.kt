/*
 * Keeps an in-memory cache of prohibited words read from ProhibitWordDB, together with normalized
 * match entries, and refreshes it from the server. getWords and getMatchEntries load lazily
 * whenever their list is empty. reloadWords replaces both lists, building entries only when given
 * a normalizer and clearing them otherwise. syncProhibitWords fetches words newer than the highest
 * stored version on an IO coroutine, saves them and reloads. The fields are volatile and the
 * accessors synchronized, so a reload from the background coroutine is visible to readers.
 */
package com.chat.uikit.message

import com.obmeren.base.db.db.ProhibitWordDB
import com.chat.api.entity.prohibitWord.ProhibitWord
import com.chat.api.net.RetrofitUtils
import com.chat.api.service.MsgServiceKt
import com.chat.base.util.UserSpUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class ProhibitWordModel private constructor() {

    private val msgService by lazy { createMsgService() }
    /**
     * SupervisorJob stops one failed child coroutine from cancelling the scope for later syncs.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Volatile
    private var words: List<ProhibitWord> = ArrayList()

    @Volatile
    private var matchEntries: List<MatchEntry> = ArrayList()

    /**
     * original is what callers get back; normalized is the text actually searched for.
     */
    data class MatchEntry(
        val original: String,
        val normalized: String,
    )

    @Synchronized
    fun getWords(): List<ProhibitWord> {
        if (words.isEmpty()) {
            reloadWords()
        }
        return words
    }

    @Synchronized
    fun getMatchEntries(normalizer: (String) -> String): List<MatchEntry> {
        if (matchEntries.isEmpty()) {
            reloadWords(normalizer)
        }
        return matchEntries
    }

    @Synchronized
    fun reloadWords(
        normalizer: ((String) -> String)? = null,
    ): List<ProhibitWord> {
        words = ProhibitWordDB.getInstance().queryAll()
        // Without a normalizer the entries become empty, which makes the next getMatchEntries
        // rebuild them; words normalizing to "" are dropped because contains("") would match every
        // text.
        matchEntries = normalizer?.let { rawNormalizer ->
            words.mapNotNull { word ->
                val normalized = rawNormalizer(word.content)
                if (normalized.isEmpty()) {
                    null
                } else {
                    MatchEntry(word.content, normalized)
                }
            }
        }.orEmpty()
        return words
    }

    fun syncProhibitWords() {
        if (UserSpUtils.getUid().isEmpty()) {
            return
        }

        getWords()
        val version = ProhibitWordDB.getInstance().getMaxVersion()

        scope.launch {
            // Network or parse failures are swallowed, leaving the database and cache unchanged.
            val result = runCatching {
                msgService.syncProhibitWord(version)
            }
            result.onSuccess { syncedWords ->
                ProhibitWordDB.getInstance().saveAll(syncedWords)
                reloadWords()
            }
        }
    }

    companion object {
        private val instance = SingletonHolder.holder

        fun getInstance(): ProhibitWordModel = instance

        private fun createMsgService(): MsgServiceKt {
            return RetrofitUtils.createService(MsgServiceKt::class.java)
        }
    }

    object SingletonHolder {
        val holder = ProhibitWordModel()
    }
}
