/*
 * Routes message-related online commands by type string to handlers that run mostly on the IO
 * dispatcher. Each handler updates local state through HandelMessageExtraManager, MsgDbManager,
 * MsgFlowManager or MsgManager. Delete, deleted, edit, OGP, revoke and the two pinned-message
 * commands then pass the non-null command entity on to OnLineCmdManager._messageEvents for other
 * subscribers. Reminder sync is signalled through LiveEventBus rather than handled here.
 */
package com.lorvevan.wukongim.kotlin.cmd.strategy.message

import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager
import com.chat.api.entity.cmd.WKBaseCMDKt
import com.chat.base.util.WKGsonUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lorvevan.wukongim.flow.MsgFlowManager
import com.lorvevan.wukongim.kotlin.cmd.HandelMessageExtraManager
import com.lorvevan.wukongim.kotlin.cmd.OnLineCmdManager
import com.lorvevan.wukongim.kotlin.cmd.strategy.MessageBaseStrategy
import com.lorvevan.wukongim.manager.message.MsgManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.json.JSONObject

class MessageStrategy : MessageBaseStrategy("subMessage") {
    val gson = WKGsonUtils.instance
    /**
     * Created on first use, so commands that never need message-extra handling never build it.
     */
    val handelMessageExtraManager: HandelMessageExtraManager by lazy {
        HandelMessageExtraManager()
    }

    /**
     * Each entry has a matching branch in execute, and incoming type strings must match these
     * spellings exactly, including "messageEerase" and "voiceReaded".
     */
    override val cmdTypes =
        listOf(
            "voiceReaded",
            "syncMessageReaction",
            "messageEerase",
            "messageEdit",
            "messageOgp",
            "messageRead",
            "messageDelete",
            "messageDeleted",
            "messageRevoke",
            "syncReminders",
            "syncPinnedMessage",
            "clearPinnedMessage"
        )

    override suspend fun execute(type: String, json: JSONObject, payload: JSONObject, cmdEntity: WKBaseCMDKt?) {
        // A type with no branch here falls through and does nothing.
        when (type) {
            "messageDelete" -> handelMessageDelete(payload, cmdEntity)
            "messageEerase" -> handelMessageErase(payload)
            "messageDeleted" -> handelMessageDeleted(cmdEntity)
            "messageOgp" -> handelMessageOgp(payload, cmdEntity)
            "messageRevoke" -> handelMessageRevoke(payload, cmdEntity)
            "messageEdit" -> handelMessageEdit(payload, cmdEntity)
            "messageRead" -> handelMessageRead(payload)
            "syncMessageReaction" -> handelSyncMessageReaction(payload)
            "syncReminders" -> handelSyncReminders()
            "voiceReaded" -> handleMessageVoiceReaded(payload)
            "clearPinnedMessage" -> handelClearPinnedMessage(cmdEntity)
            "syncPinnedMessage" -> handelSyncPinnedMessage(cmdEntity)
        }
    }

    private suspend fun handleMessageVoiceReaded(json: JSONObject) = withContext(Dispatchers.IO) {
        // Without message_id nothing happens; the refresh runs only when the database update
        // returns a message.
        if (json.has("message_id")) {
            val messageId = json.optString("message_id")
            val msg = MsgDbManager.getInstance().updateFieldWithMessageID(messageId, "voice_status", "1")
            msg?.let { message ->
                MsgFlowManager.refreshMessage(
                    message,
                    true,
                    "WKCMDKeys.wk_voiceReaded 语音已读 updateFieldWithMessageID"
                )
            }
        }
    }

    private suspend fun handelSyncMessageReaction(json: JSONObject) = withContext(Dispatchers.IO) {
        // Both channel keys are required. channel_type is narrowed to a Byte, so 2 stays 2 but 200
        // becomes -56.
        if (json.has("channel_id") && json.has("channel_type")) {
            val channelID = json.optString("channel_id")
            val channelType = json.optInt("channel_type").toByte()
            // The highest reaction seq stored locally for the channel is handed to the sync so it
            // can continue from there.
            val seq = MsgDbManager.getInstance().getMaxReactionSeq(channelID, channelType)
            // Reaction sync is started on the main thread
            withContext(Dispatchers.Main) {
                MsgManager.getInstance().setSyncMsgReaction(channelID, channelType, seq)
            }
        }
    }

