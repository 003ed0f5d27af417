/*
 * Runs the favorites module against a fresh database and a local API server whose own request log
 * serves as the favorites store. One test saves a favorite through FavoriteCapabilityManager and
 * expects the list screen to show it after a resume. The other also deletes it through the item's
 * long-press menu and expects a DELETE request and an empty list. Both wait by polling the main
 * looper, because the requests finish off the main thread.
 */
package com.chat.favorite

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chat.api.net.LocalApiServer
import com.chat.base.base.BaseApp
import com.chat.base.capability.favorite.FavoriteAddRequest
import com.chat.base.capability.favorite.FavoriteCapabilityManager
import com.chat.base.registration.ModuleRegistrationCenter
import com.chat.base.registration.ModuleRegistrationContext
import com.chat.base.registration.RegistrationScope
import com.chat.favorite.registry.FavoriteModuleRegistrationSpec
import com.chat.favorite.ui.FavoriteAdapter
import com.chat.favorite.ui.FavoriteListActivity
import com.google.gson.JsonObject
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.OpenDbRule
import com.solsario.faychat.PHONE
import com.solsario.faychat.tapAsUser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class, qualifiers = PHONE)
class FavoriteSaveAndListTest {

    /**
     * Each test opens a database named with nanoTime, so no test sees another's rows.
     */
    @get:Rule
    val openDb = OpenDbRule { DBManager.openWkDb("favorite_test_${System.nanoTime()}") }

    /** Answers an add or a delete with success and the list with every favorite added so far. */
    private lateinit var server: LocalApiServer

    @Before
    fun connect() {
        // Paths containing /favorites get a plain success reply. Any other path gets a JSON array
        // built from the bodies of every logged POST /v1/favorites, so two saved bodies b1 and b2
        // give [b1,b2]. The lambda can read server.calls because it runs only after this
        // assignment has finished.
        server = LocalApiServer { path ->
            if ("/favorites" in path) """{"status":200}"""
            else server.calls.filter { it.startsWith("POST /v1/favorites ") }
                .joinToString(",", "[", "]") { it.substringAfter("POST /v1/favorites ") }
        }
        server.connect(RuntimeEnvironment.getApplication())
    }

    @After
    fun stop() = server.stop()

    /**
     * Polls the condition every 20 ms for up to 10 s, idling the main looper each time so posted
     * callbacks run. It idles once more at the end so work posted just before the condition turned
     * true, or before the timeout, has run.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aFavoriteSavedFromAMessageIsListedOnTheFavoritesScreen() {
        ModuleRegistrationCenter.install(FavoriteModuleRegistrationSpec.INSTANCE)
        // The module is installed and the APP scope entered before add, so the favorites module is
        // registered when the add call runs.
        ModuleRegistrationCenter.enter(RegistrationScope.APP, ModuleRegistrationContext(BaseApp.instance))
        val controller = Robolectric.buildActivity(FavoriteListActivity::class.java).setup()

        val payload = JsonObject().apply { addProperty("content", "hello") }
        // The request is tied to the list activity, and its values give item type 1 and unique key
        // m1, which the assertions read back.
        FavoriteCapabilityManager.add(FavoriteAddRequest(1, "m1", "u1", "Ann", payload, controller.get()))
        waitFor { server.calls.any { it.startsWith("POST /v1/favorites ") } }

        // Pausing and resuming makes the screen fetch the list again, now that the server log
        // holds the POST.
        controller.pause().resume()
        val adapter = controller.get().findViewById<RecyclerView>(R.id.recyclerView).adapter as FavoriteAdapter
        waitFor { adapter.data.any { it.unique_key == "m1" } }
        // single() also checks that the saved favorite was listed only once.
        val listed = adapter.data.single()
        assertEquals(1, listed.itemType)
        assertEquals("Ann", listed.author_name)
        // The payload's content property comes back as sent.
        assertEquals("hello", listed.payload!!["content"])
    }

    @Test
    fun aFavoriteDeletedFromItsMenuIsDeletedOnTheServerAndLeavesTheList() {
        ModuleRegistrationCenter.install(FavoriteModuleRegistrationSpec.INSTANCE)
        ModuleRegistrationCenter.enter(RegistrationScope.APP, ModuleRegistrationContext(BaseApp.instance))
        val controller = Robolectric.buildActivity(FavoriteListActivity::class.java).setup()
        val payload = JsonObject().apply { addProperty("content", "hello") }
        FavoriteCapabilityManager.add(FavoriteAddRequest(1, "m1", "u1", "Ann", payload, controller.get()))
        waitFor { server.calls.any { it.startsWith("POST /v1/favorites ") } }
        controller.pause().resume()
        val list = controller.get().findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as FavoriteAdapter
        waitFor { adapter.data.any { it.unique_key == "m1" } }
        // The RecyclerView needs an exact measure and layout before it creates view holders, so
        // the first item can be found and long-pressed.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)

        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.contentLayout).performLongClick()
        // The long press opens a popup window, and its second button is tapped as a user would;
        // the expected DELETE request shows that this button deletes.
        tapAsUser(shadowOf(BaseApp.instance).latestPopupWindow.contentView.findViewById<View>(R.id.button2))

        waitFor { adapter.data.none { it.unique_key == "m1" } }
        // Passing the call log as the message prints every request if no DELETE was sent.
        assertTrue(server.calls.toString(), server.calls.any { it.startsWith("DELETE /v1/favorites/m1 ") })
        // Unique keys are compared as a list, so a failure shows what is left in the list.
        assertEquals(emptyList<String?>(), adapter.data.map { it.unique_key })
    }
}
