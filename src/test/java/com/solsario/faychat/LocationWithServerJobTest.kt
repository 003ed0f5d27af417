package com.solsario.faychat

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.chat.map.ui.MapLocationActivity
import com.chat.map.ui.SearchLocationActivity
import com.chat.uikit.ComposeTree
import com.lorvevan.wukongim.protocol.WKReceivedMsg
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The chat's "+" panel Location entry on a device standing at People's Square (its GPS fix): the
 * place picker lists the server stand-in's places nearby, nearest first; its search finds nothing
 * for a word no place holds, and the places holding "车站" nearby, nearest first; the one chosen
 * there and sent reaches Bob as a location message with its title, address and coordinates.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class LocationWithServerJobTest {

    @Test
    fun aPlaceChosenNearTheDeviceReachesTheFriendAsALocationMessage() {
        val me = registerOnServer()
        val bob = registerOnServer()
        befriendOnServer(me, bob)
        val (home, screen) = loginThroughScreens(me).let { it.home to it.screen }
        val bobIm = ServerIm(bob)
        val chat = openChatThroughRouter(home, screen, bob.uid)

        shadowOf(chat.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(chat.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 31.2310
            longitude = 121.4740
            time = System.currentTimeMillis()
        })
        tapAsUser(chat.findViewById(com.chat.uikit.R.id.sendIV))
        val entry = chat.getString(com.chat.map.R.string.location)
        var item: View? = null
        screen.waitUntil { item = allViews(chat.window.decorView).firstOrNull { v -> v.isShown && v.hasOnClickListeners() && allViews(v).any { (it as? TextView)?.text == entry } }; item != null }
        tapAsUser(item!!)

        var opened: Intent? = null
        screen.waitUntil { opened = generateSequence { shadowOf(chat.application).nextStartedActivity }.firstOrNull { it.component?.className == MapLocationActivity::class.java.name }; opened != null }
        val pickerController = Robolectric.buildActivity(MapLocationActivity::class.java, opened).setup()
        val picker = pickerController.get()
        val places = ComposeTree(picker)
        places.waitUntil { "人民广场" in places.texts() }
        val nearby = places.texts().filter { it in NEARBY || it == "外滩" }
        assertTrue(nearby.toString(), nearby.size >= 2 && nearby == NEARBY.take(nearby.size))

        places.clickTag("map_location_search")
        val search = startedByApp<SearchLocationActivity>(screen)
        val results = ComposeTree(search)
        results.type("动物园")
        results.clickTag("location_search_submit")
        results.waitUntil { search.getString(com.chat.map.R.string.location_no_results) in results.texts() }
        results.type("车站")
        results.clickTag("location_search_submit")
        results.waitUntil { "上海火车站" in results.texts() }
        assertEquals(listOf("车站咖啡馆", "上海火车站"), results.texts().filter { it in listOf("车站咖啡馆", "上海火车站", "北京站") })
        results.click("车站咖啡馆")
        shadowOf(picker).receiveResult(search.intent, Activity.RESULT_OK, shadowOf(search).resultIntent)

        places.waitUntil { places.texts().firstOrNull { it in NEARBY } == "车站咖啡馆" }
        // Send turns a wheel until the picker is gone: the looper runs task by task until it finishes, which
        // the system would follow with its destruction (Robolectric leaves that to the activity's controller).
        places.clickTag("map_location_action", idle = false)
        while (!picker.isFinishing) shadowOf(Looper.getMainLooper()).runOneTask()
        pickerController.pause().stop().destroy()
        val location = generateSequence { JSONObject(bobIm.next<WKReceivedMsg> { screen.idle() }.payload) }.first { it.has("type") }
        assertEquals(listOf(6, "车站咖啡馆", "上海市上海市黄浦区黄河路85号", 31.2352, 121.4702),
            listOf(location.getInt("type"), location.getString("title"), location.getString("address"), location.getDouble("lat"), location.getDouble("lng")))
    }

    private companion object {
        /** The places of stubs/server's places.json within 1 km of the device, nearest first. */
        val NEARBY = listOf("人民广场", "上海博物馆", "上海大剧院", "车站咖啡馆", "南京路步行街")
    }
}
