/*
 * Delegates a nullable property to one SharedPreferences key with the same type dispatch as the
 * non-null delegate. The value may be declared nullable, but a null default or a null assignment
 * is rejected.
 */
package com.lorvevan.wukongim.kotlin.domain

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PrefDelegate(
    private val defaultValue: Any?,
    private val prefs: SharedPreferences,
    private val key: String,
) : ReadWriteProperty<Any?, Any?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        // A null default matches no branch, so reading throws IllegalArgumentException; with a
        // non-null String default, a missing key reads back as that default.
        return when (defaultValue) {
            is String -> prefs.getString(key, defaultValue)
            is Int -> prefs.getInt(key, defaultValue)
            is Boolean -> prefs.getBoolean(key, defaultValue)
            is Float -> prefs.getFloat(key, defaultValue)
            is Long -> prefs.getLong(key, defaultValue)
            else -> throw IllegalArgumentException("Unsupported type")
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        with(prefs.edit()) {
            // Assigning null falls to the else branch and throws IllegalArgumentException, so null
            // cannot be used to clear the stored key.
            when (value) {
                is String -> putString(key, value)
                is Int -> putInt(key, value)
                is Boolean -> putBoolean(key, value)
                is Float -> putFloat(key, value)
                is Long -> putLong(key, value)
                else -> throw IllegalArgumentException("Unsupported type")
            }
            apply()
        }
    }
}
