/*
 * Checks how RTCSessionManager answers IM call signals depending on whether the app is in the
 * foreground. Each test opens a database with a unique name. Before each test the shared call line
 * in RtcCallStateManager is freed, since a call left open by one test would otherwise block the
 * next. The foreground state is faked through the shadow ActivityManager's process list, and
 * started activities are taken one at a time from the shadow application. In the foreground an
 * invite opens a call screen; in the background, notifications are posted on LiveEventBus.
 */
package com.lorvevan.rtc.session

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.content.Context
import android.os.Looper
import android.os.Process
import com.chat.api.rtc.RTCMessage
import com.chat.base.base.BaseApp
import com.chat.base.rtc.RtcCallStateManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lorvevan.rtc.common.repository.ResourceManager
import com.lorvevan.rtc.multi.ui.GroupWaitingActivity
import com.lorvevan.rtc.single.ui.SingleCallActivity
import com.lorvevan.rtc.startup.RtcEventBridgeInitializer
import com.lorvevan.wukongim.kotlin.cmd.strategy.rtc.RtcEventFlow
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.OpenDbRule
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.api.entity.chanel.WKChannel
import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Call invites and cancels from the IM, which RtcEventBridgeInitializer hands to RTCSessionManager. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class RTCSessionManagerTest {

    /**
     * nanoTime makes every database name unique, so no messages or channels carry over between
     * tests.
     */
    @get:Rule
    val openDb = OpenDbRule { DBManager.openWkDb("rtc_session_" + System.nanoTime()) }

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Unix time in seconds, the unit of the invite timestamps; the stale case below subtracts 31
     * from it.
     */
    private val now get() = System.currentTimeMillis() / 1000

    @Before
    fun freeLine() = RtcCallStateManager.getInstance().stopCall()

    private fun manager() = RTCSessionManager_Factory.newInstance(ResourceManager(app))

    /**
     * Foreground means the process list holds this pid at IMPORTANCE_FOREGROUND; background means
     * an empty list.
     */
    private fun inForeground(foreground: Boolean) {
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        shadowOf(am).setProcesses(if (!foreground) emptyList() else listOf(RunningAppProcessInfo().apply {
            pid = Process.myPid(); importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }))
    }

    /**
     * Removes and returns the next started activity's intent, or null when none is left.
     */
    private fun nextStarted() = shadowOf(app).nextStartedActivity

    /**
     * An invite from u3, Carol, stamped with the current time; only the room id varies.
     */
    private fun invite(roomId: String) = RTCMessage.Invite(roomId, "u3", "Carol", true, "me", now, "u3", 1)

    @Test
    fun anInviteInTheForegroundOpensTheCallScreenToAnswerAndABusyLineIgnoresTheNext() {
        inForeground(true)
        val manager = manager()
        // At startup the bridge hands every IM call signal on to the session manager.
        RtcEventBridgeInitializer().setupRtcEventFlow(manager)

        // The invite is emitted into the shared flow and reaches the manager only through the
        // bridge set up above.
        RtcEventFlow.instance.emit(invite("r1"))
        shadowOf(Looper.getMainLooper()).idle()
        val started = nextStarted()
        assertEquals(SingleCallActivity::class.java.name, started.component?.className)
        // The intent is for answering: toUID is the caller, isCreate is false, the call is video,
        // and the room comes from the invite.
        assertEquals(listOf("u3", false, true, "r1"), listOf(
            started.getStringExtra("toUID"), started.getBooleanExtra("isCreate", true),
            started.getBooleanExtra("isVideo", false), started.getStringExtra("roomId")))

        // The line is still busy with r1, so a second invite opens no screen.
        manager.dispatchMessage(invite("r2"))
        assertNull(nextStarted())
        // An invite older than its 30-second window never takes the line.
        RtcCallStateManager.getInstance().stopCall()
        manager.dispatchMessage(invite("r3").copy(timestamp = now - 31))
        // stopCall freed the line just before, so only r3's age keeps it from being taken.
        assertFalse(RtcCallStateManager.getInstance().isCalling())
    }

    @Test
    fun anInviteInTheBackgroundNotifiesAndItsCancelNotifiesAndFreesTheLine() {
        inForeground(false)
        val posted = mutableListOf<RTCNotificationData>()
        // Records every notification posted on NOTIFY_CALL.
        LiveEventBus.get("NOTIFY_CALL", RTCNotificationData::class.java).observeForever { posted += it }

        val manager = manager()
        manager.dispatchMessage(invite("r1"))
        shadowOf(Looper.getMainLooper()).idle()
        // In the background, no screen opens; only the notification goes out.
        assertNull(nextStarted())

        // A cancel for the same room, r1, from the same caller.
        manager.dispatchMessage(RTCMessage.Cancel("u3", "Carol", "r1", "u3", 1))
        shadowOf(Looper.getMainLooper()).idle()

        // Two notifications in order, the video call and then its cancellation, both titled with
        // the caller's name.
        assertEquals(listOf(
            RTCNotificationData("Carol", app.getString(com.lorvevan.rtc.R.string.notify_video_call)),
            RTCNotificationData("Carol", app.getString(com.lorvevan.rtc.R.string.notify_video_cancel)),
        ), posted)
        // The cancel frees the line.
        assertFalse(RtcCallStateManager.getInstance().isCalling())
    }

    @Test
    fun aGroupInviteRecordsTheCallInTheGroupChatAndOpensTheWaitingScreen() {
        inForeground(true)
        // A channel for u3 named Carol is stored before the invite arrives.
        ChannelRepository.saveChannel(WKChannel("u3", 1.toByte()).apply { channelName = "Carol" })

        // A group invite from u3 in group g1, type 2, for room-g, with members u4 and u3.
        manager().dispatchMessage(RTCMessage.RoomInvoke("u3", "Carol", "g1", 2, "room-g", arrayListOf("u4", "u3"), now))

        val started = nextStarted()
        assertEquals(GroupWaitingActivity::class.java.name, started.component?.className)
        // The waiting screen receives the group, the room, the inviter and the member list
        // unchanged.
        assertEquals(listOf("g1", "room-g", "u3", arrayListOf("u4", "u3")), listOf(
            started.getStringExtra("channelID"), started.getStringExtra("roomID"),
            started.getStringExtra("fromUID"), started.getStringArrayListExtra("uids")))
        // Exactly one message is stored for g1.
        val record = MsgDbManager.getInstance().queryMessages().single { it.channelID == "g1" }
        // The record has type -7 and group channel type 2 as a byte, and its text names the
        // inviter.
        assertEquals(listOf(-7, 2.toByte(), true), listOf(record.type, record.channelType, "Carol started a group call" in record.content))
    }
}
