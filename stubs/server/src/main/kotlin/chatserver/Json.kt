// JSON helpers of the stand-in server (the app parses its replies with Gson).
package chatserver

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

val gson: Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()

fun parseJson(text: String): JsonElement? =
    if (text.isBlank()) null else runCatching { JsonParser.parseString(text) }.getOrNull()

fun toJsonTree(value: Any?): JsonElement = gson.toJsonTree(value)

/** A JSON object from pairs: json("a" to 1, "b" to listOf(...)). */
fun json(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply {
    pairs.forEach { (k, v) -> add(k, if (v is JsonElement) v else gson.toJsonTree(v)) }
}

fun JsonObject.str(name: String): String? = get(name)?.takeIf { !it.isJsonNull && it.isJsonPrimitive }?.asString
fun JsonObject.int(name: String): Int? = str(name)?.toDoubleOrNull()?.toInt()
fun JsonObject.long(name: String): Long? = str(name)?.toDoubleOrNull()?.toLong()
fun JsonObject.obj(name: String): JsonObject? = get(name)?.takeIf { it.isJsonObject }?.asJsonObject
fun JsonObject.arr(name: String): JsonArray? = get(name)?.takeIf { it.isJsonArray }?.asJsonArray
fun JsonObject.strings(name: String): List<String> =
    arr(name)?.mapNotNull { e -> e.takeIf { it.isJsonPrimitive }?.asString } ?: emptyList()

/** "Common" reply the app reads as CommonResponse: {status, msg}. */
fun ok(msg: String = "ok"): JsonObject = json("status" to 200, "msg" to msg)
