// Stands in for the app server's group service (GroupService): create with members, my groups,
// detail, member list and member sync, add/remove members, name and notice, the member's own
// settings (mute, top, save, show_nick, remark, flame, flame_second), QR code and joining by it, exit, managers,
// muting a member for one of the offered durations, transfer of the ownership and disbanding (both with
// the safe key of a risk verification as their ticket).
package chatserver

import com.google.gson.JsonObject

/**
 * Holds groups, members, their settings and QR codes only in memory, through Store and this
 * object, so none of them outlive the process, unlike the app server, which keeps them in its
 * database.
 */
object Groups : Area {
    /** QR codes handed out: code -> group no (a user's code is its uid, see Accounts). */
    val qrCodes = HashMap<String, String>()

    /** The mute durations offered: key -> seconds and text. */
    private val forbiddenTimes = linkedMapOf(1 to (60L to "1分钟"), 2 to (600L to "10分钟"), 3 to (3600L to "1小时"),
        4 to (86400L to "1天"), 5 to (7 * 86400L to "7天"), 6 to (30 * 86400L to "30天"))

    /** Whether [uid]'s messages in [g] are refused: muted by a manager, or an ordinary member while all are muted. */
    fun muted(g: Group, uid: String): Boolean {
        val m = g.members[uid] ?: return false
        return m.forbiddenExpire > Time.now() || (g.forbidden == 1 && m.role == 0)
    }

    fun groupJson(g: Group, viewer: String): JsonObject {
        val s = g.settings[viewer].orEmpty()
        val me = g.members[viewer]
        // The member limit, group type, category, receipt, revoke_remind, join_group_remind,
        // allow_view_history_msg, screenshot and chat_pwd_on are fixed values in this stub rather
        // than the group's own settings, and updated_at repeats created_at, unlike the app server,
        // where these come from the group's record.
        return json(
            "group_no" to g.groupNo, "name" to g.name, "notice" to g.notice, "avatar" to "groups/${g.groupNo}/avatar",
            "creator" to g.creator, "status" to g.status, "forbidden" to g.forbidden, "invite" to g.invite,
            "member_count" to g.activeMembers().size, "member_limit" to 500, "group_type" to 0, "category" to "",
            "mute" to (s["mute"] ?: 0), "top" to (s["top"] ?: 0), "save" to (s["save"] ?: 0), "show_nick" to (s["show_nick"] ?: 0),
            "remark" to (s["remark"] ?: ""), "receipt" to 0, "revoke_remind" to 1, "join_group_remind" to 0,
            "allow_view_history_msg" to 1, "screenshot" to 0, "flame" to (s["flame"] ?: 0), "flame_second" to (s["flame_second"] ?: 0), "chat_pwd_on" to 0,
            "role" to (me?.takeIf { it.isDeleted == 0 }?.role ?: 0), "quit" to (if (me == null || me.isDeleted == 1) 1 else 0),
            "version" to g.version, "created_at" to Time.format(g.createdAt), "updated_at" to Time.format(g.createdAt),
        )
    }

    fun memberJson(m: GroupMember): JsonObject {
        val u = Store.user(m.uid)
        // The id is always 0 and updated_at repeats created_at in this stub, unlike the app
        // server, which returns the member record's own id and update time.
        return json(
            "id" to 0, "uid" to m.uid, "name" to (u?.name ?: ""), "username" to (u?.username ?: ""), "group_no" to m.groupNo,
            "remark" to m.remark, "role" to m.role, "status" to m.status, "is_deleted" to m.isDeleted, "robot" to (if (Robots.isRobot(m.uid)) 1 else 0), "user_status" to 1,
            "version" to m.version, "invite_uid" to m.invitedBy, "forbidden_expir_time" to m.forbiddenExpire, "vercode" to People.vercode(m.uid),
            "created_at" to Time.format(m.createdAt), "updated_at" to Time.format(m.createdAt),
        )
    }

