/*
 * Drives the module registration centre end to end with three test modules, each adding a Me-tab
 * row provider at app scope only when its feature is on in the saved app-module list. Entering the
 * APP scope registers the enabled modules, and leaving it runs their handles to unregister them.
 * The test expects rows ordered by priority, highest first, with nothing from the switched-off
 * feature.
 */
package com.chat.base.registration

import com.chat.base.base.BaseApp
import com.chat.base.provider.PersonalCenterProvider
import com.chat.base.provider.PersonalInfoMenu
import com.chat.base.provider.ProviderRegistry
import com.chat.base.util.SPUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class ModuleRegistrationTest {

    /** A module that adds a Me-tab row at app scope when its feature is switched on. */
    private class RowModule(id: String, private val feature: String, private val priority: Int) :
        ModuleRegistrationSpec(id) {
        /**
         * Each provider yields one row whose text is the module id, so the row texts show which
         * modules registered and in what order.
         */
        val provider = PersonalCenterProvider { listOf(PersonalInfoMenu(0, id) {}) }

        override fun app(context: ModuleRegistrationContext): RegistrationHandle {
            // A switched-off module registers nothing and hands back the EMPTY handle, so exit has
            // nothing to undo for it.
            if (!isInjected(feature)) return RegistrationHandle.EMPTY
            ProviderRegistry.register(PersonalCenterProvider::class.java, provider, priority)
            // The handle removes exactly the provider registered above, which is why the provider
            // list is empty again after exit.
            return RegistrationHandle { ProviderRegistry.unregister(PersonalCenterProvider::class.java, provider) }
        }
    }

    @After
    fun tearDown() {
        // Scopes are reference counted; exiting until the count reaches zero keeps a failed test
        // from leaving modules registered for the next one.
        while (ModuleRegistrationCenter.getReferenceCount(RegistrationScope.APP) > 0) {
            ModuleRegistrationCenter.exit(RegistrationScope.APP)
        }
    }

    @Test
    fun enabledModulesServeTheirRowsByPriorityUntilTheScopeIsLeft() {
        // The saved list gives sticker status 0. Going by the expected rows, that feature is then
        // off, while favorite and scan, which the list does not name, count as on; reload makes
        // the registry read the value just saved.
        SPUtils.putString(AppModuleRegistry.KEY_APP_MODULES, """[{"sid":"sticker","status":0}]""")
        AppModuleRegistry.reload()
        val favorite = RowModule("favorites", "favorite", 80)
        val scan = RowModule("scan", "scan", 99)
        val sticker = RowModule("stickers", "sticker", 90)
        ModuleRegistrationCenter.install(favorite, scan, sticker)

        ModuleRegistrationCenter.enter(RegistrationScope.APP, ModuleRegistrationContext(BaseApp.instance))
        val rows = ProviderRegistry.getProviders(PersonalCenterProvider::class.java).flatMap { it.provide() }
        // scan (priority 99) comes before favorites (80), and stickers (90) is absent because its
        // feature is off.
        assertEquals(listOf("scan", "favorites"), rows.map { it.text })

        ModuleRegistrationCenter.exit(RegistrationScope.APP)
        assertTrue(ProviderRegistry.getProviders(PersonalCenterProvider::class.java).isEmpty())
    }
}
