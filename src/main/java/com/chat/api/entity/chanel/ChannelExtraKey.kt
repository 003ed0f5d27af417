/*
 * Defines typed keys for channel extras. Each key pairs a wire name with a default value, a scope,
 * a legacy projection tag and a decoder that turns a loosely typed raw value into T or null. The
 * constructor is private, so keys are built only through the companion factories, which all start
 * with the UNSPECIFIED scope. The private Any? extensions below are the decoders, and each returns
 * null for input it cannot read.
 */
package com.chat.api.entity.chanel

import java.math.BigDecimal
import org.json.JSONArray

/**
 * 同一语义的 extra 可能是 String（"1" / "true" / "3"）或其他类型，
 * ChannelExtraKey 把解码集中在常量定义处。
 */
class ChannelExtraKey<T> private constructor(
    val wireName: String,
    val defaultValue: T,
    val scope: ChannelExtraScope,
    internal val legacyProjection: LegacyExtraProjection,
    internal val decode: (Any?) -> T?
) {
    /**
     * Returns a new key instead of changing this one, so a shared constant keeps its scope; only
     * the scope differs from the source.
     */
    internal fun withScope(scope: ChannelExtraScope): ChannelExtraKey<T> =
        ChannelExtraKey(wireName, defaultValue, scope, legacyProjection, decode)

    companion object {
        @JvmStatic
        fun boolean(wireName: String, defaultValue: Boolean = false): ChannelExtraKey<Boolean> =
            ChannelExtraKey(wireName, defaultValue, ChannelExtraScope.UNSPECIFIED, LegacyExtraProjection.DEFAULT) { it.toBoolean() }

        @JvmStatic
        fun double(wireName: String, defaultValue: Double = 0.0): ChannelExtraKey<Double> =
            ChannelExtraKey(wireName, defaultValue, ChannelExtraScope.UNSPECIFIED, LegacyExtraProjection.DEFAULT) { it.toDouble() }

        // This is the only factory that tags its key with LegacyExtraProjection.INT.
        @JvmStatic
        fun int(wireName: String, defaultValue: Int = 0): ChannelExtraKey<Int> =
            ChannelExtraKey(wireName, defaultValue, ChannelExtraScope.UNSPECIFIED, LegacyExtraProjection.INT) { it.toInt() }

        @JvmStatic
        fun long(wireName: String, defaultValue: Long = 0L): ChannelExtraKey<Long> =
            ChannelExtraKey(wireName, defaultValue, ChannelExtraScope.UNSPECIFIED, LegacyExtraProjection.DEFAULT) { it.toLong() }

        // The default is null, so the key type is Long? and callers must handle a missing value.
        @JvmStatic
        fun nonNegativeLong(wireName: String): ChannelExtraKey<Long?> =
            ChannelExtraKey(wireName, null, ChannelExtraScope.UNSPECIFIED, LegacyExtraProjection.DEFAULT) { it.toNonNegativeLong() }

        @JvmStatic
        fun string(wireName: String, defaultValue: String = ""): ChannelExtraKey<String> =
            ChannelExtraKey(wireName, defaultValue, ChannelExtraScope.UNSPECIFIED, LegacyExtraProjection.DEFAULT) { it.asString() }

        @JvmStatic
        fun stringList(wireName: String, defaultValue: List<String> = emptyList()): ChannelExtraKey<List<String>> =
            ChannelExtraKey(wireName, defaultValue, ChannelExtraScope.UNSPECIFIED, LegacyExtraProjection.DEFAULT) { it.asStringList() }

        @JvmStatic
        fun signListV2(wireName: String): ChannelExtraKey<List<ChannelSignV2>> =
            ChannelExtraKey(wireName, emptyList(), ChannelExtraScope.UNSPECIFIED, LegacyExtraProjection.DEFAULT) { raw ->
                ChannelSignV2.decodeList(raw)
            }

    }
}

/**
 * Numbers are true when their Int truncation is nonzero, so 0.5 gives false. Strings accept true
 * or false in any case, then integer text: "3" gives true, "0" gives false and "yes" gives null.
 */
private fun Any?.toBoolean(): Boolean? = when (this) {
    is Boolean -> this
    is Number -> toInt() != 0
    is String -> when {
        equals("true", ignoreCase = true) -> true
        equals("false", ignoreCase = true) -> false
        else -> toIntOrNull()?.let { it != 0 }
    }
    else -> null
}

/**
 * Strings are parsed as Double and then truncated, so "3.9" gives 3 and "1e3" gives 1000.
 */
private fun Any?.toInt(): Int? = when (this) {
    is Number -> toInt()
    is String -> toDoubleOrNull()?.toInt()
    is Boolean -> if (this) 1 else 0
    else -> null
}

private fun Any?.toLong(): Long? = when (this) {
    is Number -> toLong()
    is String -> toDoubleOrNull()?.toLong()
    is Boolean -> if (this) 1L else 0L
    else -> null
}

private fun Any?.toNonNegativeLong(): Long? {
    val raw = when (this) {
        is String, is Number -> toString().trim()
        else -> return null
    }
    // longValueExact throws on a fraction or overflow, and runCatching turns that into null. "3.0"
    // gives 3, "3.5" gives null, and "-1" gives null through the sign check.
    return runCatching { BigDecimal(raw).longValueExact() }
        .getOrNull()
        ?.takeIf { it >= 0L }
}

private fun Any?.toDouble(): Double? = when (this) {
    is Number -> toDouble()
    is String -> toDoubleOrNull()
    else -> null
}

private fun Any?.asString(): String? = when (this) {
    is String -> this
    null -> null
    else -> toString()
}

/**
 * JSONArray is matched before Iterable, so each index is read with optString and every index keeps
 * an entry. Other iterables and arrays drop null elements.
 */
private fun Any?.asStringList(): List<String>? = when (this) {
    is JSONArray -> (0 until length()).map { optString(it) }
    is Iterable<*> -> mapNotNull { it?.toString() }
    is Array<*> -> mapNotNull { it?.toString() }
    else -> null
}
