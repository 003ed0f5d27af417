// Stands in for the app server's call signalling (RTCApiService): one-to-one calls (invite, accept,
// refuse, cancel, hang up, switch video/audio) and group call rooms (create, invite, joined, refuse,
// hang up), each signal reaching the other side through the IM socket as the CMD messages the app's
// RTCStrategy reads (livekit.rtc.p2p.*, livekit.room.*) or the call message types (9990, 9991, 9993).
// The media server LiveKit joins is not rebuilt: join hands out a room name and a token for a
// local address where no media server listens, so the app's own path runs up to the join.
package chatserver

import com.google.gson.JsonObject

object Calls : Area {
    class Room(val roomId: String, val creator: String, val channelId: String, val channelType: Int, val p2p: Boolean) {
        val participants = LinkedHashSet<String>()
        val joined = LinkedHashSet<String>()
        var callType = 0
        var accepted = false
        var ended = false
    }

    val rooms = LinkedHashMap<String, Room>()
    /** Where the app's LiveKit client is sent: a local address, no media server behind it. */
    var liveKitUrl = "ws://127.0.0.1:7880"

    private fun roomOf(r: Req): Room {
        val room = rooms[r.body.str("room_id") ?: ""]?.takeIf { !it.ended } ?: throw HttpError(400, "通话已结束")
        if (r.user.uid !in room.participants) throw HttpError(400, "不在该通话中")
        return room
    }

    /** A call CMD from [from] to [to] in their person chat (live only: not kept for sync). */
    private fun p2pCmd(from: User, to: String, cmd: String, param: JsonObject) {
        Store.userOrFail(to)
        param.addProperty("channel_id", from.uid)
        param.addProperty("channel_type", 1)
        liveCmd(from.uid, to, 1, cmd, param, listOf(to))
        Log.line("CALL $cmd ${from.uid} -> $to room=${param.get("room_id")}")
    }

    /** A call message type (switch video/audio) from [from] to [to], live only. */
    private fun p2pType(from: User, to: String?, type: Int, extra: Pair<String, Any?>? = null) {
        val target = Store.userOrFail(to ?: "").uid
        val payload = json("type" to type, "from_uid" to from.uid).also { p -> extra?.let { p.add(it.first, toJsonTree(it.second)) } }
        val msg = Store.storeMessage(from.uid, target, 1, payload.toString(), "", noPersist = true, redDot = false)
        ImHub.deliver(msg, listOf(target))
        Log.line("CALL type=$type ${from.uid} -> $target")
    }

    /** A CMD message sent now to those online, not kept for sync (a call that has ended must not ring later). */
    private fun liveCmd(from: String, channelId: String, channelType: Int, cmd: String, param: JsonObject, to: Collection<String>) {
        val payload = json("type" to 99, "cmd" to cmd, "param" to param).toString()
        ImHub.deliver(Store.storeMessage(from, channelId, channelType, payload, "", noPersist = true, redDot = false), to)
    }

    private fun roomCmd(from: User, room: Room, cmd: String, param: JsonObject, to: Collection<String>) {
        val targets = to.filter { it != from.uid }
        if (targets.isNotEmpty()) liveCmd(from.uid, room.channelId, room.channelType, cmd, param, targets)
        Log.line("CALL $cmd ${from.uid} -> $targets room=${room.roomId}")
    }

    /** The room's chat as the receivers see it: the group, or the sender in a person chat. */
    private fun channelFor(from: User, room: Room) = if (room.channelType == 1) from.uid else room.channelId

    private fun end(room: Room) {
        room.ended = true
        Log.line("CALL room ended ${room.roomId}")
    }

    private fun invite(from: User, room: Room, uids: List<String>) {
        uids.forEach { Store.userOrFail(it) }
        room.participants += uids
        roomCmd(from, room, "livekit.room.invoke", json("inviter" to from.uid, "inviter_name" to from.name,
            "channel_id" to channelFor(from, room), "channel_type" to room.channelType, "room_id" to room.roomId,
            "participants" to room.participants.filter { it != from.uid }), uids)
    }

