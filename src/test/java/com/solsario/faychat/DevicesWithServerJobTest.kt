package com.solsario.faychat

import com.chat.security.R
import com.chat.security.ui.device.DeviceManageActivity
import com.chat.uikit.ComposeTree
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The devices of an account against the running server stand-in: the account is also logged in
 * on another device (over the API); from the program's start and login, Settings → account and
 * security → device manager, with the device lock turned on, lists that device, and deleting it there ends its session.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = PHONE)
class DevicesWithServerJobTest {

    @Test
    fun theOtherLoggedInDeviceIsListedAndDeletingItEndsItsSession() {
        val me = registerOnServer()
        val otherToken = serverCall("POST", "user/login", """{"username":"0086${me.phone}","password":"secret1",""" +
            """"device":{"device_id":"other-tablet-1","device_name":"Other tablet","device_model":"Tab 9"}}""").asJsonObject["token"].asString
        val loggedIn = loginThroughScreens(me)
        val screen = loggedIn.screen
        val security = openAccountSecurity(loggedIn)
        ComposeTree(security).click(security.getString(R.string.device_manager))

        val devices = startedByApp<DeviceManageActivity>(screen)
        val list = ComposeTree(devices)
        // The list shows while the device lock is on: the user turns it on.
        list.clickTag("device_lock_switch")
        screen.waitUntil { "Other tablet" in list.texts() }
        list.click("Other tablet")
        list.click(devices.getString(R.string.device_delete))
        screen.waitUntil { "Other tablet" !in list.texts() }
        assertEquals(401, serverCall("GET", "user/devices", token = otherToken).asJsonObject["status"].asInt)
    }
}
