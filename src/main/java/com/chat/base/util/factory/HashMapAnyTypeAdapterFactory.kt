/*
 * Reads JSON objects into maps whose values are plain Any, typing each number by its size. A whole
 * number that fits in Int becomes Int, a larger one becomes Long, and a number containing '.', 'e'
 * or 'E' becomes Double. create hands out the adapter only for Map types whose value type counts
 * as Any. Nested objects come back through Gson to the same adapter, and array items are
 * normalised by convertNumber. JSON nulls are stored as empty strings, and on write each value
 * goes back to Gson by its runtime class.
 */
package com.chat.base.util.factory

import com.chat.base.util.WKLoggerUtils
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType
import java.math.BigDecimal

/**
 * HashMap Any 类型适配器工厂
 * 
 * 处理Gson对Map<String, Any>反序列化时的数字类型问题：
 * - JSON数字统一反序列化为Double，需要根据情况转为Int或Long
 */
class HashMapAnyTypeAdapterFactory : TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        // Map types whose values are plain Any (or not given) match. Typed ones like
        // Map<String, Foo> are left to Gson, so their values are read as Foo.
        return if (MutableMap::class.java.isAssignableFrom(type.rawType) &&
            isAnyValue((type.type as? ParameterizedType)?.actualTypeArguments?.getOrNull(1))) {
            @Suppress("UNCHECKED_CAST")
            HashMapAnyTypeAdapter(gson).nullSafe() as TypeAdapter<T>
        } else null
    }

    /**
     * A wildcard is judged by its first upper bound, so both ? extends Any and ? super Foo, whose
     * upper bound is Object, count as Any.
     */
    private fun isAnyValue(valueType: Type?): Boolean = when (valueType) {
        null, Any::class.java, is TypeVariable<*> -> true
        is WildcardType -> isAnyValue(valueType.upperBounds.firstOrNull())
        else -> false
    }

    class HashMapAnyTypeAdapter(private val gson: Gson) : TypeAdapter<Map<*, *>>() {

        // 递归地把数字转为Int、Long或Double，null元素替换为空字符串
        private fun convertNumber(value: Any): Any {
            return when (value) {
                is Number -> {
                    val text = value.toString()
                    if (!text.contains('.') && !text.contains('E') && !text.contains('e')) {
                        val longValue = value.toLong()
                        if (longValue >= Int.MIN_VALUE && longValue <= Int.MAX_VALUE) {
                            longValue.toInt()
                        } else {
                            longValue
                        }
                    } else {
                        value.toDouble()
                    }
                }

                is Map<*, *> -> {
                    val map = HashMap<Any, Any>()
                    for ((key, childValue) in value) {
                        // Entries with non-String keys are left out of the copied map.
                        if (key is String) {
                            map[key] = convertNumber(childValue ?: "")
                        }
                    }
                    map
                }

                is List<*> -> value.map { convertNumber(it ?: "") }

                else -> value
            }
        }
        
        override fun write(out: JsonWriter, value: Map<*, *>?) {
            if (value == null) {
                out.nullValue()
                return
            }

            out.beginObject()
            // Keys are written as their string form.
            value.forEach { (key, childValue) ->
                out.name(key.toString())
                // Uses the value's runtime class rather than a declared type, so nested maps,
                // lists and objects are written by their own adapters; a null value is passed with
                // the Any type.
                gson.toJson(childValue, childValue?.javaClass ?: Any::class.java, out)
            }
            out.endObject()
        }

        /**
         * Expects the reader at the start of an object; a top-level JSON null is handled by the
         * nullSafe wrapper before this runs. The result is a HashMap, so the JSON key order is not
         * kept.
         */
        override fun read(input: JsonReader): Map<*, *> {
            val map = HashMap<Any, Any>()
            input.beginObject()
            
            while (input.hasNext()) {
                val name = input.nextName()
                val value: Any?
                
                when (input.peek()) {
                    JsonToken.NUMBER -> {
                        // 处理数字类型，确保正确的类型转换
                        val numStr = input.nextString()
                        // Reads the literal text, so no precision is lost by going through Double:
                        // "12" gives Int 12, "3000000000" gives Long and "2.50" gives Double 2.5.
                        // Text too large for Long makes toLong throw, which is logged and stored
                        // as 0.
                        value = try {
                            when {
                                numStr.contains('.') || numStr.contains('E') || numStr.contains('e') -> {
                                    // 浮点数
                                    numStr.toDouble()
                                }
                                else -> {
                                    // 整数，根据大小决定Int或Long
                                    val longValue = numStr.toLong()
                                    if (longValue >= Int.MIN_VALUE && longValue <= Int.MAX_VALUE) {
                                        longValue.toInt()
                                    } else {
                                        longValue
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            WKLoggerUtils.getInstance().tag("Gson解析异常").e(e)
                            0
                        }
                    }
                    
                    JsonToken.STRING -> {
                        value = input.nextString()
                    }
                    
                    JsonToken.BOOLEAN -> {
                        value = input.nextBoolean()
                    }
                    
                    JsonToken.NULL -> {
                        value = null
                        input.nextNull()
                    }
                    
                    // The HashMap<Any?, Any?> token matches this factory again, so nested objects
                    // get the same number typing and null-to-empty rules.
                    JsonToken.BEGIN_OBJECT -> {
                        // 递归处理嵌套对象
                        value = gson.fromJson(input, object : TypeToken<HashMap<Any?, Any?>>() {}.type)
                    }
                    
                    JsonToken.BEGIN_ARRAY -> {
                        // 处理数组
                        val list = mutableListOf<Any>()
                        input.beginArray()
                        while (input.hasNext()) {
                            // Number items keep their JSON text, other items are read as Any, all
                            // are then normalised, and a null item becomes "".
                            val item = if (input.peek() == JsonToken.NUMBER) {
                                // BigDecimal keeps the exact number text so convertNumber can tell
                                // integers from decimals.
                                BigDecimal(input.nextString())
                            } else gson.fromJson<Any>(input, object : TypeToken<Any>() {}.type)
                            list.add(convertNumber(item ?: ""))
                        }
                        input.endArray()
                        value = list
                    }
                    
                    else -> {
                        // 其他类型作为字符串处理
                        value = input.nextString()
                    }
                }
                
                // JSON null is stored as "", so the returned map holds no null values.
                map[name] = value ?: ""
            }
            
            input.endObject()
            return map
        }
    }
}
