/*
 * Starts CallNotificationRegistrar's observation, then posts a call announcement on the
 * NOTIFY_CALL LiveEventBus channel. It reads the resulting notification from the shadow
 * NotificationManager. observeCallNotifications runs before the post so that the observer is in
 * place. The looper is idled so that the bus delivers the post on the main thread.
 */
package com.chat.uikit.notification

import android.app.NotificationManager
import android.os.Looper
import androidx.core.app.NotificationCompat
import com.chat.base.base.BaseApp
import com.chat.uikit.HomeActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lorvevan.rtc.session.RTCNotificationData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** An incoming call the RTC session announces shows a notification that opens the home screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class CallNotificationRegistrarTest {

    @Test
    fun anAnnouncedCallIsNotifiedWithTheCallersNameAndOpensHome() {
        val app = RuntimeEnvironment.getApplication()
        CallNotificationRegistrar.getInstance().observeCallNotifications()

        LiveEventBus.get<RTCNotificationData>("NOTIFY_CALL").post(RTCNotificationData("Bob", "Video call"))
        shadowOf(Looper.getMainLooper()).idle()

        // single() requires exactly one notification. Its title and text must match the caller
        // name and the call kind passed in RTCNotificationData.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Bob" to "Video call", notification.extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString() to
            notification.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString())
        // The shadow PendingIntent exposes the Intent it was created with, so its component shows
        // which screen a tap on the notification opens.
        val opens = shadowOf(notification.contentIntent).savedIntent
        assertEquals(HomeActivity::class.java.name, opens.component?.className)
    }
}
