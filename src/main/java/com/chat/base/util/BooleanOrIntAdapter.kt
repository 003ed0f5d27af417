package com.chat.base.util

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Reads a flag the server sends either as a boolean or as a number: true → 1, false → 0,
 * numbers (also quoted) as they are, null as null.
 */
class BooleanOrIntAdapter : TypeAdapter<Int?>() {
    override fun write(out: JsonWriter, value: Int?) {
        if (value == null) out.nullValue() else out.value(value.toLong())
    }

    override fun read(reader: JsonReader): Int? = when (reader.peek()) {
        JsonToken.NULL -> {
            reader.nextNull()
            null
        }
        JsonToken.BOOLEAN -> if (reader.nextBoolean()) 1 else 0
        JsonToken.NUMBER -> reader.nextInt()
        JsonToken.STRING -> reader.nextString().let { s ->
            when (s.lowercase()) {
                "true" -> 1
                "false" -> 0
                else -> s.toIntOrNull()
            }
        }
        else -> {
            reader.skipValue()
            null
        }
    }
}
