/*
 * Delegates a non-null property to one SharedPreferences key. Reads pick the getter from the
 * default value's type, and writes pick the putter from the assigned value's type. A missing key
 * reads back as the default.
 */
package com.lorvevan.wukongim.kotlin.domain

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class NonNullPrefDelegate(
    private val defaultValue: Any,
    private val prefs: SharedPreferences,
    private val key: String,
) : ReadWriteProperty<Any?, Any> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any {
        // Every stored value is read back with the getter matching the default's type.
        return when (defaultValue) {
            is String -> prefs.getString(key, defaultValue) ?: defaultValue
            is Int -> prefs.getInt(key, defaultValue)
            is Boolean -> prefs.getBoolean(key, defaultValue)
            is Float -> prefs.getFloat(key, defaultValue)
            is Long -> prefs.getLong(key, defaultValue)
            else -> throw IllegalArgumentException("Unsupported type")
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any) {
        with(prefs.edit()) {
            // Only String, Int, Boolean, Float and Long are accepted. Any other type throws before
            // apply is reached, so nothing is written.
            when (value) {
                is String -> putString(key, value)
                is Int -> putInt(key, value)
                is Boolean -> putBoolean(key, value)
                is Float -> putFloat(key, value)
                is Long -> putLong(key, value)
                else -> throw IllegalArgumentException("Unsupported type")
            }
            // apply updates the in-memory preferences at once and writes them to disk in the
            // background, with no result to check.
            apply()
        }
    }
}
