/*
 * Stores and reads robots and their command menus through DBManager.wkDBHelperKt. Lookups by id go
 * through queryWithIds and map rows with toRobot or an inline builder. Single-id lookups reuse the
 * list path. Saves write each item with its own insertOrReplace call, with no transaction and no
 * catch. A failure therefore throws and keeps the rows already written, and a replaced row holds
 * only the columns set here.
 */
package com.obmeren.base.db.wkdb.manager.robot

import android.content.ContentValues
import android.database.Cursor
import com.chat.api.entity.robot.WKRobot
import com.chat.api.entity.robot.WKRobotMenu
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.wkdb.WKCursor

/**
 * Robots and their command menus (tables robot, robot_menu), one robot row per robot_id and one
 * menu row per robot and command.
 */
class RobotDBManager private constructor() {

    companion object {
        private val INSTANCE = RobotDBManager()

        @JvmStatic
        fun getInstance(): RobotDBManager = INSTANCE
    }

    fun getRobotWithRobotId(robotId: String?): WKRobot? {
        // A null or empty id returns null without a query. Otherwise it takes the first robot from
        // the list lookup.
        if (robotId.isNullOrEmpty()) return null
        return getRobotWithRobotIds(listOf(robotId)).firstOrNull()
    }

    fun getRobotWithRobotIds(robotIds: List<String>): List<WKRobot> =
        DBManager.wkDBHelperKt.queryWithIds("SELECT * FROM robot WHERE robot_id", robotIds) { toRobot(it) }

    /** The robot whose username matches, as typed after "@" (callers pass it lower-cased). */
    fun getRobotWithUsername(username: String): WKRobot? {
        // LIMIT 1 makes this return the first matching row, even if several share a username.
        DBManager.wkDBHelperKt.rawQuery("SELECT * FROM robot WHERE username = ? LIMIT 1", arrayOf(username)).use { cursor ->
            return if (cursor.moveToFirst()) toRobot(cursor) else null
        }
    }

    /** The command menus of one robot. */
    fun getRobotMenusWithRobotId(robotId: String): List<WKRobotMenu> = getRobotMenusWithRobotIds(listOf(robotId))

    /** The command menus of several robots. */
    fun getRobotMenusWithRobotIds(robotIds: List<String>): List<WKRobotMenu> =
        DBManager.wkDBHelperKt.queryWithIds("SELECT * FROM robot_menu WHERE robot_id", robotIds) { cursor ->
            WKRobotMenu().apply {
                // Fields mirror the columns that saveOrUpdateRobotMenu writes, so a column added
                // to one needs adding to the other.
                robotID = WKCursor.getString(cursor, "robot_id")
                cmd = WKCursor.getString(cursor, "cmd")
                remark = WKCursor.getString(cursor, "remark")
                type = WKCursor.getString(cursor, "type")
                createdAT = WKCursor.getString(cursor, "created_at")
                updatedAT = WKCursor.getString(cursor, "updated_at")
            }
        }

    /**
     * Robots are written one row at a time. The list order decides which item wins when two
     * collide on the same key.
     */
    fun saveOrUpdateRobot(list: List<WKRobot>) {
        list.forEach { robot ->
            DBManager.wkDBHelperKt.insertOrReplace("robot", ContentValues().apply {
                put("robot_id", robot.robotID)
                put("username", robot.username)
                put("placeholder", robot.placeholder)
                put("inline_on", robot.inlineOn)
                put("status", robot.status)
                put("version", robot.version)
                put("created_at", robot.createdAT)
                put("updated_at", robot.updatedAT)
            })
        }
    }

    /**
     * Menus are written the same way as robots. Which columns count as the conflict key for the
     * replace is set by the robot_menu table.
     */
    fun saveOrUpdateRobotMenu(list: List<WKRobotMenu>) {
        list.forEach { menu ->
            DBManager.wkDBHelperKt.insertOrReplace("robot_menu", ContentValues().apply {
                put("robot_id", menu.robotID)
                put("cmd", menu.cmd)
                put("remark", menu.remark)
                put("type", menu.type)
                put("created_at", menu.createdAT)
                put("updated_at", menu.updatedAT)
            })
        }
    }

    /**
     * Fields mirror the columns that saveOrUpdateRobot writes, so the two must change together.
     */
    private fun toRobot(cursor: Cursor) = WKRobot().apply {
        robotID = WKCursor.getString(cursor, "robot_id")
        username = WKCursor.getString(cursor, "username")
        placeholder = WKCursor.getString(cursor, "placeholder")
        inlineOn = WKCursor.getInt(cursor, "inline_on")
        status = WKCursor.getInt(cursor, "status")
        version = WKCursor.getLong(cursor, "version")
        createdAT = WKCursor.getString(cursor, "created_at")
        updatedAT = WKCursor.getString(cursor, "updated_at")
    }
}
