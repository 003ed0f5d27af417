/*
 * Installs the brand profile loaded from the app's resources with its network settings changed,
 * then checks the web base URL BrandRuntime reports.
 */
package com.chat.base.brand

import com.solsario.faychat.brand.BrandProfileLoader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BrandRuntimeTest {

    /**
     * The runtime is reset before each install and again after each test, so every install starts
     * from an empty runtime.
     */
    private fun install(network: (NetworkBootstrapConfig) -> NetworkBootstrapConfig) {
        val profile = BrandProfileLoader.loadProfile(RuntimeEnvironment.getApplication())
        BrandRuntime.INSTANCE.`resetForTests$base`()
        BrandRuntime.INSTANCE.install(profile.copy(network = network(profile.network)))
    }

    @After
    fun reset() = BrandRuntime.INSTANCE.`resetForTests$base`()

    @Test
    fun aFixedWebBaseEndingInASlashGetsOneSlash() {
        // In FIXED mode a URL that already ends in "/" must come back with exactly one slash, not
        // two.
        install { it.copy(webBaseMode = WebBaseMode.FIXED, webBaseUrl = "http://127.0.0.1:8090/web/") }
        assertEquals("http://127.0.0.1:8090/web/", BrandRuntime.INSTANCE.currentWebBaseUrl())
    }
}
