/*
 * Wires the customer service module to a local API server and a recording chat router, then takes
 * its row from the contact-list providers and clicks it. The test waits until the router has been
 * asked to open a chat. The server's reply names channel cs_1 of type 3, and the test checks the
 * request sent and that the opened chat uses those values.
 */
package com.chat.customerservice

import android.os.Looper
import androidx.activity.ComponentActivity
import com.chat.api.net.LocalApiServer
import com.chat.base.base.BaseApp
import com.chat.base.provider.MailListProvider
import com.chat.base.provider.ProviderRegistry
import com.chat.base.registration.ModuleRegistrationCenter
import com.chat.base.registration.ModuleRegistrationContext
import com.chat.base.registration.RegistrationScope
import com.chat.base.router.ChatRouter
import com.chat.base.router.ChatViewMenu
import com.chat.base.router.RouterManager
import com.chat.customerservice.registry.CustomerServiceModuleRegistrationSpec
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The contacts row "customer service" asks the server for the service channel and opens its chat. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class CustomerServiceRowTest {

    /**
     * Every request gets the same JSON channel reply, whatever its path.
     */
    private val server = LocalApiServer { """{"channel_id":"cs_1","channel_type":3}""" }

    @Before
    fun connect() = server.connect(RuntimeEnvironment.getApplication())

    @After
    fun stop() {
        server.stop()
        // Cleanup undoes both registrations so later tests in the same process start without the
        // module or this recording router.
        ModuleRegistrationCenter.exit(RegistrationScope.APP)
        RouterManager.unregister(ChatRouter::class.java)
    }

    @Test
    fun theRowOpensTheCustomerServiceChannelTheServerNames() {
        val opened = mutableListOf<ChatViewMenu>()
        // The recording router is registered before the row is clicked, so the chat it opens lands
        // in opened.
        RouterManager.register(ChatRouter::class.java, ChatRouter { opened += it })
        ModuleRegistrationCenter.install(CustomerServiceModuleRegistrationSpec.INSTANCE)
        ModuleRegistrationCenter.enter(RegistrationScope.APP, ModuleRegistrationContext(RuntimeEnvironment.getApplication()))
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

        val row = ProviderRegistry.getProviders(MailListProvider::class.java)
            .flatMap { it.provide(activity) }.single { it.sid == "customer_service" }
        row.iMenuClick.onClick()
        // The request runs off the main thread. The loop idles the main looper every 20 ms until
        // the router records a chat or 10 s pass, and the assertions then report what was seen.
        val deadline = System.currentTimeMillis() + 10_000
        while (opened.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // The body carries topic_id 0 and the configured app id, and single() fails if the click
        // sent more than one request.
        assertEquals("POST /v1/hotline/visitor/topic/channel {\"topic_id\":0,\"appid\":\"${CustomerServiceConfig.getAppId()}\"}", server.calls.single())
        // The channel type comes back as a Byte, so 3 is compared as 3.toByte().
        assertEquals("cs_1" to 3.toByte(), opened.single().run { channelID to channelType })
    }
}
