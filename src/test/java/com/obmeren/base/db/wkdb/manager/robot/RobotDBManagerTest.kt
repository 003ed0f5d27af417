/*
 * Checks, under Robolectric with BaseApp as the application, that robots and their menus saved
 * through the RobotDBManager singleton can be read back by username and by robot id. The rule is
 * given a lambda that opens the wk database for a test uid. The single test saves two robots with
 * one menu each, then queries them.
 */
package com.obmeren.base.db.wkdb.manager.robot

import com.chat.api.entity.robot.WKRobot
import com.chat.api.entity.robot.WKRobotMenu
import com.chat.base.base.BaseApp
import com.obmeren.base.db.DBManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.junit.Rule
import com.obmeren.base.db.OpenDbRule

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class RobotDBManagerTest {

    @get:Rule
    val openDb = OpenDbRule { DBManager.openWkDb("im_test_uid") }

    @Test
    fun aRobotTypedAfterAtIsFoundByUsernameWithOnlyItsOwnMenus() {
        val db = RobotDBManager.getInstance()
        db.saveOrUpdateRobot(listOf(
            WKRobot().apply { robotID = "r1"; username = "gif"; status = 1 },
            WKRobot().apply { robotID = "r2"; username = "news"; status = 1 }
        ))
        db.saveOrUpdateRobotMenu(listOf(
            WKRobotMenu().apply { robotID = "r1"; cmd = "/cat"; remark = "cats" },
            WKRobotMenu().apply { robotID = "r2"; cmd = "/today"; remark = "today" }
        ))

        assertEquals("r1", db.getRobotWithUsername("gif")?.robotID)
        // An unknown username gives null rather than throwing.
        assertNull(db.getRobotWithUsername("nobody"))
        // Menus are filtered by robot id: r1 gets only "/cat", not r2's "/today".
        assertEquals(listOf("/cat"), db.getRobotMenusWithRobotId("r1").map { it.cmd })
        // Compared as a set, so the order in which the two ids' menus come back is not checked.
        assertEquals(setOf("/cat", "/today"), db.getRobotMenusWithRobotIds(listOf("r1", "r2")).map { it.cmd }.toSet())
    }
}
