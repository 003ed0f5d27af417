/*
 * Deserializes two favorites and passes them through FavoriteMessageConverter.toMessageContents. A
 * type 6 location favorite becomes a LocationContent whose latitude, longitude, title, address and
 * url all come from the saved payload. A type 99 favorite produces no message.
 */
package com.chat.favorite.ui

import com.chat.favorite.entity.FavoriteEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorvevan.wukongim.msgmodel.LocationContent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FavoriteMessageConverterTest {

    @Test
    fun aSavedLocationIsForwardedWithItsCoordinatesTitleAndSnapshot() {
        val json = """
            [{"type":6,"unique_key":"k2","payload":{"title":"Park","address":"1 Main St",
              "lat":31.5,"lng":118.25,"img":"map/k2.png"}},
             {"type":99,"unique_key":"k3","payload":{}}]
        """.trimIndent()
        val list: List<FavoriteEntity> =
            Gson().fromJson(json, object : TypeToken<List<FavoriteEntity>>() {}.type)

        val contents = FavoriteMessageConverter.toMessageContents(list)

        // The unknown type is dropped; the location keeps what was saved.
        assertEquals(1, contents.size)
        assertTrue(contents[0] is LocationContent)
        val location = contents[0] as LocationContent
        assertEquals(31.5, location.latitude, 0.0)
        assertEquals(118.25, location.longitude, 0.0)
        assertEquals("Park", location.title)
        assertEquals("1 Main St", location.address)
        // The payload key is img while the content field is url, so this assertion pins that
        // renaming.
        assertEquals("map/k2.png", location.url)
    }
}
