/*
 * Builds one instance lazily over the preference file named after the package plus "_preferences",
 * so all callers share the same keys. A missing key reads as false.
 */
package com.chat.uikit.chat

import android.content.Context
import android.content.SharedPreferences
import com.chat.base.base.BaseApp

/** The app's default preferences, for the chat screen's switches (e.g. "auto_scroll_bottom"). */
class SharedPreferencesUtil private constructor(context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    fun getBoolean(key: String): Boolean = preferences.getBoolean(key, false)

    fun putBoolean(key: String, value: Boolean) {
        // apply updates memory at once and writes to disk in the background.
        preferences.edit().putBoolean(key, value).apply()
    }

    companion object {
        @Volatile
        private var instance: SharedPreferencesUtil? = null

        @JvmStatic
        fun getInstance(): SharedPreferencesUtil =
            instance ?: synchronized(this) {
                // Checked again under the lock so concurrent callers build only one instance.
                instance ?: SharedPreferencesUtil(BaseApp.context).also { instance = it }
            }
    }
}
