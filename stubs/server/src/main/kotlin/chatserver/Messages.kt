// Stands in for the app server's conversation and message services (ConversationService,
// MessageService, MsgServiceKt, ChannelService): conversation sync and ack, channel message sync by
// seq, the command inbox (message/sync, syncack), revoke and edit (sent to the members as the
// messageRevoke / messageEdit CMDs the app handles), read receipts, clear unread, delete,
// extra/reaction/reminder sync, channel info.
package chatserver

import com.google.gson.JsonObject

/**
 * Serves conversations and messages from the shared Store, always shaped for one viewer.
 * recentJson and extraJson count readers against the channel's members, map the channel id through
 * Store.channelIdFor, and flag messages deleted for everyone or for that viewer. visible drops
 * messages at or below the viewer's deletedToSeq and gives non-members of a group channel (type 2)
 * nothing. Conversation, channel, extra and reaction sync all read through visible. Revoke, edit
 * and each new reader raise the message's extraVersion, which is what extra sync filters on.
 * Revoke and edit go to every channel member as CMDs through ImHub, and read receipts go to each
 * sender.
 */
object Messages : Area {
    /** A stored message as [viewer] gets it in a sync (WKSyncRecent). */
    fun recentJson(m: Message, viewer: String): JsonObject {
        val readed = if (m.fromUid == viewer) (if (m.readers.isNotEmpty()) 1 else 0) else (if (m.readers.contains(viewer)) 1 else 0)
        val members = Store.channelMembers(m.fromUid, m.channelId, m.channelType).size
        val unreadCount = (members - 1 - m.readers.size).coerceAtLeast(0)
        val extra = extraJson(m, viewer)
        return json(
            "message_id" to m.messageId.toString(), "message_seq" to m.messageSeq, "client_msg_no" to m.clientMsgNo,
            "from_uid" to m.fromUid, "channel_id" to Store.channelIdFor(viewer, m), "channel_type" to m.channelType,
            "timestamp" to m.timestamp, "voice_status" to 0, "is_deleted" to (if (isDeletedFor(m, viewer)) 1 else 0),
            "revoke" to m.revoke, "revoker" to m.revoker, "extra_version" to m.extraVersion,
            "unread_count" to unreadCount, "readed_count" to m.readers.size, "readed" to readed,
            "expire" to 0, "setting" to 0,
            "payload" to (parseJson(m.payload)?.takeIf { it.isJsonObject } ?: json("type" to 97, "content" to m.payload)),
            "message_extra" to extra, "reactions" to reactionsJson(m),
        ).also { extra.addProperty("readed", readed) }
    }

    fun extraJson(m: Message, viewer: String): JsonObject {
        val members = Store.channelMembers(m.fromUid, m.channelId, m.channelType).size
        return json(
            "message_id" to m.messageId.toString(), "message_id_str" to m.messageId.toString(),
            "channel_id" to Store.channelIdFor(viewer, m), "channel_type" to m.channelType,
            "revoke" to m.revoke, "revoker" to m.revoker, "voice_status" to 0, "is_mutual_deleted" to m.isDeleted,
            "readed" to (if (m.readers.contains(viewer) || (m.fromUid == viewer && m.readers.isNotEmpty())) 1 else 0),
            "readed_count" to m.readers.size, "unread_count" to (members - 1 - m.readers.size).coerceAtLeast(0),
            "extra_version" to m.extraVersion, "edited_at" to m.editedAt,
            "is_pinned" to (if (Pinned.isPinned(m)) 1 else 0),
        ).also { o -> m.editedPayload?.let { o.add("content_edit", parseJson(it)) } } // the app reads a present key as an edit
    }

    fun reactionsJson(m: Message) = (m.reactions.map { (uid, emoji) -> Triple(uid, emoji, 0) } +
        m.removedReactions.map { (uid, emoji) -> Triple(uid, emoji, 1) }).map { (uid, emoji, deleted) ->
        json("message_id" to m.messageId.toString(), "channel_id" to m.channelId, "channel_type" to m.channelType,
            "uid" to uid, "name" to (Store.user(uid)?.name ?: ""), "emoji" to emoji, "is_deleted" to deleted,
            "seq" to m.extraVersion, "created_at" to Time.format(m.timestamp))
    }

