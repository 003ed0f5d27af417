/*
 * Remembers which chat-list ads were closed, as a set of notice numbers plus the time of the last
 * close. closeAd adds a number and stamps the time, closedAds streams the set, and updateAds
 * empties it when that time predates today's local midnight. I/O failures and a full disk are
 * non-fatal: a failed write is dropped, and a failed read yields an empty set.
 */
package com.chat.base.datastore

import android.content.Context
import android.system.ErrnoException
import android.system.OsConstants
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import java.io.IOException
import java.util.Calendar
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

/** The preferences file that remembers which chat-list ads were closed. */
private val Context.chatListAdDataStore: DataStore<Preferences> by preferencesDataStore(name = "chat_list_ad")

private fun Context.getDataStore(): DataStore<Preferences> = chatListAdDataStore

class ChatListAdStore(private val context: Context) {
    private val closedAdsKey = stringSetPreferencesKey("closed_ads")
    private val lastUpdatedKey = longPreferencesKey("last_updated")

    /**
     * Runs transform in one DataStore edit; if that fails with an ignorable I/O error, the change
     * is silently lost and the caller returns normally.
     */
    private suspend fun editSafely(transform: suspend (MutablePreferences) -> Unit) {
        try {
            context.getDataStore().edit { preferences -> transform(preferences) }
        } catch (e: Throwable) {
            // Cancellation is rethrown so the coroutine still stops.
            if (e is CancellationException) throw e
            if (isIgnorableAdStoreIo(e)) {
                return
            }
            throw e
        }
    }

    // True when any cause in the chain is an I/O failure or a full disk.
    private fun isIgnorableAdStoreIo(e: Throwable?): Boolean {
        var current: Throwable? = e
        // Walks the cause chain, so a wrapped IOException also counts; an ErrnoException counts
        // only for ENOSPC.
        while (current != null) {
            when (current) {
                is IOException -> return true
                is ErrnoException ->
                    if (current.errno == OsConstants.ENOSPC) return true
            }
            current = current.cause
        }
        return false
    }

    suspend fun closeAd(noticeNo: String) {
        editSafely { preferences ->
            val current =
                preferences[closedAdsKey]?.toMutableSet() ?: mutableSetOf()
            current.add(noticeNo)
            preferences[closedAdsKey] = current
            // The stamp lets updateAds tell whether this close happened today.
            preferences[lastUpdatedKey] = System.currentTimeMillis()
        }
    }

    val closedAds : Flow<Set<String>>
        get() = context.getDataStore().data.catch { e ->
            if (e is CancellationException) throw e
            // Collectors then see an empty set instead of an error.
            if (isIgnorableAdStoreIo(e)) emit(emptyPreferences()) else throw e
        }.map { preferences ->
            preferences[closedAdsKey] ?: emptySet()
        }

    suspend fun updateAds() {
        val calendar = Calendar.getInstance().apply {
            timeInMillis = System.currentTimeMillis()
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // Local midnight in the device's default time zone.
        val startOfDay = calendar.timeInMillis

        editSafely { preferences ->
            val lastUpdated = preferences[lastUpdatedKey] ?: 0L

            // Example: a close stamped 23:00 yesterday is below today's 00:00, so the set is
            // cleared; one stamped 09:00 today is kept.
            if (lastUpdated < startOfDay) {
                preferences[closedAdsKey] = emptySet()
                preferences[lastUpdatedKey] = 0L
            }
        }
    }
}
