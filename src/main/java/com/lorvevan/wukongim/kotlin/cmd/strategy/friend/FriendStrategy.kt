package com.lorvevan.wukongim.kotlin.cmd.strategy.friend

import android.content.Intent
import com.obmeren.base.db.db.ApplyDBKt
import com.obmeren.base.db.db.WKContactsDB
import com.obmeren.base.db.wkdb.manager.channel.ChannelRepository
import com.chat.api.entity.chanel.WKChannelType
import com.chat.api.entity.cmd.WKBaseCMDKt
import com.chat.api.entity.friend.NewFriendEntity
import com.chat.base.base.BaseApp
import com.chat.base.notifycation.PushNotificationHelper
import com.chat.base.util.FriendApplyTraceLogger
import com.chat.base.util.SPUtils
import com.chat.base.util.UserSpUtils
import com.chat.base.util.VerCodeSpUtil
import com.chat.base.util.WKGsonUtils
import com.chat.base.util.WKTimeUtils
import com.chat.uikit.R
import com.chat.uikit.contacts.NewFriendsActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lorvevan.wukongim.kotlin.cmd.strategy.FriendBaseStrategy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Handles the friend-related commands registered under "subFriend"; each handler keeps the local
 * apply record for one uid in step with the command.
 */
class FriendStrategy : FriendBaseStrategy("subFriend") {
    /**
     * Every name here needs a matching branch in execute; a listed name without one is accepted
     * and then silently does nothing.
     */
    override val cmdTypes: List<String> = listOf(
        "syncFriendRequestNum",
        "friendApply",
        "friendApplyExpires",
        "friendRefuse",
        "friendInitiateRefuse",
        "friendAccept",
        "friendRequest",
        "friendRequestAutoAccept",
        "friendVerificationAutoAccept",
        "friendDeleted"
    )

    val gson = WKGsonUtils.instance

    /**
     * Commands not matched by the when are dropped without error.
     */
    override suspend fun execute(cmd: String, rawJson: JSONObject, jsonParam: JSONObject, cmdKt: WKBaseCMDKt?) {
        when (cmd) {
            "syncFriendRequestNum" -> handleSyncFriendRequestNum()
            "friendApply" -> handelFriendApply(jsonParam)
            "friendApplyExpires" -> handelFriendApplyExpires(jsonParam)
            "friendInitiateRefuse", "friendRefuse" -> handelFriendRefuse(jsonParam)
            "friendAccept" -> handelFriendAccept(jsonParam, cmdKt)
            "friendRequest" -> handelFriendRequest(jsonParam)
            "friendRequestAutoAccept", "friendVerificationAutoAccept" -> handelFriendRequestAuto(cmd, jsonParam, cmdKt)
            "friendDeleted" -> handelFriendDeleted(jsonParam)
        }
    }

    /**
     * Resets the per-user unread new-friend counter to 0; the other handlers only add to it.
     */
    private fun handleSyncFriendRequestNum() {
        SPUtils.put(UserSpUtils.uid + "_new_friend_count", 0)
        LiveEventBus.get<Any>("wk_refresh_mailList").post(true)
    }

    /**
     * A friendApply without "uid" changes nothing and posts no refresh.
     */
    private suspend fun handelFriendApply(jsonParam: JSONObject) {
        withContext(Dispatchers.IO) {
            if (jsonParam.has("uid")) {
                val newFriendEntity = WKGsonUtils.instance.fromJson(jsonParam.toString(), NewFriendEntity::class.java)!!
                FriendApplyTraceLogger.d(
                    "cmd.friendApply.received ${receivedMeta(jsonParam)} ${FriendApplyTraceLogger.applySummary(newFriendEntity.uid, newFriendEntity.status, newFriendEntity.token, newFriendEntity.created_at)}"
                )
                val apply = ApplyDBKt.queryWithUid(newFriendEntity.uid)
                // A missing row and a row whose uid is null or empty are both treated as absent,
                // so either case inserts a new record.
                if (apply?.uid.isNullOrEmpty()) {
                    FriendApplyTraceLogger.d(
                        "cmd.friendApply.insertNew action=insertIncoming ${FriendApplyTraceLogger.applySummary(newFriendEntity.uid, newFriendEntity.status, newFriendEntity.token, newFriendEntity.created_at)}"
                    )
                    ApplyDBKt.insert(newFriendEntity)
                } else {
                    // The stored token is kept here; only status, created_at and remark come from
                    // the incoming payload.
                    FriendApplyTraceLogger.d(
                        "cmd.friendApply.updateExisting action=keepExistingToken before=${FriendApplyTraceLogger.applySummary(apply!!.uid, apply.status, apply.token, apply.created_at)} incoming=${FriendApplyTraceLogger.applySummary(newFriendEntity.uid, newFriendEntity.status, newFriendEntity.token, newFriendEntity.created_at)}"
                    )
                    apply?.status = newFriendEntity.status
                    apply?.created_at = newFriendEntity.created_at
                    apply?.remark = newFriendEntity.remark
                    if (apply != null) {
                        ApplyDBKt.update(apply)
                    }
                }
                VerCodeSpUtil.INSTANCE.saveVerCode(newFriendEntity.uid, newFriendEntity.vercode)
                LiveEventBus.get<Any>("refresh_apply_friend").post(true)
            }
        }
    }

