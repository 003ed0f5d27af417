/*
 * Applies server commands about group members to the local database and then tells the UI. execute
 * sends each type in cmdTypes to one handler. Most handlers parse the JSON with the shared Gson
 * instance on the IO dispatcher. They then write one field of a member row, keyed by group channel
 * id, channel type 2 and uid, and emit the refreshed row through ChannelMemberFlowManager or post
 * a LiveEventBus event. Sign updates work differently: they are merged per uid in updateMap and
 * applied one second after the latest one arrives. The pending delayed job for each uid is kept in
 * timeoutMap so that a newer update can cancel it.
 */
package com.lorvevan.wukongim.kotlin.cmd.strategy.group

import com.obmeren.base.db.wkdb.flow.ChannelMemberFlowManager
import com.obmeren.base.db.wkdb.flow.ConversationFlowManager
import com.obmeren.base.db.wkdb.manager.channel.AvatarKeyManager
import com.obmeren.base.db.wkdb.manager.channel.ChannelDBManager
import com.obmeren.base.db.wkdb.manager.channel.ChannelDBManagerKt
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMemberDbKt
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManagerKt
import com.obmeren.base.db.wkdb.manager.conversation.ConversationDbManagerKt
import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager
import com.chat.api.entity.channelmember.WKChannelMember
import com.chat.api.entity.cmd.WKBaseCMDKt
import com.chat.api.net.NetworkRuntime
import com.chat.api.service.UserService
import com.chat.base.base.BaseResponse
import com.chat.base.util.WKGsonUtils
import com.google.gson.JsonArray
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lorvevan.wukongim.entity.GroupMemberSignUpdate
import com.lorvevan.wukongim.entity.RemoveMembersCMD
import com.lorvevan.wukongim.entity.UpdateGroupMemberModel
import com.lorvevan.wukongim.entity.UpdateUserModel
import com.lorvevan.wukongim.entity.UpdateGroupMemberModelKt
import com.lorvevan.wukongim.kotlin.cmd.strategy.GroupBaseStrategy
import com.lorvevan.wukongim.kotlin.db.MsgDbManagerKt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import timber.log.Timber
import java.util.concurrent.ConcurrentHashMap

class GroupMemberStrategy : GroupBaseStrategy("subGroupMember") {

    /**
     * Every entry has a matching branch in execute; a type listed here without a branch would fall
     * through the when and do nothing.
     */
    override val cmdTypes = listOf(
        "groupMemberAdd",
        "groupMemberRemove",
        "groupMemberRemoved",
        "groupMemberExit",
        "groupMemberNameUpdate",
        "groupMemberRemarkUpdate",
        "groupMemberAvatarUpdate",
        "groupMemberSignUpdate",
        "groupMemberBanUpdate",
        "groupMemberForbiddenUpdate",
        "groupMemberVipUpdate",
        "groupBlacklistUpdate",
        "syncInvalidUids"
    )

    /**
     * Holds the pending sign update for each uid, which handelGroupMemberSignUpdate merges and
     * groupMemberSignUpdate consumes; it is a concurrent map because the handler and the delayed
     * job can touch the same key at once.
     */
    private val updateMap = ConcurrentHashMap<String, GroupMemberSignUpdate>()
    /**
     * Holds the delayed apply job for each uid; each new sign update cancels and replaces it, and
     * it is removed together with the updateMap entry once that exact update has been applied.
     */
    private val timeoutMap = ConcurrentHashMap<String, Job>()