    private fun handelSyncReminders() {
        // Carries no channel data; listeners on "sync_reminder" decide what to fetch.
        LiveEventBus.get<Boolean>("sync_reminder")
            .post(true)
    }


    private suspend fun handelSyncPinnedMessage(cmdEntity: WKBaseCMDKt?) {
        withContext(Dispatchers.IO) {
            // A null entity means nothing is forwarded; the pinned-message work itself is left to
            // event subscribers.
            cmdEntity ?: return@withContext
            OnLineCmdManager._messageEvents.send(cmdEntity)
        }
    }

    private suspend fun handelClearPinnedMessage(cmdEntity: WKBaseCMDKt?) {
        withContext(Dispatchers.IO) {
            cmdEntity ?: return@withContext
            OnLineCmdManager._messageEvents.send(cmdEntity)
        }
    }

    private suspend fun handelMessageDelete(json: JSONObject, cmdEntity: WKBaseCMDKt?) = withContext(Dispatchers.IO) {
        handelMessageExtraManager.handelMessageDelete(json)
        // Forwarding happens only after the local delete has returned and a further 100 ms pause,
        // so subscribers see the event after the local change.
        delay(100)
        cmdEntity ?: return@withContext
        OnLineCmdManager._messageEvents.send(cmdEntity)
    }

    private suspend fun handelMessageDeleted(
        cmdEntity: WKBaseCMDKt?,
    ) = withContext(Dispatchers.IO) {
        cmdEntity ?: return@withContext
        OnLineCmdManager._messageEvents.send(cmdEntity)
    }

    /**
     * Not wrapped in withContext, so the edit update and the send run on the caller's dispatcher.
     */
    private suspend fun handelMessageEdit(json: JSONObject, cmdEntity: WKBaseCMDKt?) {
        handelMessageExtraManager.handelMessageEdit(json)
        cmdEntity ?: return
        OnLineCmdManager._messageEvents.send(cmdEntity)
    }

    private fun handelMessageErase(json: JSONObject) {
        // optString yields an empty string for a missing key, so fromUid is never null and the let
        // below always runs.
        val eraseType = json.optString("erase_type")
        val fromUid = json.optString("from_uid")
        val channelId = json.optString("channel_id")
        val channelType = json.optInt("channel_type").toByte()
        // "all" clears the whole channel. Any other erase_type, including a missing one, clears
        // only that channel's messages from fromUid.
        if (eraseType == "all") {
            // An empty channel_id skips clearing entirely.
            if (channelId.isNotEmpty()) {
                MsgFlowManager.clearWithChannel(
                    channelId,
                    channelType,
                    "cmd handelMessageErase"
                )
            }
        } else {
            fromUid?.let {
                if (channelId.isNotEmpty()) {
                    MsgFlowManager.clearWithChannelAndFromUID(
                        channelId,
                        channelType,
                        it,
                        "cmd handelMessageErase fromUid$it"
                    )
                }
            }
        }
    }

    /**
     * Like edit, this runs on the caller's dispatcher and forwards the entity only after the OGP
     * update returns.
     */
    private suspend fun handelMessageOgp(json: JSONObject, cmdEntity: WKBaseCMDKt?) {
        handelMessageExtraManager.handelMessageOGP(json)
        cmdEntity ?: return
        OnLineCmdManager._messageEvents.send(cmdEntity)
    }

    /**
     * Read receipts are fully delegated and never forwarded to _messageEvents.
     */
    private suspend fun handelMessageRead(json: JSONObject) = handelMessageExtraManager.handelMessageRead(json)

    private suspend fun handelMessageRevoke(json: JSONObject, cmdEntity: WKBaseCMDKt?) = withContext(Dispatchers.IO) {
        // The local revoke completes before the event is sent; a null entity stops after the local
        // update.
        handelMessageExtraManager.handelMessageRevoke(json)
        cmdEntity ?: return@withContext
        OnLineCmdManager._messageEvents.send(cmdEntity)
    }

}
