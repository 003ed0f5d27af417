/*
 * Turns one page of synced offline command messages into WKBaseCMD objects. map first checks each
 * item and drops repeated deliveries, then keeps only the newest state command per target, sorts
 * what is left by message_seq and converts each item with toBaseCmd. Any invalid or conflicting
 * item is reported through MessageErrors, and the whole page then comes back as null. toBaseCmd
 * also serves as the validity check during deduplication. The only shared state is one Gson
 * instance.
 */
package com.chat.uikit.fragment.chat.sync

import com.chat.api.entity.cmd.SyncMsg
import com.chat.api.entity.cmd.WKBaseCMD
import com.google.gson.Gson
import wkim.message.MessageErrors

object OfflineCmdPageMapper {

    private val gson = Gson()

    fun map(list: List<SyncMsg>): MappedCmdPage? {
        // Null here means an error has already been reported, so the page is rejected without
        // further work.
        val deduplicatedItems = deduplicateAuthoritativeItems(list) ?: return null
        // Collapse returns items grouped by category, so this sort restores sequence order; e.g. a
        // channelUpdate at seq 9 followed by an unknown command at seq 4 come out as 9, 4 and are
        // sorted to 4, 9.
        val currentItems = collapseCurrentStateItems(deduplicatedItems).sortedBy { it.message_seq }
        val mappedItems = currentItems.map { item ->
            toBaseCmd(item) ?: run {
                val messageId = item.message_id ?: ""
                MessageErrors.failWithString("Invalid offline CMD item: message_id=$messageId")
                return null
            }
        }
        val hasConversationBatchDeleted =
            currentItems.any { item -> item.payload?.get("cmd")?.toString() == "conversationBatchDeleted" }
        return MappedCmdPage(mappedItems, hasConversationBatchDeleted)
    }

    /**
     * Drops repeated deliveries of the same command, keeping the one with the highest message_seq.
     * Returns null if an item is invalid or a duplicate disagrees with the first one seen.
     */
    private fun deduplicateAuthoritativeItems(list: List<SyncMsg>): List<SyncMsg>? {
        val result = ArrayList<SyncMsg>()
        val byMessageId = HashMap<String, SyncMsg>()
        val byClientMsgNo = HashMap<String, SyncMsg>()
        for (item in list) {
            // Validating first means every stored key is non-empty, because toBaseCmd rejects a
            // blank message_id or client_msg_no, so the "" defaults below never act as shared
            // keys.
            if (toBaseCmd(item) == null) {
                val messageId = item.message_id ?: ""
                MessageErrors.failWithString("Invalid offline CMD item: message_id=$messageId")
                return null
            }
            val messageId = item.message_id ?: ""
            val clientMsgNo = item.client_msg_no ?: ""
            // An item counts as a repeat if either identifier matches, and message_id is looked up
            // first.
            val existing = byMessageId[messageId] ?: byClientMsgNo[clientMsgNo]
            if (existing == null) {
                byMessageId[messageId] = item
                byClientMsgNo[clientMsgNo] = item
                result.add(item)
                continue
            }
            // Example: A(message_id m1, client_msg_no c1) followed by B(m1, c2) is found through
            // m1, but its client_msg_no differs, so the page is rejected. Payloads are compared
            // with map equality.
            if (existing.message_id != messageId || existing.client_msg_no != clientMsgNo || existing.payload != item.payload) {
                MessageErrors.failWithString("Conflicting duplicate offline CMD: message_id=$messageId")
                return null
            }
            if (item.message_seq > existing.message_seq) {
                // The replacement takes the slot of the first delivery, so list order follows
                // first arrival.
                val index = result.indexOf(existing)
                result[index] = item
                byMessageId[messageId] = item
                byClientMsgNo[clientMsgNo] = item
            }
        }
        return result
    }