    /**
     * On insert, created_at is the local time; on update, only status changes and created_at,
     * token and remark keep their stored values.
     */
    private suspend fun handelFriendApplyExpires(jsonParam: JSONObject) {
        withContext(Dispatchers.IO) {
            if (jsonParam.has("uid")) {
                val newFriendEntity = WKGsonUtils.instance.fromJson(jsonParam.toString(), NewFriendEntity::class.java)!!
                FriendApplyTraceLogger.d(
                    "cmd.friendApplyExpires.received ${receivedMeta(jsonParam)} ${FriendApplyTraceLogger.applySummary(newFriendEntity.uid, newFriendEntity.status, newFriendEntity.token, newFriendEntity.created_at)}"
                )
                val apply = ApplyDBKt.queryWithUid(newFriendEntity.uid)
                if (apply?.uid.isNullOrEmpty()) {
                    FriendApplyTraceLogger.d(
                        "cmd.friendApplyExpires.insertNew action=insertIncoming ${FriendApplyTraceLogger.applySummary(newFriendEntity.uid, newFriendEntity.status, newFriendEntity.token, newFriendEntity.created_at)}"
                    )
                    newFriendEntity.created_at = WKTimeUtils.getInstance().nowDateTime
                    ApplyDBKt.insert(newFriendEntity)
                } else {
                    FriendApplyTraceLogger.d(
                        "cmd.friendApplyExpires.updateExisting action=keepExistingToken before=${FriendApplyTraceLogger.applySummary(apply!!.uid, apply.status, apply.token, apply.created_at)} incoming=${FriendApplyTraceLogger.applySummary(newFriendEntity.uid, newFriendEntity.status, newFriendEntity.token, newFriendEntity.created_at)}"
                    )
                    apply?.status = newFriendEntity.status
                    if (apply != null) {
                        ApplyDBKt.update(apply)
                    }
                }
                LiveEventBus.get<Any>("refresh_apply_friend").post(true)
            }
        }
    }

    private fun handelFriendDeleted(jsonParam: JSONObject) {
        if (jsonParam.has("uid")) {
            LiveEventBus.get<Any>("sync_friend").post(true)
        }
    }

    /**
     * friendRefuse and friendInitiateRefuse share this path. Token and created_at stay as stored;
     * status and remark are overwritten.
     */
    private suspend fun handelFriendRefuse(jsonParam: JSONObject) {
        withContext(Dispatchers.IO) {
            if (jsonParam.has("uid")) {
                val newFriendEntity = WKGsonUtils.instance.fromJson(jsonParam.toString(), NewFriendEntity::class.java)!!
                FriendApplyTraceLogger.d(
                    "cmd.friendRefuse.received ${receivedMeta(jsonParam)} ${FriendApplyTraceLogger.applySummary(newFriendEntity.uid, newFriendEntity.status, newFriendEntity.token, newFriendEntity.created_at)}"
                )
                val apply = ApplyDBKt.queryWithUid(newFriendEntity.uid)
                if (apply?.uid.isNullOrEmpty()) {
                    FriendApplyTraceLogger.d(
                        "cmd.friendRefuse.insertNew action=insertIncoming ${FriendApplyTraceLogger.applySummary(newFriendEntity.uid, newFriendEntity.status, newFriendEntity.token, newFriendEntity.created_at)}"
                    )
                    newFriendEntity.created_at = WKTimeUtils.getInstance().nowDateTime
                    ApplyDBKt.insert(newFriendEntity)
                } else {
                    FriendApplyTraceLogger.d(
                        "cmd.friendRefuse.updateExisting action=keepExistingToken before=${FriendApplyTraceLogger.applySummary(apply!!.uid, apply.status, apply.token, apply.created_at)} incoming=${FriendApplyTraceLogger.applySummary(newFriendEntity.uid, newFriendEntity.status, newFriendEntity.token, newFriendEntity.created_at)}"
                    )
                    apply?.status = newFriendEntity.status
                    apply?.remark = newFriendEntity.remark
                    if (apply != null) {
                        ApplyDBKt.update(apply)
                    }
                }

                // The stored value is read as Number so both Int and Long work. Read and write are
                // separate calls, so the increment is not atomic. Example: a stored 2 becomes 3.
                val newFriendCount = (SPUtils.get(UserSpUtils.uid + "_new_friend_count", 0) as Number).toInt()
                SPUtils.put(UserSpUtils.uid + "_new_friend_count", newFriendCount + 1)
                LiveEventBus.get<Any>("wk_refresh_mailList").post(true)
                LiveEventBus.get<Any>("refresh_apply_friend").post(true)
            }
        }
    }