    private fun addMembers(g: Group, uids: List<String>, by: String) {
        for (uid in uids.distinct()) {
            if (Store.user(uid) == null) continue
            val m = g.members.getOrPut(uid) { GroupMember(g.groupNo, uid, 0) }
            m.isDeleted = 0
            m.invitedBy = by
            m.version = Store.nextVersion()
        }
        g.version = Store.nextVersion()
    }

    /** A system tip in the group ("xx joined"), stored and delivered like a message from the actor. */
    private fun tip(g: Group, actor: String, type: Int, content: String, extra: Map<String, Any?> = emptyMap()) {
        val payload = json("type" to type, "content" to content, *extra.map { it.key to it.value }.toTypedArray())
        val msg = Store.storeMessage(actor, g.groupNo, 2, payload.toString(), "")
        ImHub.deliver(msg, g.activeMembers().map { it.uid })
    }

    private fun changed(g: Group, actor: String, extra: Collection<String> = emptyList()) {
        g.version = Store.nextVersion()
        ImHub.sendGroupCmd(g, "channelUpdate", json("channel_id" to g.groupNo, "channel_type" to 2), actor, extra)
    }

    private fun memberOf(r: Req): Pair<Group, User> {
        val g = Store.groupOrFail(r.param("group_no"))
        val me = r.user
        if (!g.isMember(me.uid)) throw HttpError(400, "你不是群成员")
        return g to me
    }

    private fun requireManager(g: Group, uid: String) {
        if ((g.members[uid]?.role ?: 0) <= 0) throw HttpError(400, "只有群主或管理员可以操作")
    }

    /** A tip's names as the app fills them in: the actor as {0}, then the members as {1}, {2}… */
    private fun people(actor: User, uids: List<String>) =
        listOf(json("uid" to actor.uid, "name" to actor.name)) + uids.map { json("uid" to it, "name" to Store.user(it)?.name) }

    /** The members' placeholders of a tip: {1}、{2}… */
    private fun placeholders(uids: List<String>) = uids.indices.joinToString("、") { "{${it + 1}}" }

    private fun names(uids: List<String>) = uids.mapNotNull { Store.user(it)?.name }.joinToString("、")

