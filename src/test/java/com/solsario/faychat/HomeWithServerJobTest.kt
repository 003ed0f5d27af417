package com.solsario.faychat

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Home after the login through the screens: its tabs bring their own title bars, with no back arrow
 * above them; the Me tab lists the share-app row, which opens the share screen.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = PHONE)
class HomeWithServerJobTest {

    @Test
    fun homeShowsNoBackArrow() {
        val (home, screen) = loginThroughScreens(registerOnServer())
        assertTrue(allViews(home.window.decorView).none { it.id == com.chat.base.R.id.backIv && it.isShown })

        tapMeRow(home, screen, home.getString(com.chat.uikit.R.string.shareapp))
        startedByApp<com.chat.uikit.user.ShareAppActivity>(screen)
    }
}