    /**
     * Keeps only the last state command per target (channel, avatar owner, group member);
     * for revokes the first one per message wins. Everything else passes through.
     */
    private fun collapseCurrentStateItems(list: List<SyncMsg>): List<SyncMsg> {
        // Assigning an existing key in a LinkedHashMap replaces the value but keeps the key's
        // first position, so the later item wins for that target.
        val latestChannel = LinkedHashMap<String, SyncMsg>()
        val latestGroupAvatar = LinkedHashMap<String, SyncMsg>()
        val latestUserAvatar = LinkedHashMap<String, SyncMsg>()
        val latestGroupMemberAvatar = LinkedHashMap<String, SyncMsg>()
        val latestRevoke = LinkedHashMap<String, SyncMsg>()
        val latestGroupMemberState = LinkedHashMap<String, SyncMsg>()
        val passthrough = ArrayList<SyncMsg>()
        for (item in list) {
            val payload = item.payload ?: emptyMap<String, Any?>()
            val cmd = payload["cmd"]?.toString() ?: ""
            // Keys are read from the raw payload param, not from the SyncMsg channel fields that
            // toBaseCmd fills in, so a channelUpdate whose param has no channel_id passes through
            // uncollapsed.
            val param = payload["param"] as? Map<*, *>
            if (param == null) {
                if (cmd.isNotEmpty()) passthrough.add(item)
                continue
            }
            when (cmd) {
                "channelUpdate" -> {
                    val channelIdParam = param["channel_id"]?.toString()
                    val channelTypeParam = param["channel_type"]?.toString()
                    // Example key: channel_id "g1" with channel_type 2 gives "g1_2".
                    if (channelIdParam.isNullOrEmpty()) passthrough.add(item) else latestChannel["${channelIdParam}_$channelTypeParam"] = item
                }
                "groupAvatarUpdate" -> {
                    val groupNoParam = param["group_no"]?.toString()
                    if (groupNoParam.isNullOrEmpty()) passthrough.add(item) else latestGroupAvatar[groupNoParam] = item
                }
                "userAvatarUpdate" -> {
                    val uidParam = param["uid"]?.toString()
                    if (uidParam.isNullOrEmpty()) passthrough.add(item) else latestUserAvatar[uidParam] = item
                }
                "groupMemberAvatarUpdate" -> {
                    val uidParam = param["uid"]?.toString()
                    if (uidParam.isNullOrEmpty()) passthrough.add(item) else latestGroupMemberAvatar[uidParam] = item
                }
                "messageRevoke" -> {
                    val messageId = param["message_id"]?.toString() ?: ""
                    if (messageId.isEmpty()) {
                        passthrough.add(item)
                    } else {
                        // putIfAbsent keeps the earliest revoke in list order for each message,
                        // and later revokes for the same message are dropped.
                        latestRevoke.putIfAbsent(messageId, item)
                    }
                }
                "groupMemberBanUpdate", "groupMemberExit", "groupMemberForbiddenUpdate" -> {
                    val channelIdParam = param["channel_id"]?.toString()
                    val uidParam = param["uid"]?.toString()
                    if (channelIdParam.isNullOrEmpty() || uidParam.isNullOrEmpty()) {
                        passthrough.add(item)
                    } else {
                        // The cmd is part of the key, so a ban, an exit and a forbidden update for
                        // the same member collapse separately.
                        latestGroupMemberState["${cmd}_${channelIdParam}_${uidParam}"] = item
                    }
                }
                else -> {
                    if (cmd.isNotEmpty()) passthrough.add(item)
                }
            }
        }
        // Output is ordered by category rather than by sequence; map sorts it afterwards.
        val currentItems = mutableListOf<SyncMsg>()
        currentItems.addAll(latestChannel.values)
        currentItems.addAll(latestGroupAvatar.values)
        currentItems.addAll(latestUserAvatar.values)
        currentItems.addAll(latestGroupMemberAvatar.values)
        currentItems.addAll(latestRevoke.values)
        currentItems.addAll(latestGroupMemberState.values)
        currentItems.addAll(passthrough)
        return currentItems
    }

    fun toBaseCmd(syncMsg: SyncMsg): WKBaseCMD? {
        val messageId = syncMsg.message_id ?: ""
        val clientMsgNo = syncMsg.client_msg_no ?: ""
        if (messageId.isEmpty() || clientMsgNo.isEmpty()) return null
        val payload = syncMsg.payload ?: return null
        // The type must be an actual number; a string such as "99" makes the item invalid.
        val type = payload["type"] as? Number ?: return null
        // 99 marks a command message
        if (type.toInt() != 99) return null
        val cmd = payload["cmd"]?.toString() ?: ""
        if (cmd.isEmpty()) return null

        val paramAny = payload["param"]
        val paramMap = paramAny as? Map<*, *>
        val fallbackChannelId = syncMsg.channel_id ?: ""
        val fallbackChannelType = syncMsg.channel_type

        val normalizedParam = linkedMapOf<String, Any?>()
        // Keys are turned into strings, and entries with null keys are skipped.
        paramMap?.forEach { entry ->
            val key = entry.key ?: return@forEach
            normalizedParam[key.toString()] = entry.value
        }
        // A channel_id already in param wins here, whereas the channel_id field below prefers the
        // SyncMsg's value.
        if (!normalizedParam.containsKey("channel_id") && fallbackChannelId.isNotEmpty()) {
            normalizedParam["channel_id"] = fallbackChannelId
        }
        if (!normalizedParam.containsKey("channel_type") && fallbackChannelType > 0) {
            normalizedParam["channel_type"] = fallbackChannelType.toInt()
        }

        return WKBaseCMD().apply {
            client_msg_no = clientMsgNo
            message_id = messageId
            message_seq = syncMsg.message_seq
            this.timestamp = syncMsg.timestamp
            this.cmd = cmd
            this.sign = payload["sign"]?.toString() ?: ""
            // Example: with no param and a SyncMsg channel_id of "u1", this gives
            // {"channel_id":"u1"}. With no param and no fallback it gives "". A non-map param such
            // as a list is serialized as it is, and an empty map with no fallback gives "{}".
            this.param = if (normalizedParam.isNotEmpty()) {
                gson.toJson(normalizedParam)
            } else if (paramAny == null) {
                ""
            } else {
                gson.toJson(paramAny)
            }
            this.channel_id = fallbackChannelId.ifEmpty { paramMap?.get("channel_id")?.toString() ?: "" }
            // A positive SyncMsg channel_type wins; otherwise param is used, as a number or a
            // numeric string. E.g. a SyncMsg type of 0 with a param of "2" gives 2, and anything
            // unparseable gives 0.
            this.channel_type = when {
                fallbackChannelType > 0 -> fallbackChannelType.toInt()
                else -> (paramMap?.get("channel_type") as? Number)?.toInt()
                    ?: paramMap?.get("channel_type")?.toString()?.toIntOrNull()
                    ?: 0
            }
            this.is_deleted = 0
        }
    }
}
