/*
 * Checks the map module through the shared registries that startup fills, not by calling its
 * classes directly. Before each test, the built-in message contents are registered and the map
 * spec is installed and entered at APP scope. Each test then reaches the module through the
 * ChatFunctionProvider list, the MessageContentHelp decoder, ChatAdapterItemTypeManager,
 * MapCapabilityManager, LiveEventBus or WKMapApplication's result delivery. Screen launches are
 * read from Robolectric shadows; the started screens never run. Teardown drains every scope so
 * that no registration carries over into the next test.
 */
package com.chat.map

import android.Manifest
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.chat.api.MessageContentHelp
import com.chat.base.base.BaseApp
import com.chat.base.capability.map.ChooseLocationMenu
import com.chat.base.capability.map.LocationMenu
import com.chat.base.capability.map.MapCapabilityManager
import com.chat.base.global.IMConst
import com.chat.base.msg.IConversationContext
import com.chat.base.msgitem.ChatAdapterItemTypeManager
import com.chat.base.provider.ChatFunctionProvider
import com.chat.base.provider.ProviderRegistry
import com.chat.base.registration.ModuleRegistrationCenter
import com.chat.base.registration.ModuleRegistrationContext
import com.chat.base.registration.RegistrationScope
import com.chat.map.msg.LocationProvider
import com.chat.map.registry.MapModuleRegistrationSpec
import com.chat.map.ui.ChooseLocationActivity
import com.chat.map.ui.LocationEntity
import com.chat.map.ui.MapActivity
import com.chat.map.ui.MapLocationActivity
import com.chat.map.ui.poiAddress
import com.chat.moments.activities.PublishMomentsActivity
import com.chat.uikit.ComposeTree
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lorvevan.wukongim.msgmodel.LocationContent
import java.lang.reflect.Proxy
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The map module as startup wires it: the chat "+" location entry, the type-6 content and row, the chooser. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class MapModuleTest {

    /**
     * One registration context over the application instance is shared by every scope this class
     * enters.
     */
    private val context = ModuleRegistrationContext(BaseApp.instance)

    @Before
    fun enterApp() {
        // ImInitializer registers the built-in contents before the modules (ModuleStartupTask).
        MessageContentHelp.registerDefaultContents()
        // The spec is installed before the APP scope is entered, so entering has this module's
        // registrations to apply.
        ModuleRegistrationCenter.install(MapModuleRegistrationSpec.INSTANCE)
        ModuleRegistrationCenter.enter(RegistrationScope.APP, context)
    }

    @After
    fun exitScopes() {
        // Scopes are left from PINNED down to APP. Each one is exited as often as its reference
        // count shows, because a test may enter a scope more than once and enterApp enters APP
        // every time. A count left above zero would keep registrations alive for the next test.
        for (scope in listOf(RegistrationScope.PINNED, RegistrationScope.CHAT, RegistrationScope.APP)) {
            while (ModuleRegistrationCenter.getReferenceCount(scope) > 0) ModuleRegistrationCenter.exit(scope)
        }
    }

    /**
     * Gathers the entries of every ChatFunctionProvider for a conversation with no chat activity
     * and picks the one whose sid is "chooseLocation". single throws if that entry is missing or
     * present twice, so a duplicate registration also fails the test.
     */
    private fun locationMenu() = ProviderRegistry.getProviders(ChatFunctionProvider::class.java)
        .flatMap { it.provide(conversationOf(null)) }.single { it.sid == "chooseLocation" }

    /**
     * Builds a dynamic proxy that answers getChatActivity with the given activity and every other
     * method with null. This is enough only while the code under test asks the conversation for
     * nothing but its chat activity.
     */
    private fun conversationOf(chat: AppCompatActivity?) = Proxy.newProxyInstance(
        IConversationContext::class.java.classLoader, arrayOf(IConversationContext::class.java)
    ) { _, method, _ -> if (method.name == "getChatActivity") chat else null } as IConversationContext

    @Test
    fun startupRegistersTheLocationEntryTheContentAndTheChatRow() {
        // The entry's text must equal the app's "location" string resource.
        assertEquals(BaseApp.instance.getString(R.string.location), locationMenu().text)
        // Type 6 is decoded through the shared registry. The JSON keys lat, lng, title, address
        // and img land in latitude, longitude, title, address and url, so "img" becomes url.
        val received = MessageContentHelp.decodeContent(
            6, JSONObject("""{"lat":31.2,"lng":121.5,"title":"Bund","address":"Zhongshan Rd","img":"m.png"}""")
        ) as LocationContent
        assertEquals(listOf(31.2, 121.5, "Bund", "Zhongshan Rd", "m.png"),
            listOf(received.latitude, received.longitude, received.title, received.address, received.url))

        // The chat row for type 6 is looked up only after CHAT and PINNED are entered.
        ModuleRegistrationCenter.enter(RegistrationScope.CHAT, context)
        ModuleRegistrationCenter.enter(RegistrationScope.PINNED, context)
        // Both forms of the lookup, true and false, must resolve to LocationProvider.
        assertTrue(ChatAdapterItemTypeManager.INSTANCE.getItem(6, true) is LocationProvider)
        assertTrue(ChatAdapterItemTypeManager.INSTANCE.getItem(6, false) is LocationProvider)
        // CHAT is left while PINNED stays entered. The row for type 6 then disappears, so its
        // lifetime follows the CHAT scope.
        ModuleRegistrationCenter.exit(RegistrationScope.CHAT)
        assertFalse(ChatAdapterItemTypeManager.INSTANCE.contains(6, true))
    }

    @Test
    fun theLocationEntryOpensThePlacePickerOnceLocationIsGranted() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup because AppCompatActivity needs an AppCompat theme when it
        // is created.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        val chat = controller.setup().get()
        // The location permission is granted up front, so the click goes straight on to the place
        // picker.
        shadowOf(BaseApp.instance).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)

        locationMenu().iChatFunctionCLick.onClick(conversationOf(chat))
        // Idling the main looper runs whatever the click posted before the launch is checked.
        shadowOf(Looper.getMainLooper()).idle()

        // nextStartedActivity takes the first launch recorded on the chat activity.
        assertEquals(MapLocationActivity::class.java.name, shadowOf(chat).nextStartedActivity.component?.className)
    }

    @Test
    fun thePickedPlaceIsPostedForTheOpenChatAsALocationMessage() {
        val posted = mutableListOf<Any>()
        val observer = Observer<Any> { posted += it }
        // observeForever needs no lifecycle owner, so every message posted on SEND_MESSAGE is
        // added to posted.
        LiveEventBus.get<Any>(IMConst.EventBusKey.SEND_MESSAGE).observeForever(observer)
        // The province and area name are set so the joined address can be checked. "Shanghai" +
        // "Huangpu" + "Zhongshan Rd 1" gives "ShanghaiHuangpuZhongshan Rd 1".
        val poi = PoiItem("p1", LatLonPoint(31.2, 121.5), "Bund", "Zhongshan Rd 1").apply {
            provinceName = "Shanghai"; adName = "Huangpu"
        }
        try {
            // What the picker's send does with the chosen place and its map snapshot.
            WKMapApplication.getInstance().sendLocationMessage(31.2, 121.5, poiAddress(poi), poi.title, "/data/snap.png")
            // Idling delivers the bus post to the observer.
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            // The observer is removed in finally, so a failing send does not leave it attached to
            // the bus, which lives for the whole process.
            LiveEventBus.get<Any>(IMConst.EventBusKey.SEND_MESSAGE).removeObserver(observer)
        }

        // single requires that the send posted exactly one message.
        val content = posted.single() as LocationContent
        assertEquals(6, content.type)
        // The snapshot path travels as localPath and is not among the encoded fields checked
        // below.
        assertEquals("/data/snap.png", content.localPath)
        val body = content.encodeMsg()
        assertEquals(listOf(31.2, 121.5, "Bund", "ShanghaiHuangpuZhongshan Rd 1"),
            listOf(body.getDouble("lat"), body.getDouble("lng"), body.getString("title"), body.getString("address")))
    }

    @Test
    fun anotherModuleCanShowAPlaceOnTheMap() {
        // Another module asks for a place to be shown, passing the application as the context, so
        // the launch is recorded on the application's shadow.
        MapCapabilityManager.showLocation(LocationMenu(BaseApp.instance, "Zhongshan Rd", 31.2, 121.5))

        val opened = shadowOf(BaseApp.instance).nextStartedActivity
        assertEquals(MapActivity::class.java.name, opened.component?.className)
        // The getDoubleExtra defaults of 0.0 make a missing coordinate fail the comparison instead
        // of throwing.
        assertEquals(listOf("Zhongshan Rd", 31.2, 121.5),
            listOf(opened.getStringExtra("name"), opened.getDoubleExtra("lat", 0.0), opened.getDoubleExtra("lng", 0.0)))
    }

    @Test
    fun theChooserHandsThePickedPlaceToItsCallerOnce() {
        val results = mutableListOf<List<Any>>()
        // Each delivery to the callback is recorded as name, address, latitude and longitude.
        val back = ChooseLocationMenu.IBack { name, address, lat, lng -> results += listOf(name, address, lat, lng) }
        val app = BaseApp.instance

        MapCapabilityManager.chooseLocation(ChooseLocationMenu(app, back))
        // The chooser is started from the application context.
        assertEquals(ChooseLocationActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        // This place has no address, so it arrives with an empty address string.
        WKMapApplication.getInstance().deliverResult(LocationEntity().apply { title = "Bund"; latitude = 31.2; longitude = 121.5 })
        // A second delivery for the same request must not reach the caller.
        WKMapApplication.getInstance().deliverResult(LocationEntity().apply { title = "Late" })

        // The empty first row comes back as no place.
        MapCapabilityManager.chooseLocation(ChooseLocationMenu(app, back))
        // A null result is passed to the callback as empty strings and zero coordinates.
        WKMapApplication.getInstance().deliverResult(null)

        // There are exactly two entries and "Late" is absent, which shows that each request is
        // answered once.
        assertEquals(listOf(listOf("Bund", "", 31.2, 121.5), listOf("", "", 0.0, 0.0)), results)
    }

    @Test
    fun thePublishScreensPlaceEntryTakesThePlaceFromTheChooser() {
        val publish = Robolectric.buildActivity(PublishMomentsActivity::class.java).setup().get()
        // The publish screen's place entry opens the same chooser.
        publish.onChooseLocation()
        assertEquals(ChooseLocationActivity::class.java.name, shadowOf(publish).nextStartedActivity.component?.className)
        // Memory is reclaimed while the chooser is open; the map module holds the callback weakly.
        System.gc()
        // Even after the collection, the result has to reach the publish screen and show up in its
        // place row.
        WKMapApplication.getInstance().deliverResult(LocationEntity().apply { title = "Bund"; latitude = 31.2; longitude = 121.5 })
        // The place row is composed in its own view inside the publish screen.
        val options = publish.findViewById<ViewGroup>(com.chat.moments.R.id.publishOptionsCompose).getChildAt(0) as RootForTest
        // Collects the Text values of a node and of all its descendants, depth first.
        fun texts(n: SemanticsNode): List<String> =
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + n.children.flatMap { texts(it) }
        // waitUntil keeps checking until "Bund" appears in the unmerged tree.
        ComposeTree(publish).waitUntil { "Bund" in texts(options.semanticsOwner.unmergedRootSemanticsNode) }
    }
}
