package com.solsario.faychat

import com.chat.base.util.UserSpUtils
import com.chat.security.ui.SCREEN_SAVER_OFFLINE_TAG
import com.chat.security.ui.ScreenSaverActivity
import com.chat.security.ui.SecurityPrivacyActivity
import com.chat.uikit.ComposeTree
import com.chat.uikit.R
import com.chat.uikit.setting.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Offline protection switched on against the running server stand-in: settings → privacy → screen
 * protection, its offline switch tapped; the server stores 1 for the user (one PUT of it), and the
 * app keeps 1 in its stored user info.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class ScreenSaverWithServerJobTest {

    @Test
    fun offlineProtectionSwitchedOnIsStoredOnTheServerAndInTheApp() {
        val me = registerOnServer()
        val (home, screen) = loginThroughScreens(me).let { it.home to it.screen }

        tapMeRow(home, screen, home.getString(R.string.setting))
        val settings = startedByApp<SettingActivity>(screen)
        ComposeTree(settings).click(settings.getString(R.string.privacy_setting))
        val privacy = startedByApp<SecurityPrivacyActivity>(screen)
        ComposeTree(privacy).click(privacy.getString(com.chat.security.R.string.screen_saver))
        val saver = startedByApp<ScreenSaverActivity>(screen)
        ComposeTree(saver).clickTag(SCREEN_SAVER_OFFLINE_TAG)

        val put = Regex("HTTP PUT /v1/user/my/setting uid=${me.uid} 200 \\d+ms (.*)")
        screen.waitUntil { put.containsMatchIn(serverLog()) }
        assertEquals(listOf("""{"offline_protection":1}"""), put.findAll(serverLog()).map { it.groupValues[1] }.toList())
        screen.waitUntil { UserSpUtils.getUserInfo().setting.offline_protection == 1 }
    }
}
