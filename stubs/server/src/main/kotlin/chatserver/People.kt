// Stands in for the app server's people services (FriendService, SearchService, users/{uid},
// UserService's user/online): user search, friend applications, the applicant list, accepting,
// friend sync, remark, delete, user detail.
package chatserver

import com.google.gson.JsonObject

object People : Area {
    /** A user as [viewer] sees them (UserInfo). */
    fun userJson(u: User, viewer: User?, friend: Friend? = viewer?.let { Store.friends[it.uid]?.get(u.uid) }): JsonObject = json(
        "uid" to u.uid, "name" to u.name, "username" to u.username, "avatar" to "users/${u.uid}/avatar",
        "sex" to u.sex, "short_no" to u.shortNo, "signature" to u.signature,
        "remark" to (friend?.remark ?: ""), "follow" to (if (friend != null && friend.isDeleted == 0) 1 else 0),
        "status" to (if (viewer != null && viewer.blacklist.contains(u.uid)) 2 else 1), "user_status" to 1, "is_deleted" to (friend?.isDeleted ?: 0), "is_destroy" to u.isDestroy, "robot" to (if (Robots.isRobot(u.uid)) 1 else 0), "category" to "",
        "be_blacklist" to (if (viewer != null && u.blacklist.contains(viewer.uid)) 1 else 0),
        "setting_blacklist" to (if (viewer != null && viewer.blacklist.contains(u.uid)) 1 else 0),
        "be_deleted" to (if (viewer != null && Store.friends[u.uid]?.get(viewer.uid)?.isDeleted == 1) 1 else 0),
        "vercode" to vercode(u.uid), "circle_vercode" to vercode(u.uid), "code" to "",
        "online" to (if (ImHub.online(u.uid).isNotEmpty()) 1 else 0),
        "last_offline" to 0, "device_flag" to 0, "is_friend_validate" to 1,
        "is_receive_stranger_msg" to 1, "is_receive_stranger_video" to 1, "version" to (friend?.version ?: 0L),
        "created_at" to u.createdAt.toString(), "updated_at" to u.createdAt.toString(),
        "vip" to 0, "vip_expire" to 0, "mute" to (peer(viewer?.uid, u.uid)["mute"] ?: 0), "top" to (peer(viewer?.uid, u.uid)["top"] ?: 0), "receipt" to 0, "revoke_remind" to 1,
        "flame" to (peer(viewer?.uid, u.uid)["flame"] ?: 0), "flame_second" to (peer(viewer?.uid, u.uid)["flame_second"] ?: 0),
    )

    val peerSettings = HashMap<String, MutableMap<String, Any?>>()
    /** [viewer]'s settings for the chat with [uid] (users/{uid}/setting: mute, top, flame, ...). */
    fun peer(viewer: String?, uid: String): Map<String, Any?> = peerSettings["$viewer@$uid"].orEmpty()
    val mailLists = HashMap<String, List<Triple<String, String, String>>>()

    fun onlineJson(uid: String) = json("uid" to uid, "online" to (if (ImHub.online(uid).isNotEmpty()) 1 else 0),
        "device_flag" to 0, "last_offline" to 0, "last_online" to 0)

    /** The "verification code" a user hands out with search results and detail; an application must carry it. */
    fun vercode(uid: String) = "vc_$uid"

    fun applyJson(a: FriendApply, viewer: String): JsonObject {
        val from = Store.user(a.fromUid)
        // to_uid/to_name: the other party of the request as the receiver sees it, the applicant.
        return json(
            "id" to a.id, "uid" to a.fromUid, "to_uid" to a.fromUid, "name" to (from?.name ?: ""),
            "to_name" to (from?.name ?: ""), "status" to a.status, "remark" to a.remark,
            "token" to (if (viewer == a.toUid) a.token else ""), "vercode" to vercode(a.fromUid),
            "created_at" to Time.format(a.createdAt),
        )
    }

    private fun makeFriend(uid: String, toUid: String) {
        val map = Store.friends.getOrPut(uid) { LinkedHashMap() }
        val f = map.getOrPut(toUid) { Friend(uid, toUid) }
        f.isDeleted = 0
        f.version = Store.nextVersion()
    }

