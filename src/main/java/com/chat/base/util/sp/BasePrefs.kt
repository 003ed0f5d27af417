/*
 * Wraps one private SharedPreferences file, chosen by name at construction, with typed getters and
 * setters and a generic get/put pair that dispatches on the value's runtime type. String, Int,
 * Long, Float and Boolean map to the native preference types. Any other value is stored as a JSON
 * string and parsed back with the same Gson helper. Each write opens its own edit block, so every
 * put or remove is applied separately.
 */
package com.chat.base.util.sp

import android.content.Context

import androidx.core.content.edit

import com.chat.base.base.BaseApp
import com.chat.base.util.WKGsonUtils

import java.lang.reflect.Type

/**
 * SharedPreferences的基础类，仅处理基本类型和Json对象
 * 对于其他任何复杂类型数据的维护，请单独建立一个新的prefs类，并继承本类。
 *
 * @param name SharedPreferences的文件名
 */
abstract class BasePrefs(name: String) {
    /**
     * BaseApp.context is read when the object is constructed.
     */
    private val sharedPreferences = BaseApp.context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * Gson工具实例
     */
    private val gsonUtils by lazy { WKGsonUtils.getInstance() }

    /**
     * 清除Prefs内所有数据
     */
    fun clear() {
        // The core-ktx edit block applies by default: memory is updated at once and the disk write
        // happens later.
        sharedPreferences.edit {
            clear()
        }
    }

    operator fun contains(key: String): Boolean {
        return sharedPreferences.contains(key)
    }

    /**
     * 保存字符串
     * @param key 键
     * @param value 值
     */
    fun putString(key: String, value: String) {
        sharedPreferences.edit {
            putString(key, value)
        }
    }

    /**
     * 保存整数
     * @param key 键
     * @param value 值
     */
    fun putInt(key: String, value: Int) {
        sharedPreferences.edit {
            putInt(key, value)
        }
    }

    /**
     * 保存长整数
     * @param key 键
     * @param value 值
     */
    fun putLong(key: String, value: Long) {
        sharedPreferences.edit {
            putLong(key, value)
        }
    }

    /**
     * 保存单精度浮点值
     * @param key 键
     * @param value 值
     */
    fun putFloat(key: String, value: Float) {
        sharedPreferences.edit {
            putFloat(key, value)
        }
    }

    /**
     * 保存布尔值
     * @param key 键
     * @param value 值
     */
    fun putBoolean(key: String, value: Boolean) {
        sharedPreferences.edit {
            putBoolean(key, value)
        }
    }

    /**
     * 获取保存的字符串
     * @param key 键
     * @param defaultValue 缺省默认值,默认是""
     * @return 对应的存储值
     */
    @JvmOverloads
    fun getString(key: String, defaultValue: String = ""): String {
        // A key stored with another type makes SharedPreferences throw ClassCastException here and
        // in the other typed getters, rather than return the default.
        return sharedPreferences.getString(key, defaultValue) ?: defaultValue
    }

    /**
     * 获取保存的整数
     * @param key 键
     * @param defaultValue 没有对应值的默认返回值,默认为 0
     * @return 对应的存储值
     */
    @JvmOverloads
    fun getInt(key: String, defaultValue: Int = 0): Int {
        return sharedPreferences.getInt(key, defaultValue)
    }

    /**
     * 获取保存的长整数
     * @param key 键
     * @param defaultValue 没有对应值的默认返回值,默认是0
     * @return 对应的存储值
     */
    @JvmOverloads
    fun getLong(key: String, defaultValue: Long = 0L): Long {
        return sharedPreferences.getLong(key, defaultValue)
    }

    /**
     * 获取保存的单精度浮点值
     * @param key 键
     * @param defaultValue 没有对应值的默认返回值,默认是 0.0f
     * @return 对应的存储值
     */
    @JvmOverloads
    fun getFloat(key: String, defaultValue: Float = 0.0f): Float {
        return sharedPreferences.getFloat(key, defaultValue)
    }

    /**
     * 获取保存的布尔值
     * @param key 键
     * @param defaultValue 没有对应值的默认返回值,默认是False
     * @return 对应的存储值
     */
    @JvmOverloads
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return sharedPreferences.getBoolean(key, defaultValue)
    }

    /**
     * Parses the stored JSON into the runtime class of the default. A missing or empty entry, a
     * null parse result or a parse exception returns the default.
     */
    private fun getObject(key: String, value: Any): Any {
        val json = getString(key)
        return if (json.isEmpty()) {
            return value
        } else {
            try {
                gsonUtils.fromJson(json, value.javaClass) ?: value
            } catch (e: Exception) {
                value
            }
        }
    }

    /**
     * Unlike the Type overload, this does not check for an empty string first. Whatever gsonUtils
     * returns for "" is passed on, and any exception gives null.
     */
    fun <T : Any> getObjectOrNull(key: String, clazz: Class<T>): T? {
        val json = getString(key)
        return try {
            gsonUtils.fromJson(json, clazz)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * For generic targets such as a list type built from a TypeToken. T is not checked against
     * type, so a mismatch only shows where the caller uses the result.
     */
    fun <T> getObjectOrNull(key: String, type: Type): T? {
        val json = getString(key)
        return if (json.isEmpty()) {
            null
        } else {
            try {
                gsonUtils.fromJson(json, type)
            } catch (e: Exception) {
                null
            }
        }
    }


    /**
     * The JSON text is saved as an ordinary string, so getString on the same key returns the raw
     * JSON.
     */
    private fun putObject(key: String, value: Any) {
        putString(key, gsonUtils.toJson(value))
    }

    /**
     * 按默认值的类型读取，其他类型按Json对象读取
     */
    operator fun <T> get(key: String, value: T): T {
        // The default's runtime type picks the reader, so it must match how put stored the key.
        // For example, put(k, 1.5) stores the text "1.5" because Double is not a native type, and
        // get(k, 0.0) parses it back through getObject as 1.5. A null default throws at value!!.
        return when (value) {
            is String -> getString(key, value)
            is Int -> getInt(key, value)
            is Long -> getLong(key, value)
            is Float -> getFloat(key, value)
            is Boolean -> getBoolean(key, value)
            else -> getObject(key, value!!)
        } as T
    }

    /**
     * 删除指定键的值
     * @param key 键
     */
    fun remove(key: String) {
        sharedPreferences.edit {
            remove(key)
        }
    }

    /**
     * 按值的类型保存，其他类型按Json保存，null时删除该键
     */
    fun put(key: String, value: Any?) {
        // The type branches mirror get, so a value read back with a default of the same type takes
        // the matching path.
        if (value == null) {
            remove(key)
        } else {
            when (value) {
                is String -> putString(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Float -> putFloat(key, value)
                is Boolean -> putBoolean(key, value)
                else -> putObject(key, value)
            }

        }
    }
}