    /**
     * Posts sync_friend before the apply record is touched, so listeners may sync before status is
     * set to 1.
     */
    private suspend fun handelFriendAccept(jsonParam: JSONObject, cmdKt: WKBaseCMDKt?) {
        withContext(Dispatchers.IO) {
            if (jsonParam.has("uid")) {
                LiveEventBus.get<Any>("sync_friend").post(true)
                val uid = jsonParam.optString("uid")
                val apply = ApplyDBKt.queryWithUid(uid)
                // With no local apply record, nothing is inserted and the counter is not raised;
                // the follow and channel updates below still run.
                if (apply != null) {
                    FriendApplyTraceLogger.d(
                        "cmd.friendAccept.updateExisting action=setAccept before=${FriendApplyTraceLogger.applySummary(apply.uid, apply.status, apply.token, apply.created_at)}"
                    )
                    apply.status = 1
                    ApplyDBKt.update(apply)
                    val newFriendCount = (SPUtils.get(UserSpUtils.uid + "_new_friend_count", 0) as Number).toInt()
                    SPUtils.put(UserSpUtils.uid + "_new_friend_count", newFriendCount + 1)
                    LiveEventBus.get<Any>("wk_refresh_mailList").post(true)
                    LiveEventBus.get<Any>("refresh_apply_friend").post(true)
                }
                // Follow is set whether or not an apply record exists.
                WKContactsDB.updateFollow(uid, 1)

                if (cmdKt != null) {
                    // channel_id is overwritten with the accepted uid before the command is posted
                    // to friend_accept listeners.
                    cmdKt.channel_id = uid
                    LiveEventBus.get<Any>("friend_accept").post(cmdKt)
                }

                var wkChannel = ChannelRepository.setChannelField(uid, WKChannelType.PERSONAL, "follow", 1)
                // If setChannelField returns null, the cached channel is loaded instead, so
                // notifyChannelRefresh always gets a value.
                wkChannel = wkChannel ?: ChannelRepository.getChannel(uid, WKChannelType.PERSONAL)
                ChannelRepository.notifyChannelRefresh(wkChannel, true, "handelFriendAccept")
            }
        }
    }

    /**
     * Unlike the other handlers, this one has no "uid" check: a payload without uid still reaches
     * the query, the counter and the notification.
     */
    private suspend fun handelFriendRequest(jsonParam: JSONObject) {
        withContext(Dispatchers.IO) {
            val newFriendEntity = WKGsonUtils.instance.fromJson(jsonParam.toString(), NewFriendEntity::class.java)!!
            FriendApplyTraceLogger.d(
                "cmd.friendRequest.received ${receivedMeta(jsonParam)} ${FriendApplyTraceLogger.applySummary(newFriendEntity.uid, newFriendEntity.status, newFriendEntity.token, newFriendEntity.created_at)}"
            )
            val apply = ApplyDBKt.queryWithUid(newFriendEntity.uid)
            if (apply?.uid.isNullOrEmpty()) {
                FriendApplyTraceLogger.d(
                    "cmd.friendRequest.insertNew action=insertIncoming ${FriendApplyTraceLogger.applySummary(newFriendEntity.uid, newFriendEntity.status, newFriendEntity.token, newFriendEntity.created_at)}"
                )
                newFriendEntity.created_at = WKTimeUtils.getInstance().nowDateTime
                ApplyDBKt.insert(newFriendEntity)
            } else {
                // The incoming token replaces the stored one, and created_at is reset to local
                // receipt time, so a repeated request moves to now.
                FriendApplyTraceLogger.d(
                    "cmd.friendRequest.updateExisting action=copyIncomingToken before=${FriendApplyTraceLogger.applySummary(apply!!.uid, apply.status, apply.token, apply.created_at)} incoming=${FriendApplyTraceLogger.applySummary(newFriendEntity.uid, newFriendEntity.status, newFriendEntity.token, newFriendEntity.created_at)}"
                )
                apply?.status = newFriendEntity.status
                apply?.token = newFriendEntity.token
                apply?.remark = newFriendEntity.remark
                apply?.created_at = WKTimeUtils.getInstance().nowDateTime
                if (apply != null) {
                    ApplyDBKt.update(apply)
                }
            }
            // The verification code is saved for every request, on insert and update alike.
            VerCodeSpUtil.INSTANCE.saveVerCode(newFriendEntity.uid, newFriendEntity.vercode)

            val newFriendCount = (SPUtils.get(UserSpUtils.uid + "_new_friend_count", 0) as Number).toInt()
            SPUtils.put(UserSpUtils.uid + "_new_friend_count", newFriendCount + 1)
            LiveEventBus.get<Any>("wk_refresh_mailList").post(true)

            val context = BaseApp.context
            val intent = Intent(context, NewFriendsActivity::class.java)
            // A fixed notification id, 1001, is passed for every friend request.
            PushNotificationHelper.notifyMessage(
                context,
                intent,
                1001,
                context.getString(R.string.new_friends),
                "你收到一条新的好友申请",
                false
            )
        }
    }