    private fun isDeletedFor(m: Message, viewer: String) =
        m.isDeleted == 1 || Store.deletedFor[viewer]?.contains(m.messageId) == true

    /** The messages of a channel [viewer] may see (members only), oldest first. */
    fun visible(viewer: String, channelId: String, channelType: Int): List<Message> {
        if (channelType == 2 && Store.groups[channelId]?.members?.containsKey(viewer) != true) return emptyList()
        val conv = Store.conversations[viewer]?.get("$channelType:$channelId")
        val from = conv?.deletedToSeq ?: 0
        return Store.channelFor(viewer, channelId, channelType)?.messages.orEmpty()
            .filter { it.messageSeq > from && !isDeletedFor(it, viewer) }
    }

    fun conversationJson(c: ConversationState, viewer: String, msgCount: Int): JsonObject? {
        val messages = visible(viewer, c.channelId, c.channelType)
        val last = Store.channelFor(viewer, c.channelId, c.channelType)?.messages?.lastOrNull() ?: return null
        return json(
            "channel_id" to c.channelId, "channel_type" to c.channelType, "last_msg_seq" to last.messageSeq,
            "last_client_msg_no" to last.clientMsgNo, "offset_msg_seq" to c.deletedToSeq, "timestamp" to last.timestamp,
            "unread" to c.unread, "version" to c.version, "page_version" to "1",
            "extra" to json("channelID" to c.channelId, "channelType" to c.channelType, "draft" to c.draft,
                "version" to c.extraVersion, "keepMessageSeq" to 0, "keepOffsetY" to 0, "browseTo" to c.readedSeq, "draftUpdatedAt" to 0),
            "recents" to messages.takeLast(msgCount.coerceAtLeast(1)).reversed().map { recentJson(it, viewer) },
        )
    }

    fun groupJsonFor(viewer: String, groupNo: String): JsonObject? = Store.groups[groupNo]?.let { Groups.groupJson(it, viewer) }

    private fun conversationSync(r: Req): JsonObject {
        val me = r.user
        val version = r.body.long("version") ?: 0
        val msgCount = r.body.int("msg_count") ?: 20
        val convs = Store.conversations[me.uid].orEmpty().values.filter { it.version > version && !it.deleted }
            .mapNotNull { c -> conversationJson(c, me.uid, msgCount) }
        val users = convs.filter { it.int("channel_type") == 1 }.mapNotNull { Store.user(it.str("channel_id") ?: "") }
            .map { People.userJson(it, me) }
        val groups = convs.filter { it.int("channel_type") == 2 }.mapNotNull { groupJsonFor(me.uid, it.str("channel_id") ?: "") }
        return json("status" to 200, "uid" to me.uid, "cmd_version" to 0, "users" to users, "groups" to groups,
            "customer_services" to emptyList<Any>(), "conversations" to convs, "superConversations" to emptyList<Any>(),
            "cmds" to emptyList<Any>())
    }

    /** Sends [cmd] to every member of the message's channel, with the channel as each of them sees it. */
    private fun cmdToMembers(m: Message, cmd: String, param: (viewer: String) -> JsonObject, actor: String) {
        for (uid in Store.channelMembers(m.fromUid, m.channelId, m.channelType)) {
            val channelId = Store.channelIdFor(uid, m)
            ImHub.sendCmd(uid, cmd, param(uid), actor, channelId, m.channelType)
        }
    }

    private fun findBySeq(viewer: String, channelId: String, channelType: Int, seq: Int): Message =
        Store.channelFor(viewer, channelId, channelType)?.messages?.firstOrNull { it.messageSeq == seq }
            ?: throw HttpError(400, "消息不存在")