    override fun register(api: Api) {
        api.get("users/{uid}") { r ->
            val viewer = r.user
            val u = Store.userOrFail(r.param("uid"))
            userJson(u, viewer).also { if (u === viewer) Security.selfStatus(u, it) }
        }
        api.get("user/search") { r ->
            val me = r.user
            val keyword = r.query["keyword"]?.trim() ?: ""
            val found = Store.users.values.firstOrNull {
                keyword.isNotEmpty() && (it.uid == keyword || it.username == keyword || it.shortNo == keyword ||
                    (it.phone.isNotEmpty() && it.phone == keyword) || (it.email.isNotEmpty() && it.email == keyword))
            }
            if (found == null) json("exist" to 0, "data" to null)
            else json("exist" to 1, "data" to userJson(found, me))
        }
        api.post("friend/apply") { r ->
            val me = r.user
            val toUid = r.body.str("to_uid") ?: throw HttpError(400, "to_uid不能为空")
            val to = Store.userOrFail(toUid)
            if (toUid == me.uid) throw HttpError(400, "不能添加自己为好友")
            if (r.body.str("vercode") != vercode(toUid)) throw HttpError(400, "验证码无效")
            if (Store.isFriend(me.uid, toUid)) throw HttpError(400, "已经是好友")
            if (to.blacklist.contains(me.uid)) throw HttpError(400, "对方拒绝了你的申请")
            Store.applies.removeIf { it.fromUid == me.uid && it.toUid == toUid && it.status == 0 }
            val apply = FriendApply(me.uid, toUid, r.body.str("remark") ?: "")
            Store.applies += apply
            ImHub.sendCmd(toUid, "friendRequest", applyJson(apply, toUid), fromUid = me.uid)
            ok()
        }
        api.get("friend/apply") { r ->
            val me = r.user
            val page = (r.query["page_index"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
            val size = (r.query["page_size"]?.toIntOrNull() ?: 20).coerceAtLeast(1)
            Store.applies.filter { it.toUid == me.uid }.sortedByDescending { it.id }
                .drop((page - 1) * size).take(size).map { applyJson(it, me.uid) }
        }
        api.post("friend/sure") { r ->
            val me = r.user
            val token = r.body.str("token") ?: ""
            val apply = Store.applies.firstOrNull { it.token == token && it.toUid == me.uid }
                ?: throw HttpError(400, "申请不存在")
            apply.status = 1
            makeFriend(me.uid, apply.fromUid)
            makeFriend(apply.fromUid, me.uid)
            ImHub.sendCmd(apply.fromUid, "friendAccept", json("uid" to me.uid, "to_uid" to apply.fromUid, "from_uid" to me.uid), fromUid = me.uid)
            ok()
        }
        api.delete("friend/apply/{to_uid}") { r ->
            val me = r.user
            Store.applies.removeIf { it.toUid == me.uid && it.fromUid == r.param("to_uid") }
            ok()
        }
        api.delete("friends/{uid}") { r ->
            val me = r.user
            val f = Store.friends[me.uid]?.get(r.param("uid"))?.takeIf { it.isDeleted == 0 } ?: throw HttpError(400, "不是好友")
            f.isDeleted = 1
            f.version = Store.nextVersion()
            ImHub.sendCmd(me.uid, "friendDeleted", json("uid" to f.toUid), fromUid = me.uid)
            ok()
        }
        api.put("friend/remark") { r ->
            val me = r.user
            val f = Store.friend(me.uid, r.body.str("uid") ?: "") ?: throw HttpError(400, "不是好友")
            f.remark = r.body.str("remark") ?: ""
            f.version = Store.nextVersion()
            ok()
        }
        api.get("friend/sync") { r ->
            val me = r.user
            val version = r.query["version"]?.toLongOrNull() ?: 0
            val limit = r.query["limit"]?.toIntOrNull()?.takeIf { it > 0 } ?: 1000
            Store.friends[me.uid].orEmpty().values.filter { it.version > version }.sortedBy { it.version }.take(limit)
                .mapNotNull { f -> Store.user(f.toUid)?.let { userJson(it, me, f) } }
        }
        api.get("user/online") { r ->
            val me = r.user
            json("status" to 200, "friends" to Store.friends[me.uid].orEmpty().values.filter { it.isDeleted == 0 }.map { onlineJson(it.toUid) },
                "pc" to json("device_flag" to 1, "mute_of_app" to 0, "online" to 0))
        }
        api.post("user/online") { r -> r.user; r.array.map { onlineJson(it.asString) } }
        // Per-person settings of the viewer for a chat (mute, top, ...).
        api.put("users/{uid}/setting") { r ->
            val me = r.user
            val s = peerSettings.getOrPut(me.uid + "@" + r.param("uid")) { HashMap() }
            r.body.entrySet().forEach { (k, v) -> s[k] = if (v.isJsonPrimitive && v.asJsonPrimitive.isNumber) v.asInt else v.toString() }
            ImHub.sendCmd(me.uid, "channelUpdate", json("channel_id" to r.param("uid"), "channel_type" to 1), me.uid, r.param("uid"), 1)
            ok()
        }
        api.get("user/tempconversation/setting/{uid}") { r ->
            r.user
            json("vercode" to vercode(Store.userOrFail(r.param("uid")).uid), "is_receive_stranger_msg" to 1, "is_receive_stranger_video" to 1)
        }
        api.delete("user/reddot/friendApply") { r -> r.user; ok() }
        // Contacts: the uploaded phone book, answered with the users registered under those numbers.
        api.post("user/maillist") { r ->
            val me = r.user
            mailLists[me.uid] = r.array.mapNotNull { e -> e.takeIf { it.isJsonObject }?.asJsonObject }
                .map { Triple(it.str("name") ?: "", it.str("zone") ?: "", it.str("phone") ?: "") }
            ok()
        }
        api.get("user/maillist") { r ->
            val me = r.user
            mailLists[me.uid].orEmpty().mapNotNull { (name, zone, phone) ->
                val u = Store.users.values.firstOrNull { it.phone.isNotEmpty() && it.phone == phone && (zone.isEmpty() || it.zone == zone) && it.uid != me.uid }
                    ?: return@mapNotNull null
                json("name" to name, "phone" to phone, "zone" to u.zone, "uid" to u.uid, "vercode" to vercode(u.uid),
                    "is_friend" to if (Store.isFriend(me.uid, u.uid)) 1 else 0)
            }
        }
        api.get("user/moreinfo/{uid}") { r ->
            val uid = r.param("uid")
            val joined = Circles.circles.values.filter { it.destroyed == 0 && it.members[uid] != null }
            json("status" to 200, "group_count" to Store.groups.values.count { it.isMember(uid) },
                "circle_count" to joined.count { it.members[r.user.uid] != null }, "joined_circle_count" to joined.size,
                "friend_count" to Store.friends[uid].orEmpty().values.count { it.isDeleted == 0 })
        }
    }
}