    override suspend fun execute(
        cmdType: String, jsonParam: JSONObject, cmdObject: JSONObject, baseCmd: WKBaseCMDKt?
    ) {
        // A handler receives either jsonParam or the whole cmdObject, depending on where its
        // fields sit; an unknown cmdType matches no branch and is ignored. The BaseResponse
        // returned by the syncInvalidUids handler is discarded here.
        when (cmdType) {
            "groupMemberExit" -> handelGroupMemberExit(jsonParam)
            "groupMemberNameUpdate" -> handelGroupMemberNameUpdate(jsonParam)
            "groupMemberAvatarUpdate" -> handelGroupMemberAvatarUpdate(jsonParam)
            "groupMemberRemarkUpdate" -> handelGroupMemberRemarkUpdate(jsonParam)
            "groupBlacklistUpdate" -> handelGroupBlacklistUpdate(cmdObject)
            "groupMemberForbiddenUpdate" -> handelGroupMemberForbiddenUpdate(jsonParam)
            "groupMemberSignUpdate" -> handelGroupMemberSignUpdate(jsonParam)
            "groupMemberVipUpdate" -> handelGroupMemberVipUpdate(jsonParam)
            "groupMemberBanUpdate" -> groupMemberBanUpdate(jsonParam)
            "syncInvalidUids" -> handelGroupMemberSyncInvalidUids(cmdObject)
            "groupMemberAdd" -> handleMemberAdd(getGroupId(cmdObject))
            "groupMemberRemove" -> handleMemberRemove(cmdObject)
            "groupMemberRemoved" -> handleMemberRemoved(jsonParam)
        }
    }

    /**
     * Every handler deserializes by calling toString() on the JSONObject and passing it to
     * fromJson, and the !! makes a null result throw.
     */
    val gson = WKGsonUtils.instance

    /**
     * Stores user_status as text (for example 1 becomes "1") in the member row, emits the updated
     * row and posts the handler name to refresh_chat_list; a payload without a uid returns before
     * any write.
     */
    private suspend fun groupMemberBanUpdate(jsonParam: JSONObject) {
        withContext(Dispatchers.IO) {
            val banBean = gson.fromJson(jsonParam.toString(), UpdateGroupMemberModel::class.java)!!
            if (banBean.param.uid.isNullOrBlank()) {
                return@withContext
            }
            val updatedMember =
                ChannelMembersDbManager.getInstanceDelegate().updateMemberField(
                    banBean.param.channel_id,
                    2,
                    banBean.param.uid,
                    "user_status",
                    banBean.param.user_status.toString()
                )
            updatedMember?.let {
                ChannelMemberFlowManager.emitRefreshChannelMember(it, true, "direct")
            }
            LiveEventBus.get<Any>("refresh_chat_list").post("groupMemberBanUpdate")
        }
    }

