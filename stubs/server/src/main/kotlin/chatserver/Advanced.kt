// Stands in for the app server's advanced chat calls (AdvancedService): the chat backgrounds (from
// resources/chatbg, images served under common/chatbg/), who has or has not read a message (from
// its stored readers), and emoji reactions (a second tap with the same emoji takes it back; the
// members are told with the syncMessageReaction CMD, and reaction/sync hands the change out).
package chatserver

import com.google.gson.JsonArray

object Advanced : Area {
    val backgrounds: JsonArray by lazy { parseJson(Advanced::class.java.getResource("/chatbg/chatbg.json")!!.readText()) as JsonArray }

    /** The stored message [messageId] of a channel [viewer] is in; 400 otherwise. */
    fun messageFor(viewer: String, messageId: String?, channelId: String?, channelType: Int?): Message {
        val m = Store.message(messageId ?: "") ?: throw HttpError(400, "消息不存在")
        if (viewer !in Store.channelMembers(m.fromUid, m.channelId, m.channelType) ||
            (channelId != null && Store.channelIdFor(viewer, m) != channelId) || (channelType != null && m.channelType != channelType))
            throw HttpError(400, "消息不存在")
        return m
    }

    override fun register(api: Api) {
        api.get("common/chatbg") { r -> r.user; backgrounds }
        api.get("common/chatbg/{file}") { r ->
            val name = r.param("file")
            val bytes = if (name.matches(Regex("[\\w-]+\\.png"))) Advanced::class.java.getResource("/chatbg/$name")?.readBytes() else null
            RawReply(bytes ?: throw HttpError(404, "not found"), "image/png")
        }
        api.get("message/{message_id}/receipt") { r ->
            val me = r.user.uid
            val m = messageFor(me, r.param("message_id"), r.query["channel_id"], r.query["channel_type"]?.toIntOrNull())
            val others = Store.channelMembers(m.fromUid, m.channelId, m.channelType).filter { it != m.fromUid }
            val uids = if (r.query["readed"] == "0") others.filter { it !in m.readers } else m.readers.filter { it in others }
            val index = (r.query["page_index"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
            val size = (r.query["page_size"]?.toIntOrNull() ?: 20).coerceIn(1, 200)
            uids.drop((index - 1) * size).take(size).map { json("uid" to it, "name" to (Store.user(it)?.name ?: "")) }
        }
        api.post("reaction") { r ->
            val me = r.user.uid
            val emoji = r.body.str("emoji") ?: ""
            if (emoji.isEmpty()) throw HttpError(400, "表情不能为空")
            val m = messageFor(me, r.body.str("message_id"), r.body.str("channel_id"), r.body.int("channel_type"))
            val old = m.reactions[me]
            if (old == emoji) m.reactions.remove(me) else m.reactions[me] = emoji
            old?.let { m.removedReactions += me to it }
            if (old != emoji) m.removedReactions -= me to emoji
            m.extraVersion = Store.nextVersion()
            for (member in Store.channelMembers(m.fromUid, m.channelId, m.channelType)) {
                val seen = Store.channelIdFor(member, m)
                ImHub.sendCmd(member, "syncMessageReaction", json("channel_id" to seen, "channel_type" to m.channelType), me, seen, m.channelType)
            }
            ok()
        }
    }
}
