/*
 * Holds a channel's extra data as an immutable, insertion-ordered map from string keys to
 * normalized values. The data can be read by raw string key or through a typed ChannelExtraKey.
 * The Builder and the companion factories fromJson and fromLegacy pass every input through
 * normalize. normalize turns JSON objects, Gson trees, arrays, collections and ChannelSignV2 into
 * plain maps, lists, Strings, Booleans, Longs and Doubles, and drops null map entries. toJson
 * writes the map back out with Gson, while toLegacyMap returns a mutable copy where registered int
 * keys hold Int.
 */
package com.chat.api.entity.chanel

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject
import java.lang.reflect.Type
import java.util.Collections

class ChannelExtras private constructor(private val values: Map<String, Any?>) {

    /** Returns the stored raw value or null if key is absent/null. */
    fun rawValue(key: String): Any? = values[key]

    fun contains(key: String): Boolean = values.containsKey(key)

    /**
     * Looks the key up by its wireName, the same string under which put and putRaw store it.
     */
    fun contains(key: ChannelExtraKey<*>): Boolean = values.containsKey(key.wireName)

    /**
     * When decode yields null, key.defaultValue is returned instead, so a missing key gives null
     * only if the default itself is null.
     */
    operator fun <T> get(key: ChannelExtraKey<T>): T = key.decode(values[key.wireName]) ?: key.defaultValue

    fun isEmpty(): Boolean = values.isEmpty()

    fun entries(): Set<Map.Entry<String, Any?>> = values.entries

    /**
     * The Builder copies the current map, so edits made through it never change this instance.
     */
    fun buildUpon(): Builder = Builder(values)

    /**
     * Values are compared after normalization, so extras built from Int 5 and from Double 5.0 are
     * equal because both hold 5L.
     */
    override fun equals(other: Any?): Boolean = other is ChannelExtras && values == other.values

    override fun hashCode(): Int = values.hashCode()

    override fun toString(): String = values.toString()

    /** JSON string carrying exactly the current keys and values. */
    fun toJson(): String = gson.toJson(values)

    /**
     * Returns a mutable Map<String,Object> copy.
     * Int projection is preserved only for registered int keys.
     */
    fun toLegacyMap(): HashMap<String, Any> {
        val normalized = HashMap<String, Any>()
        for ((key, value) in values) {
            // Stored values are never null, but a null would be skipped here because the result
            // map holds non-null values.
            var projected = normalizeLegacyValue(value) ?: continue
            // For a key in either int set, a stored 3L becomes Int 3, while a non-Number value
            // under that key is left as it is.
            if (ChannelExtraKeys.intWireNames.contains(key) || ChannelLocalExtraKeys.intWireNames.contains(key)) {
                (projected as? Number)?.let { projected = it.toInt() }
            }
            normalized[key] = projected
        }
        return normalized
    }

    class Builder(initial: Map<String, Any?> = emptyMap()) {
        /**
         * Starts as a mutable copy, so nothing done to the builder touches the map it was created
         * from.
         */
        private val values = LinkedHashMap<String, Any?>(initial)

        fun <T> put(key: ChannelExtraKey<T>, value: T?): Builder = putRaw(key.wireName, value)

        fun putRaw(key: String, value: Any?): Builder {
            // Null and JSONObject.NULL remove the key instead of storing null, so an absent key
            // and a null value look the same to readers.
            if (value == null || value === JSONObject.NULL) {
                values.remove(key)
            } else {
                values[key] = normalize(value)
            }
            return this
        }

        fun putAll(extras: ChannelExtras): Builder {
            // Entries of an existing ChannelExtras are already normalized, and putRaw normalizing
            // them again leaves them unchanged.
            for ((key, value) in extras.entries()) {
                putRaw(key, value)
            }
            return this
        }

        fun remove(key: ChannelExtraKey<*>): Builder = remove(key.wireName)

        fun remove(key: String): Builder {
            values.remove(key)
            return this
        }

        /**
         * Each call makes a fresh immutable snapshot, so the builder can keep being edited and
         * built again.
         */
        fun build(): ChannelExtras = fromNormalized(values)
    }