    override fun register(api: Api) {
        api.post("group/create") { r ->
            val me = r.user
            val uids = r.body.strings("members").filter { it != me.uid }
            if (uids.isEmpty()) throw HttpError(400, "请选择群成员")
            val all = listOf(me.uid) + uids
            val name = r.body.str("name")?.takeIf { it.isNotBlank() } ?: names(all).take(30)
            val g = Group(Store.randomToken().take(20), name, me.uid)
            Store.groups[g.groupNo] = g
            g.members[me.uid] = GroupMember(g.groupNo, me.uid, 1)
            addMembers(g, uids, me.uid)
            Log.line("GROUP created ${g.groupNo} by ${me.uid} members=${g.activeMembers().map { it.uid }}")
            tip(g, me.uid, 1002, "{0}邀请${placeholders(uids)}加入群聊", mapOf("extra" to people(me, uids),
                "from_uid" to me.uid, "from_name" to me.name))
            ImHub.sendGroupCmd(g, "groupMemberAdd", json("group_no" to g.groupNo, "channel_id" to g.groupNo, "channel_type" to 2), me.uid)
            groupJson(g, me.uid)
        }
        api.get("group/create/check") { r -> r.user; json("status" to 200, "can_create" to 1, "allow" to true) }
        api.get("group/my") { r ->
            val me = r.user
            val keyword = r.query["keyword"] ?: ""
            Store.groups.values.filter { g -> g.isMember(me.uid) && g.settings[me.uid]?.get("save") == 1 && g.name.contains(keyword) }
                .map { groupJson(it, me.uid) }
        }
        api.get("groups/{group_no}") { r -> val (g, me) = memberOf(r); groupJson(g, me.uid) }
        api.put("groups/{group_no}") { r ->
            val (g, me) = memberOf(r)
            r.body.str("name")?.let {
                if (it.isBlank()) throw HttpError(400, "群名不能为空")
                g.name = it
                tip(g, me.uid, 1005, "{0}修改群名为\"$it\"", mapOf("extra" to listOf(json("uid" to me.uid, "name" to me.name))))
            }
            r.body.str("notice")?.let { requireManager(g, me.uid); g.notice = it }
            changed(g, me.uid)
            ok()
        }
        api.put("groups/{group_no}/setting") { r ->
            val (g, me) = memberOf(r)
            val s = g.settings.getOrPut(me.uid) { HashMap() }
            var groupWide = false
            r.body.entrySet().forEach { (k, v) ->
                if (k == "forbidden" || k == "invite") {
                    requireManager(g, me.uid)
                    groupWide = true
                    if (k == "forbidden") g.forbidden = v.asInt else g.invite = v.asInt
                } else s[k] = if (v.isJsonPrimitive && v.asJsonPrimitive.isNumber) v.asInt else v.asString
            }
            // A group-wide key changes every member's group; a personal one only the user's.
            if (groupWide) changed(g, me.uid) else {
                g.version = Store.nextVersion()
                ImHub.sendCmd(me.uid, "channelUpdate", json("channel_id" to g.groupNo, "channel_type" to 2), me.uid, g.groupNo, 2)
            }
            ok()
        }
        api.get("groups/{group_no}/members") { r ->
            val (g, _) = memberOf(r)
            val keyword = r.query["keyword"] ?: ""
            val page = (r.query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
            val limit = (r.query["limit"]?.toIntOrNull() ?: 100).coerceAtLeast(1)
            g.activeMembers().filter { (Store.user(it.uid)?.name ?: "").contains(keyword) || it.remark.contains(keyword) }
                .drop((page - 1) * limit).take(limit).map { memberJson(it) }
        }
        api.get("groups/{group_no}/membersync") { r ->
            val g = Store.groupOrFail(r.param("group_no"))
            val me = r.user
            if (!g.members.containsKey(me.uid)) throw HttpError(400, "你不是群成员")
            val version = r.query["version"]?.toLongOrNull() ?: 0
            val limit = (r.query["limit"]?.toIntOrNull() ?: 1000).coerceAtLeast(1)
            g.members.values.filter { it.version > version }.sortedBy { it.version }.take(limit).map { memberJson(it) }
        }
        api.post("groups/{group_no}/members/query") { r ->
            val (g, _) = memberOf(r)
            val uids = r.body.strings("uids").toSet()
            g.members.values.filter { uids.isEmpty() || it.uid in uids }.map { memberJson(it) }
        }
        api.get("groups/{group_no}/members/{uid}/exist") { r ->
            val g = Store.groupOrFail(r.param("group_no"))
            r.user
            json("status" to 200, "exist" to if (g.isMember(r.param("uid"))) 1 else 0)
        }
        api.post("groups/{group_no}/members") { r ->
            val (g, me) = memberOf(r)
            if (g.invite == 1) requireManager(g, me.uid)
            val uids = r.body.strings("members").filter { !g.isMember(it) && Store.user(it) != null }
            if (uids.isEmpty()) throw HttpError(400, "请选择成员")
            addMembers(g, uids, me.uid)
            tip(g, me.uid, 1002, "{0}邀请${placeholders(uids)}加入群聊", mapOf("extra" to people(me, uids),
                "from_uid" to me.uid, "from_name" to me.name))
            ImHub.sendGroupCmd(g, "groupMemberAdd", json("group_no" to g.groupNo, "channel_id" to g.groupNo, "channel_type" to 2), me.uid)
            ok()
        }
        api.post("groups/{group_no}/member/invite") { r ->
            val (g, me) = memberOf(r)
            val uids = r.body.strings("uids").ifEmpty { r.body.strings("members") }.filter { !g.isMember(it) && Store.user(it) != null }
            addMembers(g, uids, me.uid)
            ImHub.sendGroupCmd(g, "groupMemberAdd", json("group_no" to g.groupNo, "channel_id" to g.groupNo, "channel_type" to 2), me.uid)
            ok()
        }
        api.delete("groups/{group_no}/members") { r ->
            val (g, me) = memberOf(r)
            requireManager(g, me.uid)
            val uids = r.body.strings("members").filter { it != g.creator && g.isMember(it) }
            if (uids.isEmpty()) throw HttpError(400, "请选择成员")
            tip(g, me.uid, 1003, "{0}将${placeholders(uids)}移出群聊", mapOf("extra" to people(me, uids)))
            for (uid in uids) g.members[uid]?.apply { isDeleted = 1; version = Store.nextVersion() }
            ImHub.sendGroupCmd(g, "groupMemberRemove", json("group_no" to g.groupNo, "channel_id" to g.groupNo, "channel_type" to 2, "uids" to uids), me.uid, uids)
            changed(g, me.uid, uids)
            ok()
        }
        api.put("groups/{group_no}/members/{uid}") { r ->
            val (g, me) = memberOf(r)
            val target = r.param("uid")
            if (target != me.uid) requireManager(g, me.uid)
            val m = g.members[target]?.takeIf { it.isDeleted == 0 } ?: throw HttpError(400, "成员不存在")
            r.body.str("remark")?.let { m.remark = it }
            m.version = Store.nextVersion()
            ImHub.sendGroupCmd(g, "groupMemberRemarkUpdate", json("group_no" to g.groupNo, "uid" to target, "remark" to m.remark), me.uid)
            ok()
        }
        api.post("groups/{group_no}/managers") { r ->
            val (g, me) = memberOf(r)
            if (g.creator != me.uid) throw HttpError(400, "只有群主可以操作")
            r.array.map { it.asString }.forEach { uid -> g.members[uid]?.takeIf { it.isDeleted == 0 && it.role == 0 }?.apply { role = 2; version = Store.nextVersion() } }
            ImHub.sendGroupCmd(g, "groupAdminAdd", json("group_no" to g.groupNo, "channel_id" to g.groupNo, "channel_type" to 2,
                "uids" to r.array.map { it.asString }, "role" to 2), me.uid)
            ok()
        }
        api.delete("groups/{group_no}/managers") { r ->
            val (g, me) = memberOf(r)
            if (g.creator != me.uid) throw HttpError(400, "只有群主可以操作")
            r.array.map { it.asString }.forEach { uid -> g.members[uid]?.takeIf { it.role == 2 }?.apply { role = 0; version = Store.nextVersion() } }
            ImHub.sendGroupCmd(g, "groupAdminDeleted", json("group_no" to g.groupNo, "channel_id" to g.groupNo, "channel_type" to 2,
                "uids" to r.array.map { it.asString }, "role" to 0), me.uid)
            ok()
        }
        api.post("groups/{group_no}/exit") { r ->
            val (g, me) = memberOf(r)
            tip(g, me.uid, 1004, "{0}退出了群聊", mapOf("extra" to listOf(json("uid" to me.uid, "name" to me.name))))
            g.members[me.uid]?.apply { isDeleted = 1; role = 0; version = Store.nextVersion() }
            if (g.creator == me.uid) g.activeMembers().firstOrNull()?.apply { role = 1; version = Store.nextVersion() }
            ImHub.sendGroupCmd(g, "groupMemberExit", json("group_no" to g.groupNo, "uid" to me.uid, "channel_id" to g.groupNo, "channel_type" to 2), me.uid, listOf(me.uid))
            changed(g, me.uid, listOf(me.uid))
            ok()
        }
        api.get("group/forbidden_times") { r -> r.user; forbiddenTimes.map { (key, v) -> json("key" to key, "text" to v.second) } }
        // Action 1 mutes the member for the duration of "key", 0 lifts it; the owner may mute managers, a manager ordinary members.
        api.post("groups/{group_no}/forbidden_with_member") { r ->
            val (g, me) = memberOf(r)
            requireManager(g, me.uid)
            val m = g.members[r.body.str("member_uid") ?: ""]?.takeIf { it.isDeleted == 0 } ?: throw HttpError(400, "成员不存在")
            if (m.uid == g.creator || (m.role > 0 && g.creator != me.uid)) throw HttpError(400, "不能禁言该成员")
            m.forbiddenExpire = if (r.body.int("action") == 1) {
                Time.now() + (forbiddenTimes[r.body.int("key") ?: 0]?.first ?: throw HttpError(400, "请选择禁言时长"))
            } else 0
            m.version = Store.nextVersion()
            ImHub.sendGroupCmd(g, "groupMemberForbiddenUpdate", json("channel_id" to g.groupNo, "channel_type" to 2, "uid" to m.uid,
                "forbidden_expire_time" to m.forbiddenExpire), me.uid)
            ok()
        }
        api.post("groups/{group_no}/transfer/{to_uid}") { r ->
            val (g, me) = memberOf(r)
            if (g.creator != me.uid) throw HttpError(400, "只有群主可以操作")
            val to = g.members[r.param("to_uid")]?.takeIf { it.isDeleted == 0 && it.uid != me.uid } ?: throw HttpError(400, "成员不存在")
            Security.checkSafeKey(r, "/v1/groups/${g.groupNo}/transfer/${to.uid}", r.query["ticket"] ?: "")
            g.members[me.uid]?.apply { role = 0; version = Store.nextVersion() }
            to.role = 1
            to.version = Store.nextVersion()
            g.creator = to.uid
            Log.line("GROUP ${g.groupNo} transferred from ${me.uid} to ${to.uid}")
            ImHub.sendGroupCmd(g, "groupOwnerTransfer", json("channel_id" to g.groupNo, "channel_type" to 2, "old_owner" to me.uid, "new_owner" to to.uid), me.uid)
            changed(g, me.uid)
            ok()
        }
        // The group is dropped: its members get groupDisband and its conversation leaves their lists.
        api.post("groups/{group_no}/disband") { r ->
            val (g, me) = memberOf(r)
            if (g.creator != me.uid) throw HttpError(400, "只有群主可以操作")
            Security.checkSafeKey(r, "/v1/groups/${g.groupNo}/disband", r.query["ticket"] ?: "")
            ImHub.sendGroupCmd(g, "groupDisband", json("channel_id" to g.groupNo, "channel_type" to 2), me.uid)
            g.members.keys.forEach { uid -> Store.conversations[uid]?.get("2:${g.groupNo}")?.apply { deleted = true; version = Store.nextVersion() } }
            Store.groups.remove(g.groupNo)
            qrCodes.values.removeIf { it == g.groupNo }
            Log.line("GROUP ${g.groupNo} disbanded by ${me.uid}")
            ok()
        }
        api.get("groups/{group_no}/qrcode") { r ->
            val (g, _) = memberOf(r)
            // The code stays valid until the group is disbanded and is never checked against the
            // seven days the reply names, unlike the app server, whose group QR codes expire.
            val code = qrCodes.entries.firstOrNull { it.value == g.groupNo }?.key ?: Store.randomToken().also { qrCodes[it] = g.groupNo }
            json("day" to 7, "expire" to Time.format(Time.now() + 7 * 86400), "qrcode" to "${r.origin}/v1/qrcode/$code")
        }
        // A scanned QR code (ScanService.getScanResult): a user's code opens their detail; a group's
        // code makes the scanning user a member.
        api.get("qrcode/{code}") { r ->
            val me = r.user
            val code = r.param("code")
            val groupNo = qrCodes[code]
            when {
                groupNo != null -> {
                    val g = Store.groupOrFail(groupNo)
                    if (!g.isMember(me.uid)) {
                        addMembers(g, listOf(me.uid), me.uid)
                        tip(g, me.uid, 1002, "{0}通过扫码加入群聊", mapOf("extra" to listOf(json("uid" to me.uid, "name" to me.name))))
                        ImHub.sendGroupCmd(g, "groupMemberAdd", json("group_no" to g.groupNo, "channel_id" to g.groupNo, "channel_type" to 2), me.uid)
                    }
                    json("forward" to "native", "type" to "group", "data" to json("group_no" to g.groupNo, "name" to g.name))
                }
                Store.user(code) != null -> json("forward" to "native", "type" to "userInfo", "data" to json("uid" to code, "vercode" to People.vercode(code)))
                else -> throw HttpError(404, "二维码已失效")
            }
        }
    }
}