    override fun register(api: Api) {
        api.post("rtc/p2p/invoke") { r ->
            val me = r.user
            val to = Store.userOrFail(r.body.str("to_uid") ?: "")
            if (to.uid == me.uid) throw HttpError(400, "不能呼叫自己")
            if (me.uid in to.blacklist) throw HttpError(400, "对方拒绝了你的通话")
            val room = Room("p2p_" + Store.randomToken(), me.uid, to.uid, 1, true)
            room.participants += listOf(me.uid, to.uid)
            room.callType = r.body.int("call_type") ?: 0
            rooms[room.roomId] = room
            p2pCmd(me, to.uid, "livekit.rtc.p2p.invoke", json("from_uid" to me.uid, "from_name" to me.name,
                "room_id" to room.roomId, "call_type" to room.callType))
            json("room_id" to room.roomId, "status" to 200)
        }
        api.post("rtc/p2p/accept") { r ->
            val room = roomOf(r)
            room.accepted = true
            p2pCmd(r.user, room.participants.first { it != r.user.uid }, "livekit.rtc.p2p.accept",
                json("from_uid" to r.user.uid, "call_type" to (r.body.int("call_type") ?: room.callType), "room_id" to room.roomId))
        }
        api.post("rtc/p2p/cancel") { r ->
            val room = roomOf(r)
            end(room)
            p2pCmd(r.user, room.participants.first { it != r.user.uid }, "livekit.rtc.p2p.cancel",
                json("uid" to r.user.uid, "from_name" to r.user.name, "room_id" to room.roomId))
        }
        api.post("rtc/p2p/refuse") { r ->
            val room = roomOf(r)
            end(room)
            p2pCmd(r.user, room.participants.first { it != r.user.uid }, "livekit.rtc.p2p.refuse",
                json("uid" to r.user.uid, "room_id" to room.roomId))
        }
        api.post("rtc/p2p/hangup") { r ->
            val room = roomOf(r)
            end(room)
            p2pCmd(r.user, room.participants.first { it != r.user.uid }, "livekit.rtc.p2p.hangup",
                json("uid" to r.user.uid, "second" to (r.body.int("second") ?: 0), "room_id" to room.roomId))
        }
        // The app sends its own uid as room_id here and the other side's uid as content / uid.
        api.post("rtc/p2p/state") { r -> p2pType(r.user, r.body.str("content"), 9990) }
        api.post("rtc/p2p/end") { r -> p2pType(r.user, r.body.str("content"), 9993) }
        api.post("rtc/p2p/switch_respond") { r -> p2pType(r.user, r.body.str("uid"), 9991, "result" to (r.body.int("status") ?: 0)) }

        api.post("rtc/room/create") { r ->
            val me = r.user
            val channelId = r.body.str("channel_id") ?: ""
            val channelType = r.body.int("channel_type") ?: 2
            if (channelType == 2 && !Store.groupOrFail(channelId).isMember(me.uid)) throw HttpError(400, "不是群成员")
            val room = Room("room_" + Store.randomToken(), me.uid, channelId, channelType, false)
            room.participants += me.uid
            rooms[room.roomId] = room
            invite(me, room, r.body.strings("uids").filter { it != me.uid })
            json("room_id" to room.roomId, "status" to 200)
        }
        api.post("rtc/room/invoke") { r ->
            val room = roomOf(r)
            invite(r.user, room, r.body.strings("uids").filter { it !in room.participants })
            json("room_id" to room.roomId, "status" to 200)
        }
        api.post("rtc/room/joined") { r -> roomOf(r).joined += r.user.uid; ok() }
        api.post("rtc/room/refuse") { r ->
            val room = roomOf(r)
            room.participants -= r.user.uid
            roomCmd(r.user, room, "livekit.room.refuse", json("room_id" to room.roomId, "participant" to r.user.uid), room.participants)
        }
        api.post("rtc/room/hangup") { r ->
            val room = roomOf(r)
            room.joined -= r.user.uid
            roomCmd(r.user, room, "livekit.room.hangup", json("participant" to r.user.uid, "room_id" to room.roomId,
                "channel_id" to channelFor(r.user, room), "channel_type" to room.channelType.toString()), room.participants)
            room.participants -= r.user.uid
            if (room.joined.isEmpty()) end(room)
        }
        api.post("rtc/room/join") { r ->
            val me = r.user
            val asked = r.body.str("room_id")
            val room = if (!asked.isNullOrEmpty()) roomOf(r) else {
                val channelId = r.body.str("channel_id") ?: ""
                val channelType = r.body.int("channel_type") ?: 1
                if (channelType == 2 && !Store.groupOrFail(channelId).isMember(me.uid)) throw HttpError(400, "不是群成员")
                rooms.values.firstOrNull { !it.ended && !it.p2p && it.channelId == channelId && it.channelType == channelType && me.uid in it.participants }
                    ?: Room("room_" + Store.randomToken(), me.uid, channelId, channelType, false).also { it.participants += me.uid; rooms[it.roomId] = it }
            }
            val isNew = room.joined.isEmpty()
            room.joined += me.uid
            Log.line("CALL join uid=${me.uid} room=${room.roomId} device=${r.body.str("device_id")} (media server not rebuilt: $liveKitUrl)")
            json("live_kit_url" to liveKitUrl, "token" to Store.randomToken() + Store.randomToken(), "is_new_room" to isNew, "room_id" to room.roomId)
        }
        api.post("rtc/room/leave") { r ->
            val room = rooms[r.body.str("room_id") ?: ""]
            room?.joined?.remove(r.user.uid)
            json("status" to "200", "msg" to "")
        }
    }
}