    /**
     * Both auto-accept commands share this path. There is no "uid" check, and sync_friend is
     * posted before the record is read.
     */
    private suspend fun handelFriendRequestAuto(cmd: String, jsonParam: JSONObject, cmdKt: WKBaseCMDKt?) {
        withContext(Dispatchers.IO) {
            LiveEventBus.get<Any>("sync_friend").post(true)
            val newFriendEntity = WKGsonUtils.instance.fromJson(jsonParam.toString(), NewFriendEntity::class.java)!!
            FriendApplyTraceLogger.d(
                "cmd.$cmd.received ${receivedMeta(jsonParam)} ${FriendApplyTraceLogger.applySummary(newFriendEntity.uid, newFriendEntity.status, newFriendEntity.token, newFriendEntity.created_at)}"
            )
            val apply = ApplyDBKt.queryWithUid(newFriendEntity.uid)
            if (apply?.uid.isNullOrEmpty()) {
                FriendApplyTraceLogger.d(
                    "cmd.$cmd.insertNew action=insertIncoming ${FriendApplyTraceLogger.applySummary(newFriendEntity.uid, newFriendEntity.status, newFriendEntity.token, newFriendEntity.created_at)}"
                )
                newFriendEntity.created_at = WKTimeUtils.getInstance().nowDateTime
                ApplyDBKt.insert(newFriendEntity)
            } else {
                // The token is cleared to "" because the request needs no manual acceptance;
                // status and remark come from the payload.
                FriendApplyTraceLogger.d(
                    "cmd.$cmd.updateExisting action=clearToken before=${FriendApplyTraceLogger.applySummary(apply!!.uid, apply.status, apply.token, apply.created_at)} incoming=${FriendApplyTraceLogger.applySummary(newFriendEntity.uid, newFriendEntity.status, newFriendEntity.token, newFriendEntity.created_at)}"
                )
                apply?.status = newFriendEntity.status
                apply?.token = ""
                apply?.remark = newFriendEntity.remark
                apply?.created_at = WKTimeUtils.getInstance().nowDateTime
                if (apply != null) {
                    ApplyDBKt.update(apply)
                }
            }

            LiveEventBus.get<Any>("wk_refresh_mailList").post(true)
            LiveEventBus.get<Any>("refresh_apply_friend").post(true)

            // Only friendVerificationAutoAccept notifies friend_accept, and unlike
            // handelFriendAccept it posts cmdKt without setting channel_id.
            if (cmd == "friendVerificationAutoAccept" && cmdKt != null) {
                LiveEventBus.get<Any>("friend_accept").post(cmdKt)
            }
        }
    }
    /**
     * Logs only key names, never their values. Example: {"uid":..,"token":..} gives "[uid,
     * token]".
     */
    private fun paramKeys(jsonParam: JSONObject): String {
        val keys = mutableListOf<String>()
        val iterator = jsonParam.keys()
        while (iterator.hasNext()) {
            keys.add(iterator.next())
        }
        return keys.joinToString(prefix = "[", postfix = "]")
    }

    /**
     * Shows whether uid and token were present, so a payload missing either can be traced in the
     * log.
     */
    private fun receivedMeta(jsonParam: JSONObject): String {
        return "hasUid=${jsonParam.has("uid")} hasToken=${jsonParam.has("token")} keys=${paramKeys(jsonParam)}"
    }
}
