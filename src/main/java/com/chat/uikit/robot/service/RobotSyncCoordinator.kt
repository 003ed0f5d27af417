/*
 * Collects the robots tied to a chat channel with their locally stored versions, sends them to the
 * server's robot sync endpoint, and writes the returned robots and menus into the local database
 * before pushing a menu refresh. syncRobotData is the entry point: it builds the entity list on
 * the IO dispatcher, skips empty lists, then calls syncRobot with type 1, whose success result
 * flows into saveSyncedRobots. inlineQuery is a separate request that forwards a robot inline
 * query and returns the API result to the caller without touching the database.
 */
package com.chat.uikit.robot.service

import com.chat.api.entity.chanel.WKChannelType
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager
import com.obmeren.base.db.wkdb.manager.robot.RobotDBManager
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.robot.WKRobot
import com.chat.api.entity.robot.WKRobotMenu
import com.chat.api.net.RetrofitUtils
import com.chat.api.result.ApiCallExecutors
import com.chat.api.result.ApiResult
import com.chat.uikit.robot.entity.WKRobotEntity
import com.chat.uikit.robot.entity.WKRobotInlineQueryResult
import com.chat.uikit.robot.entity.WKSyncRobotEntity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lorvevan.wukongim.flow.RobotFlowManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object RobotSyncCoordinator {
    /**
     * Builds one entry per candidate ID, and a version of 0 stands for "no local row". Example: in
     * a group with members A and B where only A has a stored robot at version 5, the result is
     * (A,5),(B,0).
     */
    fun buildRobotEntities(channel: WKChannel): List<WKRobotEntity> {
        val list = mutableListOf<WKRobotEntity>()
        // A robot flag of 1 marks the channel itself as a robot, so its own ID is looked up and
        // added first.
        if (channel.robot == 1) {
            val robot = RobotDBManager.getInstance().getRobotWithRobotId(channel.channelID)
            list.add(WKRobotEntity(channel.channelID, if (robot != null) robot!!.version else 0L))
        }
        // Channel type GROUP adds every member, so the channel's own ID may appear twice if it is also
        // a member.
        if (channel.channelType == WKChannelType.GROUP) {
            val members =
                ChannelMembersDbManager.getInstance().queryMembers(channel.channelID, channel.channelType)
            if (!members.isNullOrEmpty()) {
                val uids = members.map { it.memberUID }
                // One batched lookup covers all member IDs, and members with no robot row are
                // absent from versionMap, so they fall back to 0 below.
                val robots = RobotDBManager.getInstance().getRobotWithRobotIds(uids)
                // If two robot rows share an ID, associate keeps the version of the last one.
                val versionMap = robots.associate { it.robotID to it.version }
                uids.forEach { uid ->
                    list.add(WKRobotEntity(uid, versionMap[uid] ?: 0L))
                }
            }
        }
        return list
    }

    suspend fun inlineQuery(
        offset: String,
        username: String,
        query: String,
        channelId: String,
        channelType: Byte,
    ): ApiResult<WKRobotInlineQueryResult> {
        // Packs the arguments into a single JSON body, and channel_type is written as a number
        // from the Byte.
        val jsonObject = JsonObject()
        jsonObject.addProperty("query", query)
        jsonObject.addProperty("username", username)
        jsonObject.addProperty("channel_id", channelId)
        jsonObject.addProperty("offset", offset)
        jsonObject.addProperty("channel_type", channelType)
        return ApiCallExecutors.default.execute {
            RetrofitUtils.createService(WKRobotService::class.java).inlineQuery(jsonObject)
        }
    }

    /**
     * A null list still saves two empty lists and still pushes the refresh. Each menu's robotID is
     * copied from the menu entry itself, not from its parent robot entity.
     */
    fun saveSyncedRobots(entities: List<WKSyncRobotEntity>?) {
        val robotList = mutableListOf<WKRobot>()
        val menus = mutableListOf<WKRobotMenu>()
        entities?.forEach { entity ->
            val robot = WKRobot()
            robot.username = entity.username
            robot.placeholder = entity.placeholder
            robot.inlineOn = entity.inline_on
            robot.robotID = entity.robot_id
            robot.status = entity.status
            robot.version = entity.version
            robot.updatedAT = entity.updated_at
            robot.createdAT = entity.created_at
            robotList.add(robot)
            entity.menus?.forEach { entity1 ->
                val robotMenu = WKRobotMenu()
                robotMenu.cmd = entity1.cmd
                robotMenu.type = entity1.type
                robotMenu.remark = entity1.remark
                robotMenu.robotID = entity1.robot_id
                robotMenu.createdAT = entity1.created_at
                robotMenu.updatedAT = entity1.updated_at
                menus.add(robotMenu)
            }
        }
        // Menus and robot rows are both stored before the refresh is pushed, so listeners that
        // reload on the refresh see this batch.
        RobotDBManager.getInstance().saveOrUpdateRobotMenu(menus)
        RobotDBManager.getInstance().saveOrUpdateRobot(robotList)
        RobotFlowManager.pushRefreshRobotMenu("RobotSyncCoordinator.syncRobot")
    }

    // type 1 identifies robots by robot id, any other value by username
    suspend fun syncRobot(type: Int, list: List<WKRobotEntity>) {
        // Each entity becomes an object holding either robot_id or username, chosen by type, plus
        // its local version.
        val array = JsonArray()
        list.forEach { entity ->
            val jsonObject = JsonObject()
            if (type == 1) {
                jsonObject.addProperty("robot_id", entity.robot_id)
            } else {
                jsonObject.addProperty("username", entity.username)
            }
            jsonObject.addProperty("version", entity.version)
            array.add(jsonObject)
        }
        // On an error nothing is saved and no refresh is pushed. On success the database writes in
        // saveSyncedRobots run on the IO dispatcher, and a null data list is accepted there.
        when (val result = ApiCallExecutors.default.execute {
            RetrofitUtils.createService(WKRobotService::class.java).syncRobot(array)
        }) {
            is ApiResult.Success -> withContext(Dispatchers.IO) {
                saveSyncedRobots(result.data)
            }

            is ApiResult.Error -> Unit
        }
    }

    suspend fun syncRobotData(channel: WKChannel) {
        val list = withContext(Dispatchers.IO) { buildRobotEntities(channel) }
        // The list is empty when the channel is not flagged as a robot and is not a group with
        // stored members. In that case the network call is skipped.
        if (list.isEmpty()) return
        syncRobot(1, list)
    }
}