    companion object {
        /**
         * serializeSpecialFloatingPointValues lets toJson write NaN or Infinity Doubles instead of
         * throwing on them.
         */
        private val gson: Gson = GsonBuilder()
            .serializeSpecialFloatingPointValues()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .create()
        private val mapType: Type = object : TypeToken<Map<String, Any?>>() {}.type

        @JvmStatic fun empty(): ChannelExtras = ChannelExtras(emptyMap())

        @JvmStatic
        fun fromJson(json: String?): ChannelExtras {
            // Null, empty or whitespace-only input gives empty extras without calling Gson.
            if (json.isNullOrBlank()) return empty()
            return try {
                // Gson reads untyped whole numbers as Long and others as Double, so "5" arrives
                // as 5L and normalize keeps it.
                val parsed = gson.fromJson<Map<String, Any?>>(json, mapType)
                fromLegacy(parsed)
            } catch (_: Throwable) {
                empty()
            }
        }

        /**
         * Accepts Map<String,Object>, Map<String,JsonElement>, or nested JSON values.
         */
        @JvmStatic
        fun fromLegacy(map: Map<*, *>?): ChannelExtras {
            if (map.isNullOrEmpty()) return empty()
            val normalized = LinkedHashMap<String, Any?>()
            for ((key, value) in map) {
                // Entries with non-String keys are dropped silently.
                if (key !is String) continue
                if (value == null || value === JSONObject.NULL) continue
                normalized[key] = normalize(value)
            }
            return fromNormalized(normalized)
        }

        private fun fromNormalized(map: Map<String, Any?>): ChannelExtras {
            // Normalizes every value again and wraps the copy as unmodifiable, so later builder
            // edits or caller changes to the source map cannot reach this instance.
            val copy = LinkedHashMap<String, Any?>(map.size)
            for ((key, value) in map) {
                copy[key] = normalize(value)
            }
            return ChannelExtras(Collections.unmodifiableMap(copy))
        }

        private fun normalize(value: Any?): Any? {
            if (value == null || value == JSONObject.NULL) return null
            return when (value) {
                is ChannelSignV2 -> normalize(value.toMap())
                is JsonElement -> normalize(gson.fromJson(value, Any::class.java))
                is JSONObject -> {
                    // Children that normalize to null are omitted from the resulting map.
                    val nested = LinkedHashMap<String, Any?>()
                    val keys = value.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        normalize(value.opt(key))?.let { nested[key] = it }
                    }
                    nested
                }
                is JSONArray -> buildList {
                    // Null elements are kept as null so that list positions match the array.
                    for (idx in 0 until value.length()) {
                        add(normalize(value.opt(idx)))
                    }
                }
                is Map<*, *> -> {
                    // Non-String keys are dropped, and so are values that normalize to null.
                    val nested = LinkedHashMap<String, Any?>()
                    for ((key, nestedValue) in value) {
                        if (key is String) {
                            normalize(nestedValue)?.let { nested[key] = it }
                        }
                    }
                    nested
                }
                is Iterable<*> -> ArrayList<Any?>().apply {
                    for (nested in value) add(normalize(nested))
                }
                is Array<*> -> ArrayList<Any?>(value.size).apply {
                    for (nested in value) add(normalize(nested))
                }
                is Boolean -> value
                is String -> value
                is Float -> {
                    // A finite whole Float becomes Long, for example 3.0f gives 3L. 2.5f, NaN and
                    // Infinity become Double.
                    if (value.isFinite() && value % 1f == 0f) {
                        value.toLong()
                    } else {
                        value.toDouble()
                    }
                }
                is Double -> {
                    // 5.0 becomes 5L, while 5.5, NaN and Infinity stay Double, which keeps whole
                    // numbers equal to values read as Long from JSON.
                    if (value.isFinite() && value % 1.0 == 0.0) {
                        value.toLong()
                    } else {
                        value
                    }
                }
                is Byte, is Short, is Int, is Long -> (value as Number).toLong()
                else -> value.toString()
            }
        }

        /**
         * Rebuilds maps and iterables as new mutable containers, so a caller changing the legacy
         * map cannot change this instance. Maps drop null values and non-String keys, while lists
         * keep nulls.
         */
        private fun normalizeLegacyValue(value: Any?): Any? {
            if (value == null) return null
            return when (value) {
                is Map<*, *> -> {
                    val out = LinkedHashMap<String, Any?>()
                    for ((key, nestedValue) in value) {
                        if (key is String) {
                            normalizeLegacyValue(nestedValue)?.let { out[key] = it }
                        }
                    }
                    out
                }
                is Iterable<*> -> ArrayList<Any?>().apply {
                    for (nested in value) add(normalizeLegacyValue(nested))
                }
                else -> value
            }
        }
    }
}
