/*
 * Tests ProfileSecurityModeCountdownTaskManager in two ways. The first test applies the user's own
 * channel with an expiry one minute in the past, then applies the same channel marked vip. The
 * second reads the remaining time under a mocked config. The teardown clears the mock config and
 * stops the countdown so that neither test sees state left by the other.
 */
package com.chat.uikit.task

import com.chat.api.entity.chanel.ChannelExtraKeys
import com.chat.api.entity.chanel.WKChannel
import com.chat.base.base.BaseApp
import com.chat.base.util.TestConfigSpUtil
import com.chat.base.util.UserSpUtils
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The security-mode countdown of the Me tab and the home screen, read from the user's own channel. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class ProfileSecurityModeCountdownTaskManagerTest {

    @After
    fun tearDown() {
        TestConfigSpUtil.clearMockUtalkRemainingConfig()
        ProfileSecurityModeCountdownTaskManager.stopCountdown()
    }

    @Test
    fun ownChannelPastItsExpiryIsExpiredUntilItBecomesVip() {
        // The uid is set to "me" to match the channel id, which makes the channel the user's own.
        UserSpUtils.setUid("me")
        val channel = WKChannel("me", 1.toByte())
        @Suppress("DEPRECATION")
        channel.utalkExpired = System.currentTimeMillis() / 1000 - 60
        ProfileSecurityModeCountdownTaskManager.applyChannel(channel)
        val event = ProfileSecurityModeCountdownTaskManager.getCountdownEvent()
        assertTrue(event.hasExpiration && event.isExpired)

        // The same channel object is applied again with the vip extra set to 1. It must then not
        // count as expired, even though its expiry is still in the past.
        channel.setServerExtra(ChannelExtraKeys.vip, 1)
        ProfileSecurityModeCountdownTaskManager.applyChannel(channel)
        assertFalse(ProfileSecurityModeCountdownTaskManager.isChannelExpired())
    }

    @Test
    fun mockedTimeRunsForItsMinutesFromWhenItWasSet() {
        // The mock starts now and runs for 10 minutes, so the remaining time must fall between
        // 540000 and 600000 ms. The lower bound leaves room for the time the call takes.
        TestConfigSpUtil.setMockUtalkRemainingConfig(
            TestConfigSpUtil.MockUtalkRemainingConfig(enabled = true, minutes = 10, startAtMillis = System.currentTimeMillis())
        )
        val remaining = ProfileSecurityModeCountdownTaskManager.getRemainingMillis()
        assertTrue("remaining=$remaining", remaining in 9 * 60_000L..10 * 60_000L)
    }
}
