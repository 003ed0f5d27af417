/*
 * Holds one typed sign entry made of a type, a value and an optional business id. It converts
 * between this object and the loose list shapes that arrive as org.json arrays, Gson trees, plain
 * maps or objects that are already built. decodeList first turns every element into a field map,
 * then builds ChannelSignV2 objects from those maps and drops anything without a usable type.
 * toMap produces the reverse map form and uses the same "bussiness_id" key as the Gson annotation.
 */
package com.chat.api.entity.chanel

import android.os.Parcelable
import androidx.annotation.Keep
import com.chat.api.entity.normalizeSignV2Type
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Keep
@Parcelize
data class ChannelSignV2(
       val type: String = "",
       val value: String = "",
       @SerializedName(value = "bussiness_id") val businessId: String? = null,
) : Parcelable {
       // Gson 反序列化时 type 可能为 null。
       val cacheType: String
              get() = normalizeSignV2Type(type ?: "")

       /**
        * When businessId is null, the "bussiness_id" key is left out rather than written with a
        * null value.
        */
       internal fun toMap(): Map<String, String> = buildMap {
              put("type", type)
              put("value", value)
              businessId?.let { put("bussiness_id", it) }
       }
       companion object{

           /**
            * Returns null only when the input is not an array or iterable. Input that holds no
            * valid entries gives an empty list instead.
            */
           internal fun decodeList(input: Any?): List<ChannelSignV2>? {
                 val rawList = when (input) {
                        is JSONArray -> (0 until input.length()).map { input.opt(it) }
                        is JsonArray -> input.toList()
                        is Iterable<*> -> input.toList()
                        is Array<*> -> input.toList()
                        else -> return null
                 }.mapNotNull { raw ->
                      when (raw) {
                         is ChannelSignV2 -> raw
                         is Map<*, *> -> mapOf(
                             "type" to (raw["type"] as? String),
                             "value" to (raw["value"] as? String).orEmpty(),
                             "bussiness_id" to (raw["bussiness_id"] as? String),
                         )
                         is JSONObject -> mapOf(
                             "type" to (raw.opt("type") as? String),
                             "value" to (raw.opt("value") as? String).orEmpty(),
                             "bussiness_id" to (raw.opt("bussiness_id") as? String),
                         )
                         is JsonObject -> {
                              // Gson fields are kept only when they are JSON string primitives;
                              // numbers, booleans and JSON null become null. The value is not
                              // defaulted here, because the second pass does that.
                              mapOf(
                                  "type" to (raw.get("type")?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isString }?.asString),
                                  "value" to raw.get("value")?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isString }?.asString,
                                  "bussiness_id" to raw.get("bussiness_id")
                                      ?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isString }
                                      ?.asString,
                              )
                         }
                         else -> return@mapNotNull null
                      }
                 }

                 return rawList.mapNotNull { fields ->
                     if (fields is ChannelSignV2) return@mapNotNull fields
                     // After the first pass every remaining element is either a ChannelSignV2 or
                     // one of the maps built above.
                     fields as Map<*, *>
                     // Entries whose type is missing, not a string, or blank are dropped. A
                     // ChannelSignV2 passed through as-is skips this check.
                     val type = (fields["type"] as? String)?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                     // A missing or non-string value becomes "", and a non-string business id
                     // becomes null.
                     ChannelSignV2(
                         type = type,
                         value = fields["value"] as? String ?: "",
                         businessId = fields["bussiness_id"] as? String,
                     )
                 }
             }
    }
}
