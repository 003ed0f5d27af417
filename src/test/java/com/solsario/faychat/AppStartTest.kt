package com.solsario.faychat

import android.widget.TextView
import androidx.startup.InitializationProvider
import com.chat.base.capability.CapabilityRegistry
import com.chat.base.capability.chatbackground.ChatBackgroundCapability
import com.chat.base.registration.ModuleRegistrationCenter
import com.chat.base.registration.RegistrationScope
import com.chat.login.ui.LoginSelectActivity
import com.solsario.faychat.privacy.PrivacyConsentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The program's start: Robolectric creates TSApplication from the manifest (main process
 * com.xian.leihuhu), the launcher asks for the privacy agreement, and the user agrees.
 * One test only: TSApplication installs process-wide state (BrandRuntime) that a second
 * application in the same sandbox would refuse.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = PHONE)
class AppStartTest {

    @Test
    fun agreeingToPrivacyStartsTheAppAndOpensLogin() {
        // The system creates the manifest's providers at process start; Robolectric leaves that
        // to the test. androidx.startup then starts WorkManager and the RTC event bridge.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        // Before consent the application starts nothing.
        assertFalse(PrivacyConsentManager.isAgreementAccepted())
        assertEquals(0, ModuleRegistrationCenter.getReferenceCount(RegistrationScope.APP))

        val launcher = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        tapAsUser(dialog.findViewById<TextView>(R.id.agreeBtn))
        shadowOf(android.os.Looper.getMainLooper()).idle()

        assertTrue(PrivacyConsentManager.isAgreementAccepted())
        // StartupOrchestrator rethrows any failing task, so reaching here means all six ran;
        // ModuleStartupTask entered the APP scope once every installed spec had registered.
        assertEquals(1, ModuleRegistrationCenter.getReferenceCount(RegistrationScope.APP))
        assertNotNull(CapabilityRegistry.get(ChatBackgroundCapability::class.java))
        // No one is logged in, so the launcher goes to login and closes.
        val next = shadowOf(launcher).nextStartedActivity
        assertEquals(LoginSelectActivity::class.java.name, next.component?.className)
        assertTrue(launcher.isFinishing)
    }
}
