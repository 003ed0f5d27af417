/*
 * Handles group-management commands that arrive as JSON. execute parses the body into
 * UpdateGroupMemberModel, gets the group id from extra via getGroupId, and dispatches on the
 * command name. Role and owner handlers write member fields through ChannelMembersDbManager and
 * emit a member refresh for each row it returns. Disband and recover handlers update conversation,
 * channel and message storage, then post a LiveEventBus event carrying the channel id. Command
 * names outside cmdTypes fall into the empty else and are ignored.
 */
package com.lorvevan.wukongim.kotlin.cmd.strategy.group

import com.obmeren.base.db.wkdb.flow.ChannelMemberFlowManager
import com.obmeren.base.db.wkdb.flow.ConversationFlowManager
import com.obmeren.base.db.wkdb.manager.channel.ChannelHelp
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.obmeren.base.db.wkdb.manager.channelMember.ChannelMembersDbManager
import com.obmeren.base.db.wkdb.manager.conversation.ConversationDbManager
import com.chat.api.entity.chanel.WKChannelType
import com.chat.api.entity.cmd.WKBaseCMDKt
import com.chat.base.util.WKGsonUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lorvevan.wukongim.entity.UpdateGroupMemberModel
import com.lorvevan.wukongim.kotlin.cmd.strategy.GroupBaseStrategy
import com.lorvevan.wukongim.kotlin.db.MsgDbManagerKt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class GroupStrategy : GroupBaseStrategy("subGroupAdmin") {
    val gson = WKGsonUtils.instance
    override suspend fun execute(cmd: String, json: JSONObject, extra: JSONObject, cmdEntity: WKBaseCMDKt?) {
        // The !! turns a null parse result into an exception, so execute stops before any handler
        // runs.
        val model = gson.fromJson(json.toString(), UpdateGroupMemberModel::class.java)!!
        val groupNo = getGroupId(extra)
        when (cmd) {
            "groupAdminAdd" -> handleGroupAdminAdd(groupNo, model)
            "groupAdminDeleted" -> handleGroupAdminDelete(groupNo, model)
            "groupOwnerTransfer" -> handleGroupOwnerTransfer(model)
            "groupOwnerDeleted" -> handleGroupOwnerDeleted(model)
            "groupAvatarUpdate" -> handleGroupAvatarUpdate(groupNo)
            "groupDisband" -> handelGroupDisband(extra)
            "groupDisbandRecover" -> handleGroupDisbandRecover(extra)
            else -> { }
        }
    }
    
    /**
     * These names match the when branches in execute one to one. A name added here without a
     * branch reaches the empty else and does nothing.
     */
    override val cmdTypes = listOf(
            "groupAdminAdd",               // 群管理员添加
            "groupAdminDeleted",           // 群管理员删除
            "groupOwnerTransfer",          // 群主转让
            "groupOwnerDeleted",           // 群主删除
            "groupAvatarUpdate",           // 群头像更新
            "groupDisband",                //解散群
            "groupDisbandRecover",        //恢复解散
    )
    /**
     * The channel id and type are parsed from extra, not from the command body. The delete push
     * runs only when updateDisbandStatus(…, 1) returns true. Marking the channel deleted and
     * soft-deleting its messages happen either way.
     */
    private suspend fun handelGroupDisband(json: JSONObject) {
        val disbandCmdModel = gson.fromJson(json.toString(), UpdateGroupMemberModel::class.java)!!

        if (ConversationDbManager.getInstance().updateDisbandStatus(disbandCmdModel.channel_id, disbandCmdModel.channel_type.toByte(), 1)) {
            ConversationFlowManager.pushDeleteConversation(disbandCmdModel.channel_id, disbandCmdModel.channel_type.toByte())
        }
        ChannelRepository.markChannelDeleted(disbandCmdModel.channel_id, disbandCmdModel.channel_type.toByte())

        MsgDbManagerKt.instance.softDeleteMessages(disbandCmdModel.channel_id, disbandCmdModel.channel_type.toByte())

        // The UI event is posted on the main dispatcher after all storage steps have finished.
        withContext(Dispatchers.Main) {
            //通知UI解散
            LiveEventBus.get<String>("群聊解散").post(disbandCmdModel.channel_id)
        }
    }

    private suspend fun handleGroupAvatarUpdate(groupNo: String) {
        withContext(Dispatchers.IO) {
            // The channel returned by updateChannelAvatarKey is passed straight to
            // notifyAvatarRefresh, so the refresh uses the updated key.
            val channel = ChannelHelp.updateChannelAvatarKey(
                channelID = groupNo,
                channelType = WKChannelType.GROUP,
                from = "handleGroupAvatarUpdate"
            )
            ChannelRepository.notifyAvatarRefresh(
                channel = channel,
                from = "handleGroupAvatarUpdate",
                scope = ChannelRepository.AvatarRefreshScope.GROUP
            )
        }
    }


    /**
     * This handler is not suspend and has no withContext, so its database writes run on whatever
     * dispatcher called execute. Unlike the transfer handler, it reads the group from
     * model.channel_id rather than model.param.channel_id.
     */
    private fun handleGroupOwnerDeleted(model: UpdateGroupMemberModel) {
        // Three separate updates run in order: old owner is_destroy set to "1", old owner role set
        // to "0", new owner role set to "1". A null result skips only the refresh for that one
        // update.
        val part = ChannelMembersDbManager.getInstance()
            .updateMemberField(
                model.channel_id, WKChannelType.GROUP, model.param.old_owner,
                "is_destroy", "1"
            )
        if (part != null) ChannelMemberFlowManager.emitRefreshChannelMember(part, true, "direct")

        val oldOwner = ChannelMembersDbManager.getInstance()
            .updateMemberField(
                model.channel_id, WKChannelType.GROUP, model.param.old_owner,
                "role", "0"
            )
        if (oldOwner != null) ChannelMemberFlowManager.emitRefreshChannelMember(oldOwner, true, "direct")

        val newOwner = ChannelMembersDbManager.getInstance()
            .updateMemberField(
                model.channel_id, WKChannelType.GROUP, model.param.new_owner,
                "role", "1"
            )
        if (newOwner != null) ChannelMemberFlowManager.emitRefreshChannelMember(newOwner, true,"direct")

    }
    
    /**
     * 处理群管理员添加
     */
    private suspend fun handleGroupAdminAdd(groupNo: String, model: UpdateGroupMemberModel) {
        withContext(Dispatchers.IO) {
            // Every uid gets the same model.param.role value. For example, uids [a, b] with role 1
            // writes "1" to both members and emits two refreshes. An empty uids list changes
            // nothing.
            for (uid in model.param.uids) {
                val part = ChannelMembersDbManager.getInstance()
                    .updateMemberField(groupNo, WKChannelType.GROUP, uid, "role", model.param.role.toString())
                if (part != null) ChannelMemberFlowManager.emitRefreshChannelMember(part, true, "direct")
            }
        }
    }
    
    /**
     * 处理群管理员删除
     */
    private suspend fun handleGroupAdminDelete(groupNo: String, model: UpdateGroupMemberModel) {
        withContext(Dispatchers.IO) {
            // This loop has the same body as the add handler. The role written comes entirely from
            // the payload, not from the command name.
            for (uid in model.param.uids) {
                val part = ChannelMembersDbManager.getInstance()
                    .updateMemberField(groupNo, WKChannelType.GROUP, uid, "role", model.param.role.toString())
                if (part != null) ChannelMemberFlowManager.emitRefreshChannelMember(part, true, "direct")
            }
        }
    }
    
    /**
     * 处理群主转让
     */
    private suspend fun handleGroupOwnerTransfer(model: UpdateGroupMemberModel) {
        withContext(Dispatchers.IO) {
            // The old owner is demoted to "0" before the new owner is set to "1". Each member's
            // refresh is emitted right after its own write.
            val oldOwner = ChannelMembersDbManager.getInstance()
                .updateMemberField(
                    model.param.channel_id, WKChannelType.GROUP,
                    model.param.old_owner, "role", "0"
                )
            if (oldOwner != null) ChannelMemberFlowManager.emitRefreshChannelMember(oldOwner, true, "direct")

            val newOwner = ChannelMembersDbManager.getInstance()
                .updateMemberField(
                    model.param.channel_id, WKChannelType.GROUP,
                    model.param.new_owner, "role", "1"
                )
            if (newOwner != null) ChannelMemberFlowManager.emitRefreshChannelMember(newOwner, true, "direct")

            // The new owner's uid is posted on the main dispatcher only after both role writes
            // have run.
            withContext(Dispatchers.Main) {
                LiveEventBus.get<String>("转移群主").post(model.param.new_owner)
            }
        }
    }


    /**
     * The whole body runs on the IO dispatcher, including the final event post. As in disband, the
     * id and type are parsed from extra.
     */
    private suspend fun handleGroupDisbandRecover(json: JSONObject) = withContext(Dispatchers.IO) {
        val disbandCmdModel = gson.fromJson(json.toString(), UpdateGroupMemberModel::class.java)!!

        // The disband status is reset to 0 unconditionally; no push depends on the result. The
        // channel is then restored and its messages are removed with hardDeleteMessages.
        ConversationDbManager.getInstance().updateDisbandStatus(disbandCmdModel.channel_id, disbandCmdModel.channel_type.toByte(), 0)
        ChannelRepository.restoreChannel(disbandCmdModel.channel_id, disbandCmdModel.channel_type.toByte())

        MsgDbManagerKt.instance.hardDeleteMessages(disbandCmdModel.channel_id, disbandCmdModel.channel_type.toByte())

        LiveEventBus.get<String>("群聊解散恢复").post(disbandCmdModel.channel_id)
    }
}