    override fun register(api: Api) {
        api.post("conversation/sync") { r -> conversationSync(r) }
        api.post("conversation/sync2") { r -> conversationSync(r) }
        api.post("conversation/syncack") { r -> r.user; ok() }
        api.post("conversation/extra/sync") { r ->
            val me = r.user
            val version = r.body.long("version") ?: 0
            Store.conversations[me.uid].orEmpty().values.filter { it.extraVersion > version }.map {
                json("channel_id" to it.channelId, "channel_type" to it.channelType, "draft" to it.draft, "version" to it.extraVersion,
                    "keep_message_seq" to 0, "keep_offset_y" to 0, "draft_updated_at" to 0, "browse_to" to it.readedSeq)
            }
        }
        api.post("conversations/{channel_id}/{channel_type}/extra") { r ->
            val c = Store.conversation(r.user.uid, r.param("channel_id"), r.param("channel_type").toIntOrNull() ?: 1)
            r.body.str("draft")?.let { c.draft = it }
            c.extraVersion = Store.nextVersion()
            ok()
        }
        api.delete("conversations/{channel_id}/{channel_type}") { r ->
            val me = r.user
            val type = r.param("channel_type").toIntOrNull() ?: 1
            val c = Store.conversation(me.uid, r.param("channel_id"), type)
            c.deletedToSeq = Store.channelFor(me.uid, c.channelId, type)?.lastSeq ?: 0
            c.unread = 0
            c.deleted = true
            c.version = Store.nextVersion()
            ok()
        }
        api.post("conversations/batchdelete") { r ->
            val me = r.user
            for (e in r.body.arr("channels") ?: r.body.arr("conversations") ?: com.google.gson.JsonArray()) {
                val o = e.takeIf { it.isJsonObject }?.asJsonObject ?: continue
                val type = o.int("channel_type") ?: 1
                val c = Store.conversation(me.uid, o.str("channel_id") ?: continue, type)
                c.deletedToSeq = Store.channelFor(me.uid, c.channelId, type)?.lastSeq ?: 0
                c.unread = 0
                c.deleted = true
                c.version = Store.nextVersion()
            }
            ok()
        }
        fun clearUnread(uid: String, channelId: String, channelType: Int) {
            val c = Store.conversation(uid, channelId, channelType)
            c.unread = 0
            c.readedSeq = Store.channelFor(uid, channelId, channelType)?.lastSeq ?: c.readedSeq
            c.version = Store.nextVersion()
            ImHub.sendCmd(uid, "unreadClear", json("channel_id" to channelId, "channel_type" to channelType, "unread" to 0), uid, channelId, channelType)
        }
        api.put("coversation/clearUnread") { r ->
            clearUnread(r.user.uid, r.body.str("channel_id") ?: "", r.body.int("channel_type") ?: 1); ok()
        }
        api.post("coversation/batchclearUnread") { r ->
            val me = r.user
            for (e in r.body.arr("conversations") ?: r.body.arr("channels") ?: com.google.gson.JsonArray()) {
                val o = e.takeIf { it.isJsonObject }?.asJsonObject ?: continue
                clearUnread(me.uid, o.str("channel_id") ?: continue, o.int("channel_type") ?: 1)
            }
            ok()
        }
        api.post("message/channel/sync") { r ->
            val me = r.user
            val channelId = r.body.str("channel_id") ?: ""
            val type = r.body.int("channel_type") ?: 1
            val start = r.body.long("start_message_seq") ?: 0
            val end = r.body.long("end_message_seq") ?: 0
            val limit = (r.body.int("limit") ?: 50).coerceIn(1, 1000)
            val pullUp = (r.body.int("pull_mode") ?: 0) == 1
            val all = visible(me.uid, channelId, type)
            val picked: List<Message>
            val more: Boolean
            if (pullUp) {
                val range = all.filter { it.messageSeq >= start && (end <= 0 || it.messageSeq <= end) }
                picked = range.take(limit); more = range.size > limit
            } else {
                val range = all.filter { (start <= 0 || it.messageSeq <= start) && (end <= 0 || it.messageSeq >= end) }
                picked = range.takeLast(limit); more = range.size > limit
            }
            json("min_message_seq" to (all.firstOrNull()?.messageSeq ?: 0), "max_message_seq" to (all.lastOrNull()?.messageSeq ?: 0),
                "more" to if (more) 1 else 0, "messages" to picked.map { recentJson(it, me.uid) })
        }
        // The command inbox: commands a user has not acknowledged yet (they were offline).
        api.post("message/sync") { r ->
            val me = r.user
            val limit = (r.body.int("limit") ?: 500).coerceAtLeast(1)
            Store.cmdInbox[me.uid].orEmpty().take(limit).map { c ->
                json("message_id" to c.messageId.toString(), "client_msg_no" to c.clientMsgNo, "message_seq" to c.seq,
                    "channel_id" to c.channelId, "channel_type" to c.channelType, "timestamp" to c.timestamp,
                    "from_uid" to c.fromUid, "payload" to parseJson(c.payload))
            }
        }
        api.post("message/syncack/{last_message_seq}") { r ->
            val seq = r.param("last_message_seq").toLongOrNull() ?: 0
            Store.cmdInbox[r.user.uid]?.removeIf { it.seq <= seq }
            ok()
        }
        api.post("message/revoke") { r ->
            val me = r.user
            val channelId = r.query["channel_id"] ?: ""
            val type = r.query["channel_type"]?.toIntOrNull() ?: 1
            val m = findBySeq(me.uid, channelId, type, r.query["msg_seq"]?.toIntOrNull() ?: 0)
            val group = if (type == 2) Store.groups[channelId] else null
            val manager = group?.members?.get(me.uid)?.let { it.isDeleted == 0 && it.role > 0 } == true
            if (m.fromUid != me.uid && !manager) throw HttpError(400, "不能撤回别人的消息")
            m.revoke = 1
            m.revoker = me.uid
            m.extraVersion = Store.nextVersion()
            cmdToMembers(m, "messageRevoke", { viewer ->
                json("message_id" to m.messageId.toString(), "channel_id" to Store.channelIdFor(viewer, m), "channel_type" to m.channelType,
                    "client_msg_no" to m.clientMsgNo, "revoke" to true, "revoker" to me.uid)
            }, me.uid)
            ok()
        }
        api.post("message/edit") { r ->
            val me = r.user
            val m = Store.message(r.body.str("message_id") ?: "") ?: throw HttpError(400, "消息不存在")
            if (m.fromUid != me.uid) throw HttpError(400, "不能编辑别人的消息")
            m.editedPayload = r.body.str("content_edit") ?: throw HttpError(400, "内容不能为空")
            m.editedAt = Time.now()
            m.extraVersion = Store.nextVersion()
            cmdToMembers(m, "messageEdit", { viewer ->
                json("message_id" to m.messageId.toString(), "channel_id" to Store.channelIdFor(viewer, m), "channel_type" to m.channelType.toString(),
                    "content_edit" to parseJson(m.editedPayload!!), "edited_at" to m.editedAt)
            }, me.uid)
            ok()
        }
        api.post("message/readed") { r ->
            val me = r.user
            val ids = r.body.strings("message_ids")
            val bySender = HashMap<String, MutableList<Message>>()
            for (id in ids) {
                val m = Store.message(id) ?: continue
                if (m.fromUid == me.uid || !Store.channelMembers(m.fromUid, m.channelId, m.channelType).contains(me.uid)) continue
                if (m.readers.add(me.uid)) {
                    m.extraVersion = Store.nextVersion()
                    bySender.getOrPut(m.fromUid) { ArrayList() } += m
                }
            }
            for ((sender, list) in bySender) {
                val m0 = list.first()
                ImHub.sendCmd(sender, "messageRead", json("channel_id" to Store.channelIdFor(sender, m0), "channel_type" to m0.channelType,
                    "message_read_map" to list.associate { it.messageId.toString() to it.readers.size }), me.uid, Store.channelIdFor(sender, m0), m0.channelType)
            }
            ok()
        }
        api.delete("message") { r ->
            val me = r.user
            for (e in r.array) {
                val o = e.takeIf { it.isJsonObject }?.asJsonObject ?: continue
                val m = Store.message(o.str("message_id") ?: "") ?: continue
                Store.deletedFor.getOrPut(me.uid) { HashSet() } += m.messageId
            }
            ok()
        }
        api.put("message/voicereaded") { r -> r.user; ok() }
        api.post("message/offset") { r ->
            val me = r.user
            val c = Store.conversation(me.uid, r.body.str("channel_id") ?: "", r.body.int("channel_type") ?: 1)
            c.deletedToSeq = r.body.int("message_seq") ?: c.deletedToSeq
            c.version = Store.nextVersion()
            ok()
        }
        api.post("message/extra/sync") { r ->
            val me = r.user
            val version = r.body.long("extra_version") ?: 0
            val limit = (r.body.int("limit") ?: 100).coerceAtLeast(1)
            visible(me.uid, r.body.str("channel_id") ?: "", r.body.int("channel_type") ?: 1)
                .filter { it.extraVersion > version }.sortedBy { it.extraVersion }.take(limit).map { extraJson(it, me.uid) }
        }
        api.post("reaction/sync") { r ->
            val me = r.user
            val seq = r.body.long("seq") ?: 0
            visible(me.uid, r.body.str("channel_id") ?: "", r.body.int("channel_type") ?: 1)
                .filter { (it.reactions.isNotEmpty() || it.removedReactions.isNotEmpty()) && it.extraVersion > seq }.flatMap { reactionsJson(it) }
        }
        api.post("message/reminder/sync") { r -> r.user; emptyList<Any>() }
        api.post("message/reminder/done") { r -> r.user; ok() }
        api.get("channels/{channel_id}/{channel_type}") { r ->
            val me = r.user
            val id = r.param("channel_id")
            when (r.param("channel_type")) {
                "1" -> {
                    val u = Store.userOrFail(id)
                    val f = Store.friend(me.uid, id)
                    json("channel" to json("channel_id" to id, "channel_type" to 1), "name" to u.name, "remark" to (f?.remark ?: ""),
                        "logo" to "users/$id/avatar", "follow" to (if (f != null) 1 else 0), "status" to (if (me.blacklist.contains(id)) 2 else 1), "user_status" to 1, "is_destroy" to u.isDestroy, "robot" to (if (Robots.isRobot(id)) 1 else 0),
                        "flame" to (People.peer(me.uid, id)["flame"] ?: 0), "flame_second" to (People.peer(me.uid, id)["flame_second"] ?: 0),
                        "online" to (if (ImHub.online(id).isNotEmpty()) 1 else 0), "last_offline" to 0, "device_flag" to 0,
                        "be_blacklist" to (if (u.blacklist.contains(me.uid)) 1 else 0),
                        "setting_blacklist" to (if (me.blacklist.contains(id)) 1 else 0), "mute" to (People.peer(me.uid, id)["mute"] ?: 0), "stick" to (People.peer(me.uid, id)["top"] ?: 0), "receipt" to 0,
                        "extra" to json("sex" to u.sex, "short_no" to u.shortNo, "vercode" to People.vercode(id), "signature" to u.signature)
                            // One's own channel carries the UCoin balance (the store reads it): billing never credits it.
                            .apply { if (id == me.uid) addProperty("ucoin_balance", 0) })
                }
                "2" -> {
                    val g = Store.groupOrFail(id)
                    val s = g.settings[me.uid].orEmpty()
                    json("channel" to json("channel_id" to id, "channel_type" to 2), "name" to g.name, "remark" to (s["remark"] ?: ""),
                        "logo" to "groups/$id/avatar", "notice" to g.notice, "status" to g.status, "forbidden" to g.forbidden,
                        "invite" to g.invite, "mute" to (s["mute"] ?: 0), "stick" to (s["top"] ?: 0), "save" to (s["save"] ?: 0),
                        "show_nick" to (s["show_nick"] ?: 0), "receipt" to 0, "group_type" to 0,
                        "flame" to (s["flame"] ?: 0), "flame_second" to (s["flame_second"] ?: 0),
                        "robot" to (if (g.activeMembers().any { Robots.isRobot(it.uid) }) 1 else 0),
                        "extra" to json("member_count" to g.activeMembers().size))
                }
                else -> throw HttpError(400, "频道不存在")
            }
        }
        api.get("channel/state") { r ->
            r.user
            val id = r.query["channel_id"] ?: ""
            val online = if (r.query["channel_type"] == "2") Store.groups[id]?.activeMembers()?.count { ImHub.online(it.uid).isNotEmpty() } ?: 0
            else ImHub.online(id).size
            json("signal_on" to 0, "online_count" to online)
        }
    }
}
