/*
 * Checks that Gson turns a server array of favorites into FavoriteEntity objects. A text favorite
 * keeps its type, key, author and payload map. A location favorite keeps its numeric payload.
 */
package com.chat.favorite.entity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class FavoriteEntityTest {

    @Test
    fun aFavoriteListFromTheServerKeepsTypeAuthorAndPayload() {
        val json = """
            [{"type":1,"unique_key":"k1","author_uid":"u1","author_name":"Ann",
              "author_avatar":"a.png","created_at":"2024-01-02 03:04:05",
              "payload":{"content":"hello"}},
             {"type":6,"unique_key":"k2","payload":{"title":"Park","lat":31.5,"lng":118.25}}]
        """.trimIndent()
        val list: List<FavoriteEntity> =
            Gson().fromJson(json, object : TypeToken<List<FavoriteEntity>>() {}.type)

        val text = list[0]
        // The JSON field is "type" and the value is read back through itemType, so this pins the
        // mapping between the two names.
        assertEquals(1, text.itemType)
        assertEquals("k1", text.unique_key)
        assertEquals("Ann", text.author_name)
        assertEquals("hello", text.payload!!["content"])
        assertFalse(text.isChecked)

        val location = list[1]
        assertEquals(6, location.itemType)
        // The payload value is cast to Number, so the check holds whichever numeric class Gson
        // chose when it decoded the map.
        assertEquals(31.5, (location.payload!!["lat"] as Number).toDouble(), 0.0)
    }
}