    /**
     * Applies the merged pending update for uid to every member row of that uid and to the channel
     * whose id is the uid (type 1), then re-reads the member in update.channelId and that channel
     * and emits both on Main. When nothing is pending it returns at once, so the VIP handler's
     * direct call only does work if a sign update is waiting. It does not switch dispatcher
     * itself, so the database calls run on the caller's dispatcher, which is IO for both callers
     * here.
     */
    suspend fun groupMemberSignUpdate(uid: String) {
        Timber.tag("CMD").d("Processing update for uid: $uid")

        val update = updateMap[uid] ?: return
        try {
            ChannelMembersDbManagerKt.instance.updateSignLists(
                memberUid = uid,
                signList = update.signList,
                signListV2 = update.signListV2
            )

            ChannelRepository.updateSignList(
                channelID = uid,
                channelType = 1,
                signList = update.signList,
                signListV2 = update.signListV2
            )

            // 准备UI更新数据
            val updatedMember =
                ChannelMembersDbManager.getInstanceDelegate().queryMember(
                    update.channelId,
                    2,
                    uid
                )
            val updatedChannel = ChannelDBManager.getInstance().queryChannel(uid, 1)

            // Only the UI notifications are moved to Main; the two reads above come first so that
            // their results can be emitted together.
            withContext(Dispatchers.Main) {
                updatedMember?.let {
                    ChannelMemberFlowManager.emitRefreshChannelMember(
                        it,
                        true,
                        "groupMemberSignUpdate"
                    )
                } ?: Timber.tag("CMD").w("Channel member not found for $uid")

                updatedChannel?.let {
                    ChannelRepository.notifyChannelRefresh(it, true, "groupMemberSignUpdate")
                    ChannelRepository.refreshChannel(it.channelID, it.channelType, 0)
                } ?: Timber.tag("CMD").w("Channel not found for $uid")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Timber.tag("CMD").e(e, "Error handling group member update")
        } finally {
            // 安全地清理映射
            if (updateMap.remove(uid, update)) {
                timeoutMap.remove(uid)
            }
        }
    }

    private suspend fun handelGroupBlacklistUpdate(jsonObject: JSONObject) {
        withContext(Dispatchers.IO) {
            val param = gson.fromJson(jsonObject.toString(), UpdateGroupMemberModel.Param::class.java)!!
            // Each uid gets its own status write and emit; the single chat-list refresh is posted
            // only after the loop.
            for (uid in param.uids) {
                val updatedMember =
                    ChannelMembersDbManager.getInstanceDelegate().updateMemberField(
                        param.channel_id,
                        2,
                        uid,
                        "status",
                        param.status.toString()
                    )
                updatedMember?.let {
                    ChannelMemberFlowManager.emitRefreshChannelMember(it, true, "direct")
                }
            }

            LiveEventBus.get<Any>("refresh_chat_list").post("handelGroupBlacklistUpdate")
        }
    }

    private suspend fun handelGroupMemberAvatarUpdate(json: JSONObject) {
        withContext(Dispatchers.IO) {
            val uid = json.optString("uid")
            if (uid.isBlank()) return@withContext

            // The command carries no key, so a new one is generated and that same key is written
            // to every member row of the uid and to the uid's type 1 channel if it exists.
            val newKey = AvatarKeyManager.generateAvatarKey()
            ChannelMembersDbManagerKt.instance.updateAvatarCacheKey(uid, newKey)

            ChannelDBManagerKt.instance.queryChannel(uid, 1)?.let {
                it.avatarCacheKey = newKey
                ChannelRepository.saveChannel(it, true, "handelGroupMemberAvatarUpdate")
            }

            ChannelMembersDbManagerKt.instance.getMembersByUid(uid).let { members ->
                members.forEachIndexed { i, member ->
                    member.memberAvatarCacheKey = newKey
                    ChannelMemberFlowManager.emitRefreshChannelMember(
                        member,
                        i == members.lastIndex,
                        "handelGroupMemberAvatarUpdate"
                    )
                }
            }
        }
    }

    private suspend fun handelGroupMemberExit(jsonObject: JSONObject) {
        withContext(Dispatchers.IO) {
            val bean = gson.fromJson(jsonObject.toString(), UpdateGroupMemberModel::class.java)!!
            // An exit writes is_deleted from the payload into the member row instead of deleting
            // the row.
            if (bean.param.uid.isNullOrBlank()) return@withContext

            val updatedMember =
                ChannelMembersDbManager.getInstanceDelegate().updateMemberField(
                    bean.param.channel_id,
                    2,
                    bean.param.uid,
                    "is_deleted",
                    bean.param.is_deleted.toString()
                )
            updatedMember?.let {
                ChannelMemberFlowManager.emitRefreshChannelMember(it, true, "direct")
            }
        }
    }

    private suspend fun handelGroupMemberForbiddenUpdate(jsonObject: JSONObject) {
        withContext(Dispatchers.IO) {
            val bean =
                gson.fromJson(jsonObject.toString(), UpdateGroupMemberModel::class.java)!!
            if (bean.param.uid.isNullOrBlank()) return@withContext

            val updatedMember =
                ChannelMembersDbManager.getInstanceDelegate().updateMemberField(
                    bean.param.channel_id,
                    2,
                    bean.param.uid,
                    "forbidden_expiration_time",
                    bean.param.forbidden_expire_time.toString()
                )
            updatedMember?.let {
                ChannelMemberFlowManager.emitRefreshChannelMember(it, true, "direct")
            }
            // Unlike the ban and blacklist handlers, this posts the group channel id rather than
            // the handler name as the refresh payload.
            val cmdKey = bean.param.channel_id
            LiveEventBus.get<Any>("refresh_chat_list").post(cmdKey)
        }
    }

    private suspend fun handelGroupMemberNameUpdate(jsonObject: JSONObject) {
        withContext(Dispatchers.IO) {
            val bean = gson.fromJson(jsonObject.toString(), UpdateGroupMemberModel::class.java)!!
            if (bean.param.uid.isNullOrBlank()) return@withContext

            val updatedMember =
                ChannelMembersDbManager.getInstanceDelegate().updateMemberField(
                    bean.param.channel_id,
                    2,
                    bean.param.uid,
                    "member_name",
                    bean.param.name
                )
            updatedMember?.let {
                ChannelMemberFlowManager.emitRefreshChannelMember(it, true, "direct")
            }
        }
    }

    private suspend fun handelGroupMemberRemarkUpdate(jsonObject: JSONObject) {
        withContext(Dispatchers.IO) {
            val bean =
                gson.fromJson(jsonObject.toString(), UpdateGroupMemberModel::class.java)!!
            if (bean.param.uid.isNullOrBlank()) return@withContext

            val updatedMember =
                ChannelMembersDbManager.getInstanceDelegate().updateMemberField(
                    bean.param.channel_id,
                    2,
                    bean.param.uid,
                    "member_remark",
                    bean.param.remark
                )

            updatedMember?.let {
                ChannelMemberFlowManager.emitRefreshChannelMember(it, true, "direct")
            }
        }
    }

    private suspend fun handelGroupMemberSignUpdate(jsonObject: JSONObject) {
        withContext(Dispatchers.IO) {
            val bean =
                gson.fromJson(jsonObject.toString(), UpdateGroupMemberModel::class.java)!!

            val update = UpdateGroupMemberModelKt.toGroupMemberSignUpdateOrNull(bean)
            if (update == null) {
                Timber.tag("CMD").w(
                    "Skip group member sign update with missing uid or sign lists channelId=%s",
                    bean.channel_id
                )
                return@withContext
            }
            val uid = update.uid

            // compute runs atomically for the key, so several sign commands for one uid that
            // arrive within the delay are folded into a single pending update.
            updateMap.compute(uid) { _, existing ->
                update.merge(existing)
            }

            //如果之前有定时器，取消
            timeoutMap[update.uid]?.cancel()

            // 1秒后执行
            val job = launch {
                // launch creates a child of this withContext scope, so the handler suspends until
                // the job finishes or is cancelled by a newer update; a caller whose job was
                // cancelled returns without writing.
                delay(1000)
                groupMemberSignUpdate(uid)
            }
            timeoutMap[update.uid] = job
        }
    }

    private suspend fun handelGroupMemberSyncInvalidUids(cmdObject: JSONObject): BaseResponse {
        return withContext(Dispatchers.IO) {
            val gson = WKGsonUtils.instance
            val updateUserModel = gson.fromJson(cmdObject.toString(), UpdateUserModel::class.java)!!
            // The same three uid lists are written to the "channel" table and then to
            // "channel_members": blacklisted uids get 1, banned uids get user status 0 and
            // destroyed uids get 1.
            ChannelMemberDbKt.instance.updateBlacklist(updateUserModel.blacklist_uids, 1, "channel")
            ChannelMemberDbKt.instance.updateUserStatus(updateUserModel.banned_uids, 0, "channel")
            ChannelMemberDbKt.instance.updateIsDestroyStatus(
                updateUserModel.destroyed_uids, 1, "channel"
            )
            ChannelMemberDbKt.instance.updateBlacklist(updateUserModel.blacklist_uids, 1, "channel_members")
            ChannelMemberDbKt.instance.updateUserStatus(updateUserModel.banned_uids, 0, "channel_members")
            ChannelMemberDbKt.instance.updateIsDestroyStatus(
                updateUserModel.destroyed_uids, 1, "channel_members"
            )
            // The completion call is sent with an empty JsonArray only after all six writes, and
            // its response becomes this method's result.
            val userService = NetworkRuntime.createService(UserService::class.java)
            val jsonArray = JsonArray()
            userService.syncInvalidUidsDone(jsonArray)
        }
    }

    private suspend fun handelGroupMemberVipUpdate(jsonParam: JSONObject) {
        withContext(Dispatchers.IO) {
            val bean = gson.fromJson(jsonParam.toString(), UpdateGroupMemberModel::class.java)!!
            // uid is read from the top-level "uid" key rather than bean.param, and optString gives
            // an empty string when the key is absent; a missing vip or vip_expire falls back to 0
            // or 0L.
            val uid = jsonParam.optString("uid")
            val vip = bean.vip ?: 0
            val vipExpire = bean.vip_expire ?: 0L
            ChannelMembersDbManagerKt.instance.updateVip(vip, vipExpire, uid)
            // 推送手动推送UI
            groupMemberSignUpdate(uid)
            // After the direct sign call, every member row of the uid is re-read and emitted, with
            // true only on the last one.
            ChannelMembersDbManagerKt.instance.getMembersByUid(uid).let { members ->
                members.forEachIndexed { i, member ->
                    ChannelMemberFlowManager.emitRefreshChannelMember(
                        member,
                        i == members.lastIndex,
                        "handelGroupMemberVipUpdate"
                    )
                }
            }
        }
    }

    private fun handleMemberAdd(groupId: String?) {
        // The group id from getGroupId may be null and is posted unchanged.
        LiveEventBus.get<Any>("添加群成员").post(groupId)
    }

    private suspend fun handleMemberRemove(cmdObject: JSONObject) {
        withContext(Dispatchers.IO) {
            val removeMembersCMD =
                gson.fromJson(cmdObject.toString(), RemoveMembersCMD::class.java)!!
            // Each row holds only the key columns and isDeleted = 1. upsertMembers writes all of
            // them in one call, and the same list is then emitted as removed.
            val wkChannelMembers = removeMembersCMD.uids.map { uid ->
                WKChannelMember().apply {
                    this.isDeleted = 1
                    this.channelID = removeMembersCMD.channel_id
                    this.channelType = 2
                    this.memberUID = uid
                }
            }

            // 批量写入删除标记后推送成员移除
            ChannelMembersDbManager.getInstanceDelegate().upsertMembers(wkChannelMembers)
            ChannelMemberFlowManager.emitRemoveChannelMembers(
                wkChannelMembers,
                "ChannelMemberFlowManager.pushRemoveChannelMembers"
            )
        }
    }

    /**
     * Compares the group's highest local message seq with param.max_msg_seq. When the local seq is
     * not newer, the channel is flagged deleted and its conversation is removed, and on Main the
     * channel id is posted to close the chat and the deletion is pushed. Local messages are
     * cleared in either case.
     */
    private suspend fun handleMemberRemoved(jsonObject: JSONObject) {
        withContext(Dispatchers.IO) {
            val updateGroupMemberModel = gson.fromJson(jsonObject.toString(), UpdateGroupMemberModel::class.java)!!
            // The top-level channel fields are filled from param, with the type fixed at 2, so the
            // rest of the method reads them from one place.
            updateGroupMemberModel.channel_id = updateGroupMemberModel.param.channel_id
            updateGroupMemberModel.channel_type = 2
            val maxMessageSeq = MsgDbManager.getInstance().getMaxMessageSeq(updateGroupMemberModel.channel_id,
                2)

            // For example, a local max of 120 against a payload max of 150 passes (120 <= 150) and
            // the group is removed, while a local max of 160 keeps the channel and conversation.
            if (maxMessageSeq <= updateGroupMemberModel.param.max_msg_seq){
                ChannelRepository.updateDeleteFlag(updateGroupMemberModel.channel_id, 2, 1)
                ConversationDbManagerKt.getInstance().deleteConversation(updateGroupMemberModel.channel_id, 2)

                withContext(Dispatchers.Main){
                    LiveEventBus.get<Any>("关闭ChatActivity").post(updateGroupMemberModel.channel_id)
                    ConversationFlowManager.pushDeleteConversation(
                        updateGroupMemberModel.channel_id,
                        2
                    )
                }
            }

            // With a local max of 120, clearFromMsgSeq runs from seq 120; when the max is 0 or
            // below, softDeleteMessages is used instead.
            if(maxMessageSeq > 0){
                MsgDbManagerKt.instance.clearFromMsgSeq(updateGroupMemberModel.channel_id, 2, maxMessageSeq.toLong())
            }else{
                MsgDbManagerKt.instance.softDeleteMessages(updateGroupMemberModel.channel_id, 2)
            }
        }
    }
}
