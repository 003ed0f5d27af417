/*
 * Holds one shared Gson configured with HashMapAnyTypeAdapterFactory, lenient parsing, no HTML
 * escaping and snake_case field naming. The wrapper is a lazily created singleton, and its Gson is
 * itself built lazily on first use. Every method forwards to that single Gson, so Kotlin callers
 * using instance and Java callers using getInstance() share one configuration.
 */
package com.chat.base.util

import com.chat.base.util.factory.HashMapAnyTypeAdapterFactory
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.io.IOException
import java.io.Reader
import java.io.Writer
import java.lang.reflect.Type

/**
 * The constructor is private, so newInstance is the only way to create the object.
 */
class WKGsonUtils private constructor() {
    
    /**
     * SYNCHRONIZED lazy ensures exactly one Gson is built, even if several threads reach it first
     * at the same time.
     */
    private val gson: Gson by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        createGson()
    }
    
    companion object {
        /**
         * Renaming the generated getter to instanceValue keeps it from clashing on the JVM with
         * the explicit getInstance() below.
         */
        @get:JvmName("instanceValue")
        val instance: WKGsonUtils by lazy { newInstance() }

        @JvmStatic
        fun getInstance(): WKGsonUtils = instance
        
        private fun createGson(): Gson {
            // With LOWER_CASE_WITH_UNDERSCORES, a field named userName maps to the JSON key
            // "user_name" unless the field carries @SerializedName.
            return GsonBuilder()
                .registerTypeAdapterFactory(HashMapAnyTypeAdapterFactory())
                .setLenient()
                .disableHtmlEscaping()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create()
        }
        
        private fun newInstance(): WKGsonUtils = WKGsonUtils()
    }
    
    /**
     * 实例方法：获取 Gson 实例
     */
    fun gson(): Gson = gson
    
    /**
     * Java 兼容的泛型解析方法
     * 供 Java 代码使用
     */
    fun <T : Any> fromJson(json: String, clazz: Class<T>): T? {
        // Gson returns null for empty input, hence the nullable return; malformed JSON throws
        // JsonSyntaxException instead.
        return gson.fromJson(json, clazz)
    }
    
    // ====================  从 Gson 透传的方法  ====================
    
    fun newJsonReader(`in`: Reader): JsonReader = gson.newJsonReader(`in`)
    
    /**
     * Only this forwarder declares IOException, so Java callers must catch it.
     */
    @Throws(IOException::class)
    fun newJsonWriter(out: Writer): JsonWriter = gson.newJsonWriter(out)

    fun toJson(src: com.google.gson.JsonElement, writer: JsonWriter) = gson.toJson(src, writer)

    fun toJson(src: com.google.gson.JsonElement): String = gson.toJson(src)

    fun toJson(src: com.google.gson.JsonElement, writer: Appendable) = gson.toJson(src, writer)

    fun <T> toJson(src: T, typeOfSrc: Type): String = gson.toJson(src, typeOfSrc)

    fun <T> toJson(src: T, typeOfSrc: Type, writer: JsonWriter) = gson.toJson(src, typeOfSrc, writer)

    fun <T> toJson(src: T, typeOfSrc: Type, writer: Appendable) = gson.toJson(src, typeOfSrc, writer)

    fun <T> toJson(src: T): String = gson.toJson(src)

    fun <T> toJson(src: T, writer: Appendable) = gson.toJson(src, writer)

    fun <T> toJsonTree(src: T, typeOfSrc: Type): com.google.gson.JsonElement = gson.toJsonTree(src, typeOfSrc)

    fun <T> toJsonTree(src: T): com.google.gson.JsonElement = gson.toJsonTree(src)

    /**
     * T is not checked against typeOfT at runtime because of erasure; a mismatch surfaces as a
     * ClassCastException at the caller.
     */
    fun <T> fromJson(json: String, typeOfT: Type): T? = gson.fromJson(json, typeOfT)

    fun <T> fromJson(json: String, tTypeToken: TypeToken<T>): T? = gson.fromJson(json, tTypeToken)

    fun <T> fromJson(reader: Reader, typeOfT: Type): T? = gson.fromJson(reader, typeOfT)

    fun <T> fromJson(reader: Reader, type: Class<T>): T? = gson.fromJson(reader, type)

    fun <T> fromJson(reader: Reader, tTypeToken: TypeToken<T>): T? = gson.fromJson(reader, tTypeToken)

    fun <T> fromJson(json: JsonReader, typeOfT: Type): T? = gson.fromJson(json, typeOfT)

    fun <T> fromJson(json: JsonReader, type: TypeToken<T>): T? = gson.fromJson(json, type)

    fun <T> fromJson(json: com.google.gson.JsonElement, typeOfT: Type): T? = gson.fromJson(json, typeOfT)

    fun <T> fromJson(json: com.google.gson.JsonElement, type: Class<T>): T? = gson.fromJson(json, type)

    fun <T> fromJson(json: com.google.gson.JsonElement, type: TypeToken<T>): T? = gson.fromJson(json, type)
}
