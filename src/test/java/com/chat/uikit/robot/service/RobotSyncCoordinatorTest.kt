/*
 * Listens on RobotFlowManager.refreshRobotMenuFlow and reads robot r1's status from RobotDBManager
 * on each refresh. It then saves one synced robot with a menu through RobotSyncCoordinator. Seeing
 * exactly one refresh with status 1 shows that the robot was written before the refresh was
 * emitted.
 */
package com.chat.uikit.robot.service

import com.chat.base.base.BaseApp
import com.chat.uikit.robot.entity.WKRobotMenuEntity
import com.chat.uikit.robot.entity.WKSyncRobotEntity
import com.lorvevan.wukongim.flow.RobotFlowManager
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.OpenDbRule
import com.obmeren.base.db.wkdb.manager.robot.RobotDBManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A synced robot is stored with its menus before listeners are told to reload the menus. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class RobotSyncCoordinatorTest {

    @get:Rule
    val openDb = OpenDbRule { DBManager.openWkDb("robot_sync_test_uid") }

    @Test
    fun aListenerReloadingOnTheRefreshSeesTheNewRobot() {
        val seen = mutableListOf<Int?>()
        // With Unconfined, the listener runs as soon as the refresh is emitted. Its database read
        // therefore reflects what was stored at the moment of emission.
        val listener = CoroutineScope(Dispatchers.Unconfined)
        // The listener is attached before the save, so a refresh emitted during the save is
        // collected.
        RobotFlowManager.refreshRobotMenuFlow
            .onEach { seen += RobotDBManager.getInstance().getRobotWithRobotId("r1")?.status }
            .launchIn(listener)

        RobotSyncCoordinator.saveSyncedRobots(listOf(WKSyncRobotEntity().apply {
            robot_id = "r1"; username = "gif"; status = 1; version = 2
            menus = listOf(WKRobotMenuEntity().apply { robot_id = "r1"; cmd = "/cat" })
        }))
        listener.cancel()

        // A null in the list would mean the refresh came before r1 was stored. More than one
        // element would mean the single save triggered more than one refresh.
        assertEquals(listOf<Int?>(1), seen)
    }
}
