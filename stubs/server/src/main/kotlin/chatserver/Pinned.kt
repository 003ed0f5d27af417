// Stands in for the app server's pinned messages (PinnedService): pinning a message of a channel
// (pinning it again takes it off), the channel's pins synced by version with their messages, and
// clearing the channel's pins (each pinned message's extras say is_pinned 1, in the pinned sync and the
// extra sync alike); the members are told with the syncPinnedMessage / clearPinnedMessage
// CMDs the app handles.
package chatserver

import com.google.gson.JsonObject

object Pinned : Area {
    class Pin(val id: Long, val channelKey: String, val message: Message) {
        var deleted = 0
        var version = Store.nextVersion()
        val createdAt = Time.format(Time.now())
        var updatedAt = createdAt
    }

    val pins = ArrayList<Pin>()

    private fun pinJson(p: Pin, viewer: String) = json("id" to p.id, "message_id" to p.message.messageId.toString(),
        "message_seq" to p.message.messageSeq, "channel_id" to Store.channelIdFor(viewer, p.message), "channel_type" to p.message.channelType,
        "is_deleted" to p.deleted, "version" to p.version, "created_at" to p.createdAt, "updated_at" to p.updatedAt)

    /** A pinned message as the app syncs it (WKSyncRecent). */
    private fun messageJson(m: Message, viewer: String): JsonObject = json(
        "message_id" to m.messageId.toString(), "message_seq" to m.messageSeq, "client_msg_no" to m.clientMsgNo,
        "from_uid" to m.fromUid, "channel_id" to Store.channelIdFor(viewer, m), "channel_type" to m.channelType,
        "timestamp" to m.timestamp, "is_deleted" to m.isDeleted, "revoke" to m.revoke, "revoker" to m.revoker,
        "extra_version" to m.extraVersion, "payload" to (parseJson(m.editedPayload ?: m.payload)?.takeIf { it.isJsonObject } ?: JsonObject()),
        "message_extra" to Messages.extraJson(m, viewer),
    )

    /** Whether [m] stands pinned (its extras say is_pinned 1). */
    fun isPinned(m: Message) = pins.any { it.message === m && it.deleted == 0 }

    /** The viewer's channel from the body: its key and members; 400 when the viewer is not in it. */
    private fun channel(r: Req): Pair<String, List<String>> {
        val me = r.user.uid
        val id = r.body.str("channel_id") ?: ""
        val type = r.body.int("channel_type") ?: 1
        val members = Store.channelMembers(me, id, type)
        if (id.isEmpty() || me !in members || (type == 2 && Store.groups[id]?.isMember(me) != true)) throw HttpError(400, "频道不存在")
        return Store.channelKey(me, id, type) to members
    }

    /** Sends [cmd] to each member, with the channel as that member sees it ([id] is the channel as [me] sees it). */
    private fun tell(me: String, id: String, type: Int, members: List<String>, cmd: String) {
        for (member in members) {
            val seen = if (type == 1 && member != me) me else id
            ImHub.sendCmd(member, cmd, json("channel_id" to seen, "channel_type" to type), me, seen, type)
        }
    }

    override fun register(api: Api) {
        api.post("message/pinned") { r ->
            val me = r.user.uid
            val (key, members) = channel(r)
            val type = r.body.int("channel_type") ?: 1
            val m = Store.channels[key]?.messages?.firstOrNull { it.messageId.toString() == r.body.str("message_id") && it.isDeleted == 0 && it.revoke == 0 }
                ?: throw HttpError(400, "消息不存在")
            val p = pins.firstOrNull { it.channelKey == key && it.message === m }
            if (p == null || p.deleted == 1) {
                if (pins.count { it.channelKey == key && it.deleted == 0 } >= 100) throw HttpError(400, "置顶消息已达上限")
                if (p == null) pins += Pin(Store.nextId(), key, m) else { p.deleted = 0; p.version = Store.nextVersion(); p.updatedAt = Time.format(Time.now()) }
            } else {
                p.deleted = 1; p.version = Store.nextVersion(); p.updatedAt = Time.format(Time.now())
            }
            m.extraVersion = Store.nextVersion()
            tell(me, r.body.str("channel_id") ?: "", type, members, "syncPinnedMessage")
            ok()
        }
        api.post("message/pinned/sync") { r ->
            val me = r.user.uid
            val (key, _) = channel(r)
            val version = r.body.long("version") ?: 0
            val list = pins.filter { it.channelKey == key && it.version > version }.sortedBy { it.version }
            json("pinned_messages" to list.map { pinJson(it, me) },
                "messages" to list.map { messageJson(it.message, me) })
        }
        api.post("message/pinned/clear") { r ->
            val me = r.user.uid
            val (key, members) = channel(r)
            val type = r.body.int("channel_type") ?: 1
            val id = r.body.str("channel_id") ?: ""
            pins.filter { it.channelKey == key && it.deleted == 0 }.forEach { it.deleted = 1; it.version = Store.nextVersion(); it.updatedAt = Time.format(Time.now()); it.message.extraVersion = Store.nextVersion() }
            tell(me, id, type, members, "clearPinnedMessage")
            ok()
        }
    }
}
