// Stands in for the app server's circles (CircleService, MutualServiceKt, area/all): create, update,
// settings and permissions; search and the square with its filter; the mine and managed pages;
// apply (reviewed when the circle asks for review), agree, refuse; invite, invite info, check
// invite, accept; share to chats and joining from a shared card; members page and info, admins,
// remove, forbid send/view/review; exit, transfer, disband; circle moments (add, page, my page,
// delete, unread count), consult and its page; sign-expiry reminders; the circle push switch;
// common and joined circles (a user's counts, user/moreinfo, are People's). Areas come from
// resources/areas.json.
package chatserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject

object Circles : Area {
    const val OWNER = 1
    const val ADMIN = 2
    const val MEMBER = 3

    class Member(val uid: String, var role: Int, val how: Int) {
        val id = Store.nextId()
        val joinedAt = System.currentTimeMillis() / 1000
        var sendUntil = 0L
        var viewUntil = 0L
        var reviewUntil = 0L
    }

    class Circle(val no: String, var name: String) {
        val id = Store.nextId()
        var synopsis = ""
        var cover = ""
        var privateType = 1
        var invite = 0
        var inviteCount = 2
        var applyReview = 0
        var ban = 0
        var destroyed = 0
        var signNames = listOf<String>()
        var signExpireAt = 0L
        val members = LinkedHashMap<String, Member>()
        fun role(uid: String) = members[uid]?.role ?: 0
        fun isAdmin(uid: String) = role(uid) == OWNER || role(uid) == ADMIN
    }

    class Apply(val circleNo: String, val uid: String) { val id = Store.nextId(); var status = 0 }
    class Invite(val circleNo: String, val uid: String, val by: String) { val time = System.currentTimeMillis() / 1000 }
    class Share(val id: Int, val circleNo: String, val by: String, val channelId: String, val channelType: Int)
    class CMoment(val id: Int, val no: String, val circleNo: String, val uid: String, val body: JsonObject) {
        val createdAt = System.currentTimeMillis() / 1000
        val consults = LinkedHashMap<String, Long>() // uid -> id of the consult
    }

    val circles = LinkedHashMap<String, Circle>()
    val applies = ArrayList<Apply>()
    val invites = ArrayList<Invite>()
    val shares = HashMap<Int, Share>()
    val moments = ArrayList<CMoment>()
    /** uid -> the newest circle moment id the user has seen in the square. */
    val seen = HashMap<String, Int>()
    private var seq = 0

    /** Province list with its cities (area/all and the filter's cities). */
    val areas: JsonObject by lazy { parseJson(Circles::class.java.getResource("/areas.json")!!.readText())!!.asJsonObject }
    private fun cities() = areas.arr("list")!!.flatMap { it.asJsonObject.arr("children_area")!!.map { c -> c.asJsonObject } }

    private val times = listOf(0 to ("解除" to 0L), 1 to ("10分钟" to 600L), 2 to ("1小时" to 3600L), 3 to ("1天" to 86400L),
        4 to ("7天" to 604800L), 5 to ("30天" to 2592000L))

    private fun now() = System.currentTimeMillis() / 1000
    private fun uname(uid: String) = Store.user(uid)?.name ?: ""

    fun circleOrFail(no: String?): Circle =
        circles[no ?: ""]?.takeIf { it.destroyed == 0 } ?: throw HttpError(400, "圈子不存在")

    private fun adminOrFail(c: Circle, uid: String) { if (!c.isAdmin(uid)) throw HttpError(400, "没有权限") }

    private fun join(c: Circle, uid: String, how: Int) {
        if (c.members[uid] == null) c.members[uid] = Member(uid, MEMBER, how)
        applies.filter { it.circleNo == c.no && it.uid == uid && it.status == 0 }.forEach { it.status = 1 }
        Log.line("CIRCLE ${c.no} joined by $uid")
    }

    /** Joins [uid], or records an application to review when the circle asks for review. */
    private fun joinOrApply(c: Circle, uid: String, how: Int): JsonObject {
        if (c.members[uid] != null) throw HttpError(400, "你已在该圈子中")
        if (c.applyReview == 1) {
            if (applies.none { it.circleNo == c.no && it.uid == uid && it.status == 0 }) applies += Apply(c.no, uid)
            return ok("已提交申请，等待审核")
        }
        join(c, uid, how)
        return ok("加入成功")
    }

    private fun applyStatus(c: Circle, uid: String) = when {
        c.members[uid] != null -> 2
        applies.any { it.circleNo == c.no && it.uid == uid && it.status == 0 } -> 1
        invites.any { it.circleNo == c.no && it.uid == uid } -> 3
        else -> 0
    }

    /** A circle as [uid] sees it (CircleManageItem). */
    fun item(c: Circle, uid: String): JsonObject {
        val m = c.members[uid]
        return json(
            "status" to 200, "id" to c.id, "name" to c.name, "circle_no" to c.no, "synopsis" to c.synopsis, "cover_path" to c.cover,
            "circle_role" to (m?.role ?: 0), "private_type" to c.privateType,
            "need_review" to (if (c.isAdmin(uid) && applies.any { it.circleNo == c.no && it.status == 0 }) 1 else 0),
            "ban" to c.ban, "review" to 1,
            "prohibit_send" to (if ((m?.sendUntil ?: 0) > now()) 1 else 0), "prohibit_view" to (if ((m?.viewUntil ?: 0) > now()) 1 else 0),
            "prohibit_send_time" to (m?.sendUntil ?: 0), "prohibit_view_time" to (m?.viewUntil ?: 0),
            "apply_status" to applyStatus(c, uid), "checked" to false, "member_count" to c.members.size,
            "apply_review" to c.applyReview, "invite" to c.invite, "invite_count" to c.inviteCount,
            "circle_sign_expire_at" to c.signExpireAt,
        )
    }

    private fun memberJson(c: Circle, m: Member, viewer: String): JsonObject {
        val u = Store.user(m.uid)
        return json(
            "id" to m.id, "circle_no" to c.no, "uid" to m.uid, "short_no" to (u?.shortNo ?: ""), "name" to (u?.name ?: ""),
            "is_special_short_no" to 0, "avatar" to "users/${m.uid}/avatar", "circle_role" to m.role,
            "online" to (if (ImHub.online(m.uid).isNotEmpty()) 1 else 0), "create_at" to Time.format(m.joinedAt), "last_offline" to 0,
            "prohibit_send" to (if (m.sendUntil > now()) 1 else 0), "sign_list" to emptyList<String>(),
            "prohibit_send_time" to m.sendUntil, "prohibit_view_time" to m.viewUntil,
            "prohibit_view" to (if (m.viewUntil > now()) 1 else 0), "prohibit_review" to (if (m.reviewUntil > now()) 1 else 0),
            "prohibit_review_time" to m.reviewUntil, "operate_permission" to c.role(viewer), "is_pretty" to 0, "status" to 1,
        )
    }

    private fun momentJson(m: CMoment, viewer: String): JsonObject {
        val c = circles[m.circleNo]
        val areaCode = m.body.str("area_code") ?: ""
        return json(
            "area_code" to areaCode, "area_name" to (cities().firstOrNull { it.str("code") == areaCode }?.str("name") ?: ""),
            "circle_name" to (c?.name ?: ""), "avatar" to "users/${m.uid}/avatar", "circle_no" to m.circleNo,
            "created_at" to Time.format(m.createdAt),
            "delete_permission" to (if (m.uid == viewer || c?.isAdmin(viewer) == true) 1 else 0),
            "id" to m.id, "imgs" to m.body.strings("imgs"), "sign_list" to emptyList<String>(), "is_special_short_no" to 0,
            "moment_no" to m.no, "name" to uname(m.uid), "text" to (m.body.str("text") ?: ""), "uid" to m.uid,
            "consult_status" to (if (viewer in m.consults) 1 else 0), "consult_count" to m.consults.size,
        )
    }

    /** A page by last_id (the items after it) or else by page_index. */
    private fun <T> page(list: List<T>, r: Req, id: (T) -> Long): List<T> {
        val limit = (r.query["limit"]?.toIntOrNull() ?: 20).coerceIn(1, 2000)
        val last = r.query["last_id"]?.toLongOrNull() ?: 0
        if (last > 0) return list.dropWhile { id(it) != last }.drop(1).take(limit)
        val index = (r.query["page_index"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        return list.drop((index - 1) * limit).take(limit)
    }

    private fun listReply(items: List<JsonObject>, count: Int) = json("status" to 200, "count" to count, "list" to items)

    /** My circles (joined, or managed when [managed]) matching the keyword and the send/view filter. */
    private fun mine(r: Req, keyword: String, managed: Boolean): JsonObject {
        val me = r.user.uid
        val filter = r.query["filter_circle"]?.toIntOrNull() ?: 0
        val list = circles.values.filter { c ->
            val m = c.members[me]
            c.destroyed == 0 && m != null && (!managed || c.isAdmin(me)) &&
                (keyword.isEmpty() || c.name.contains(keyword) || c.no.contains(keyword)) &&
                when (filter) { 1 -> m.sendUntil <= now(); 2 -> m.viewUntil <= now(); else -> true }
        }
        return listReply(page(list, r) { it.id }.map { item(it, me) }, list.size)
    }

    /** The moments [viewer] may see: of their circles (unless forbidden to view) and of public circles. */
    private fun visibleMoments(viewer: String) = moments.filter { m ->
        val c = circles[m.circleNo] ?: return@filter false
        val member = c.members[viewer]
        c.destroyed == 0 && (member?.let { it.viewUntil <= now() } ?: (c.privateType == 1))
    }.sortedByDescending { it.id }

    private fun prohibit(r: Req, set: (Member, Long) -> Unit) {
        val c = circleOrFail(r.body.str("circle_no"))
        adminOrFail(c, r.user.uid)
        val m = c.members[r.body.str("uid") ?: ""] ?: throw HttpError(400, "该用户不是圈子成员")
        if (m.role == OWNER || (m.role == ADMIN && c.role(r.user.uid) != OWNER)) throw HttpError(400, "没有权限")
        val key = r.body.int("prohibit_time_key") ?: 0
        val second = times.firstOrNull { it.first == key }?.second?.second ?: throw HttpError(400, "禁言时长不存在")
        set(m, if (second == 0L) 0 else now() + second)
    }

    override fun register(api: Api) {
        api.get("area/all") { r ->
            r.user
            val cities = cities().associateBy { it.str("code") }
            val list = areas.arr("list")!!.map { p ->
                p.asJsonObject.deepCopy().apply {
                    addProperty("isSelect", false)
                    arr("children_area")!!.forEach { it.asJsonObject.addProperty("isSelect", false) }
                }
            }
            json("status" to 200, "count" to list.size, "list" to list,
                "hot_list" to areas.strings("hot_list").mapNotNull { cities[it] }.map { json("code" to it.str("code"), "name" to it.str("name"), "isSelect" to false) })
        }
        api.post("circle/create") { r ->
            val me = r.user.uid
            val name = r.body.str("name")?.trim() ?: ""
            if (name.isEmpty()) throw HttpError(400, "圈子名称不能为空")
            val no = generateSequence { Store.randomDigits(8) }.first { it[0] != '0' && circles[it] == null }
            val c = Circle(no, name)
            c.synopsis = r.body.str("synopsis") ?: ""
            c.cover = r.body.str("cover_path") ?: ""
            c.privateType = r.body.int("private_type") ?: 1
            c.members[me] = Member(me, OWNER, 1)
            circles[no] = c
            Log.line("CIRCLE created $no by $me")
            json("status" to 200, "msg" to "创建成功", "circle_no" to no, "name" to c.name, "synopsis" to c.synopsis,
                "cover_path" to c.cover, "private_type" to c.privateType)
        }
        api.post("circle/update") { r ->
            val c = circleOrFail(r.body.str("circle_no"))
            adminOrFail(c, r.user.uid)
            r.body.str("name")?.let { if (it.isBlank()) throw HttpError(400, "圈子名称不能为空"); c.name = it.trim() }
            r.body.str("synopsis")?.let { c.synopsis = it }
            r.body.str("cover_path")?.takeIf { it.isNotEmpty() }?.let { c.cover = it }
            r.body.int("private_type")?.let { c.privateType = it }
            ok()
        }
        api.post("circle/setting") { r ->
            val c = circleOrFail(r.body.str("circle_no"))
            adminOrFail(c, r.user.uid)
            c.invite = r.body.int("invite") ?: c.invite
            c.inviteCount = r.body.int("invite_count") ?: c.inviteCount
            c.applyReview = r.body.int("apply_review") ?: c.applyReview
            ok()
        }
        api.post("circle/permission") { r ->
            val c = circleOrFail(r.body.str("circle_no"))
            if (c.role(r.user.uid) != OWNER) throw HttpError(400, "没有权限")
            c.signNames = r.body.strings("sign_names")
            ok()
        }
        api.get("circle") { r ->
            val c = circleOrFail(r.query["circle_no"])
            json("status" to 200, "circle_no" to c.no, "name" to c.name, "synopsis" to c.synopsis, "cover_path" to c.cover,
                "private_type" to c.privateType, "review" to 1, "ban" to c.ban, "invite" to c.invite, "invite_count" to c.inviteCount,
                "apply_review" to c.applyReview, "member_count" to c.members.size,
                "sign_permissions" to c.signNames.map { json("name" to it, "display_name" to it, "enable" to true, "type" to it) })
        }
        api.get("circle/search") { r ->
            val no = r.query["circle_no"]?.trim() ?: ""
            if (no.isEmpty()) throw HttpError(400, "请输入圈子编号")
            item(circleOrFail(no), r.user.uid)
        }
        api.get("circle/mine/page") { r -> mine(r, r.query["circle_no"] ?: "", false) }
        api.get("circle/manage/page") { r -> mine(r, r.query["keyword"] ?: "", true) }
        api.post("circle/members/apply") { r -> joinOrApply(circleOrFail(r.body.str("circle_no")), r.user.uid, 2) }
        api.get("circle/members/apply") { r ->
            val c = circleOrFail(r.query["circle_no"])
            adminOrFail(c, r.user.uid)
            val list = applies.filter { it.circleNo == c.no && it.status == 0 }
            listReply(page(list, r) { it.id }.map {
                json("id" to it.id, "avatar" to "users/${it.uid}/avatar", "circle_no" to c.no, "uid" to it.uid, "user_name" to uname(it.uid), "sign_list" to emptyList<String>())
            }, list.size)
        }
        api.post("circle/members/agree") { r ->
            val c = circleOrFail(r.body.str("circle_no"))
            adminOrFail(c, r.user.uid)
            val uid = r.body.str("uid") ?: ""
            applies.firstOrNull { it.circleNo == c.no && it.uid == uid && it.status == 0 } ?: throw HttpError(400, "申请不存在")
            join(c, uid, 2)
            ok()
        }
        api.post("circle/members/refuse") { r ->
            val c = circleOrFail(r.body.str("circle_no"))
            adminOrFail(c, r.user.uid)
            val a = applies.firstOrNull { it.circleNo == c.no && it.uid == r.body.str("uid") && it.status == 0 } ?: throw HttpError(400, "申请不存在")
            a.status = 2
            ok()
        }
        api.post("circle/members/invite") { r ->
            val me = r.user.uid
            val c = circleOrFail(r.body.str("circle_no"))
            if (c.members[me] == null) throw HttpError(400, "你不是圈子成员")
            val uids = r.body.strings("uids").distinct()
            if (uids.isEmpty()) throw HttpError(400, "请选择好友")
            val exist = uids.filter { c.members[it] != null }
            val notFriends = uids.filter { it !in exist && !Store.isFriend(me, it) }
            uids.filter { it !in exist && it !in notFriends }.forEach { uid ->
                if (invites.none { it.circleNo == c.no && it.uid == uid && it.by == me }) invites += Invite(c.no, uid, me)
            }
            json("status" to 200, "invite_result" to (if (exist.isEmpty() && notFriends.isEmpty()) 1 else 0),
                "exist_uids" to exist, "not_friend_uids" to notFriends)
        }
        api.get("circle/members/inviteinfo") { r ->
            val me = r.user.uid
            val c = circleOrFail(r.query["circle_no"])
            val by = invites.filter { it.circleNo == c.no && it.uid == me }
            json("status" to 200, "accept" to (if (c.members[me] != null) 1 else 0), "circle_no" to c.no, "cover_path" to c.cover,
                "invite_count" to c.inviteCount, "name" to c.name, "synopsis" to c.synopsis,
                "invite_members" to by.map { i ->
                    json("avatar" to "users/${i.by}/avatar", "invite_time" to Time.format(i.time), "name" to uname(i.by),
                        "short_no" to (Store.user(i.by)?.shortNo ?: ""), "uid" to i.by)
                })
        }
        api.post("circle/members/acceptinvite") { r ->
            val me = r.user.uid
            val c = circleOrFail(r.body.str("circle_no"))
            val from = r.body.str("uid") ?: ""
            val share = shares[r.body.int("share_id") ?: -1]?.takeIf { it.circleNo == c.no }
            if (invites.none { it.circleNo == c.no && it.uid == me } && share == null) throw HttpError(400, "邀请不存在或已失效")
            if (c.members[from] == null && share == null) throw HttpError(400, "邀请人已不在圈子中")
            val reply = joinOrApply(c, me, 3)
            invites.removeAll { it.circleNo == c.no && it.uid == me }
            reply
        }
        api.post("circle/members/share") { r ->
            val me = r.user.uid
            val c = circleOrFail(r.body.str("circle_no"))
            if (c.members[me] == null) throw HttpError(400, "你不是圈子成员")
            val map = JsonObject()
            r.body.arr("share_channels")?.map { it.asJsonObject }?.forEach { ch ->
                val s = Share(shares.size + 1, c.no, me, ch.str("channel_id") ?: "", ch.int("channel_type") ?: 1)
                shares[s.id] = s
                map.addProperty(s.channelId, s.id)
            }
            json("status" to 200, "share_map" to map)
        }
        api.get("circle/members/checkinvite") { r ->
            val c = circleOrFail(r.query["circle_no"])
            shares[r.query["share_id"]?.toIntOrNull() ?: -1]?.takeIf { it.circleNo == c.no && it.by == r.query["uid"] }
                ?: throw HttpError(400, "分享已失效")
            json("status" to 200, "invite" to (if (c.members[r.user.uid] != null) 1 else 0))
        }
        api.post("circle/members/receiveshare") { r ->
            val c = circleOrFail(r.body.str("circle_no"))
            val from = r.body.str("uid") ?: ""
            val ch = r.body.obj("receive_channel")
            shares.values.firstOrNull { it.circleNo == c.no && it.by == from && (ch == null || it.channelType != 1 || it.channelId == r.user.uid || it.channelId == ch.str("channel_id")) }
                ?: throw HttpError(400, "分享已失效")
            joinOrApply(c, r.user.uid, 3)
        }
        api.get("circle/members/page") { r ->
            val me = r.user.uid
            val c = circleOrFail(r.query["circle_no"])
            if (c.members[me] == null) throw HttpError(400, "你不是圈子成员")
            val keyword = r.query["keyword"] ?: ""
            val list = c.members.values.sortedBy { it.role }.filter { m ->
                (r.query["is_admin"] != "1" || m.role != MEMBER) && (keyword.isEmpty() || uname(m.uid).contains(keyword) || Store.user(m.uid)?.shortNo == keyword)
            }
            listReply(page(list, r) { it.id }.map { memberJson(c, it, me) }, list.size)
        }
        api.get("circle/members/info") { r ->
            val c = circleOrFail(r.query["circle_no"])
            val uid = r.query["uid"]?.takeIf { it.isNotEmpty() } ?: r.user.uid
            val m = c.members[uid] ?: throw HttpError(400, "该用户不是圈子成员")
            json("status" to 200, "circle_no" to c.no, "operate_permission" to c.role(r.user.uid), "circle_vercode" to People.vercode(uid),
                "prohibit_send" to (if (m.sendUntil > now()) 1 else 0), "is_destroy" to 0, "prohibit_send_time" to m.sendUntil,
                "prohibit_view" to (if (m.viewUntil > now()) 1 else 0), "prohibit_view_time" to m.viewUntil, "uid" to uid,
                "vercode" to People.vercode(uid), "prohibit_review" to (if (m.reviewUntil > now()) 1 else 0), "prohibit_review_time" to m.reviewUntil)
        }
        api.post("circle/members/admin") { r ->
            val c = circleOrFail(r.body.str("circle_no"))
            if (c.role(r.user.uid) != OWNER) throw HttpError(400, "只有圈主可以设置管理员")
            val role = r.body.int("circle_role") ?: ADMIN
            if (role != ADMIN && role != MEMBER) throw HttpError(400, "角色不正确")
            val uids = r.body.strings("uids").ifEmpty { listOfNotNull(r.body.str("uid")) }
            val ms = uids.map { c.members[it] ?: throw HttpError(400, "该用户不是圈子成员") }
            if (ms.any { it.role == OWNER }) throw HttpError(400, "不能修改圈主")
            ms.forEach { it.role = role }
            ok()
        }
        api.post("circle/members/remove") { r ->
            val c = circleOrFail(r.body.str("circle_no"))
            adminOrFail(c, r.user.uid)
            val uids = r.body.strings("uids")
            if (uids.isEmpty()) throw HttpError(400, "请选择成员")
            if (uids.any { c.role(it) == OWNER || (c.role(it) == ADMIN && c.role(r.user.uid) != OWNER) }) throw HttpError(400, "没有权限")
            uids.forEach { c.members.remove(it) }
            ok()
        }
        api.get("circle/members/forbiddentimes") { r ->
            r.user
            times.map { (key, t) -> json("text" to t.first, "key" to key, "isChecked" to false, "second" to t.second) }
        }
        api.post("circle/members/prohibitsend") { r -> prohibit(r) { m, t -> m.sendUntil = t }; ok() }
        api.post("circle/members/prohibitview") { r -> prohibit(r) { m, t -> m.viewUntil = t }; ok() }
        api.post("circle/members/prohibitreview") { r -> prohibit(r) { m, t -> m.reviewUntil = t }; ok() }
        api.get("circle/members/forbiddenlist") { r ->
            val me = r.user.uid
            val list = circles.values.filter { c -> c.destroyed == 0 && c.members[me]?.let { it.sendUntil > now() || it.viewUntil > now() } == true }
            listReply(list.map { c ->
                val m = c.members[me]!!
                json("circle_no" to c.no, "name" to c.name, "prohibit_send_time" to m.sendUntil, "prohibit_view_time" to m.viewUntil,
                    "prohibit_update_time" to maxOf(m.sendUntil, m.viewUntil))
            }, list.size)
        }
        api.post("circle/exit") { r ->
            val c = circleOrFail(r.body.str("circle_no"))
            when (c.role(r.user.uid)) {
                0 -> throw HttpError(400, "你不是圈子成员")
                OWNER -> throw HttpError(400, "圈主不能退出圈子，请先转让")
            }
            c.members.remove(r.user.uid)
            ok()
        }
        api.post("circle/transfer") { r ->
            val c = circleOrFail(r.body.str("circle_no"))
            if (c.role(r.user.uid) != OWNER) throw HttpError(400, "只有圈主可以转让圈子")
            val to = c.members[r.body.str("circle_owner_uid") ?: ""] ?: throw HttpError(400, "该用户不是圈子成员")
            if (to.uid == r.user.uid) throw HttpError(400, "不能转让给自己")
            Log.line("CIRCLE ${c.no} transferred to ${to.uid} (X-Safe-Key ${r.header("X-Safe-Key")})")
            c.members[r.user.uid]!!.role = MEMBER
            to.role = OWNER
            ok()
        }
        api.post("circle/disband") { r ->
            val c = circleOrFail(r.body.str("circle_no"))
            if (c.role(r.user.uid) != OWNER) throw HttpError(400, "只有圈主可以解散圈子")
            Log.line("CIRCLE ${c.no} disbanded (X-Safe-Key ${r.header("X-Safe-Key")})")
            c.destroyed = 1
            ok()
        }
        api.post("circle/moment/add") { r ->
            val me = r.user.uid
            val c = circleOrFail(r.body.str("circle_no"))
            val m = c.members[me] ?: throw HttpError(400, "你不是圈子成员")
            if (m.sendUntil > now()) throw HttpError(400, "你已被禁止发布动态")
            if (r.body.str("text").isNullOrBlank() && r.body.strings("imgs").isEmpty()) throw HttpError(400, "内容不能为空")
            moments += CMoment(++seq, Store.randomToken().take(20), c.no, me, r.body)
            ok()
        }
        api.get("circle/moment/page") { r ->
            val me = r.user.uid
            val id = r.query["id"]?.toIntOrNull() ?: 0
            val maxId = r.query["max_id"]?.toIntOrNull() ?: 0
            val nos = r.query["circle_nos"].orEmpty().split(',').filter { it.isNotEmpty() }
            val codes = r.query["area_codes"].orEmpty().split(',').filter { it.isNotEmpty() }
            val all = visibleMoments(me)
            all.firstOrNull()?.let { seen[me] = maxOf(seen[me] ?: 0, it.id) }
            val list = all.filter { (id == 0 || it.id < id) && (maxId == 0 || it.id > maxId) &&
                (nos.isEmpty() || it.circleNo in nos) && (codes.isEmpty() || it.body.str("area_code") in codes) }
            val limit = (r.query["limit"]?.toIntOrNull() ?: 10).coerceIn(1, 100)
            listReply(list.take(limit).map { momentJson(it, me) }, list.size)
        }
        api.get("circle/moment/mypage") { r ->
            val me = r.user.uid
            val id = r.query["id"]?.toLongOrNull() ?: 0
            val list = moments.filter { it.uid == me && (id == 0L || it.id < id) }.sortedByDescending { it.id }
            listReply(list.take((r.query["limit"]?.toIntOrNull() ?: 10).coerceIn(1, 100)).map { momentJson(it, me) }, list.size)
        }
        api.post("circle/moment/delete") { r ->
            val m = moments.firstOrNull { it.no == r.body.str("moment_no") } ?: throw HttpError(400, "动态不存在")
            if (m.uid != r.user.uid && circles[m.circleNo]?.isAdmin(r.user.uid) != true) throw HttpError(400, "没有权限")
            moments -= m
            ok()
        }
        api.get("circle/moment/unreadcount") { r ->
            val me = r.user.uid
            json("status" to 200, "count" to visibleMoments(me).count { it.id > (seen[me] ?: 0) && it.uid != me })
        }
        api.get("circle/moment/filter") { r ->
            val me = r.user.uid
            val codes = visibleMoments(me).mapNotNull { it.body.str("area_code") }.toSet()
            json("status" to 200,
                "circles" to circles.values.filter { it.destroyed == 0 && it.members[me] != null }.map { json("name" to it.name, "circle_no" to it.no) },
                "citys" to cities().filter { it.str("code") in codes }.map { json("code" to it.str("code"), "name" to it.str("name"), "isSelect" to false) })
        }
        api.post("circle/moment/consult") { r ->
            val me = r.user.uid
            val m = visibleMoments(me).firstOrNull { it.no == r.body.str("moment_no") } ?: throw HttpError(400, "动态不存在")
            if (m.uid == me) throw HttpError(400, "不能咨询自己的动态")
            if (m.body.int("consult") == 0) throw HttpError(400, "该动态未开启咨询")
            m.consults.putIfAbsent(me, Store.nextId())
            ok()
        }
        api.get("circle/moment/consult/page") { r ->
            val m = moments.firstOrNull { it.no == r.query["moment_no"] } ?: throw HttpError(400, "动态不存在")
            if (m.uid != r.user.uid) throw HttpError(400, "没有权限")
            val after = r.query["id"]?.toLongOrNull() ?: 0
            val list = m.consults.entries.filter { it.value > after }.take((r.query["limit"]?.toIntOrNull() ?: 20).coerceIn(1, 100))
            json("status" to 200, "next_id" to (list.lastOrNull()?.value ?: 0), "list" to list.map { (uid, _) ->
                json("uid" to uid, "short_no" to (Store.user(uid)?.shortNo ?: ""), "name" to uname(uid), "avatar" to "users/$uid/avatar", "sign_list" to JsonArray())
            })
        }
        api.get("circle/sign/expire/reminders") { r ->
            val me = r.user.uid
            val soon = now() + 7 * 86400
            json("status" to 200, "list" to circles.values.filter { it.destroyed == 0 && it.role(me) == OWNER && it.signExpireAt in 1..soon }.map {
                json("circle_no" to it.no, "circle_name" to it.name, "sign_type" to "circle:v1", "expire_time" to Time.format(it.signExpireAt),
                    "remaining_days" to ((it.signExpireAt - now()).coerceAtLeast(0) / 86400), "expire_date" to Time.format(it.signExpireAt).take(10),
                    "circle_cover" to it.cover, "circle_sign_type" to "circle:v1")
            })
        }
        api.get("circle/members/circlepush") { r ->
            json("status" to 200, "circle_push" to ((r.user.settings["circle_push"] as? Number)?.toInt() ?: 1))
        }
        // MutualServiceKt
        api.get("circle/members/entercircleinfo") { r ->
            r.user
            val c = circles[r.query["circle_no"] ?: ""] ?: throw HttpError(400, "圈子不存在")
            val uid = r.query["uid"] ?: ""
            val m = c.members[uid] ?: throw HttpError(400, "该用户不是圈子成员")
            json("status" to 200, "into_circle_time" to Time.format(m.joinedAt), "type" to m.how, "invite_members" to
                invites.filter { it.circleNo == c.no && it.uid == uid }.map { i ->
                    json("avatar" to "users/${i.by}/avatar", "invite_time" to Time.format(i.time), "name" to uname(i.by),
                        "short_no" to (Store.user(i.by)?.shortNo ?: ""), "uid" to i.by)
                })
        }
        api.get("circle/members/joined") { r ->
            r.user
            val list = circles.values.filter { it.destroyed == 0 && it.members[r.query["uid"] ?: ""] != null }
            listReply(list.map { json("circle_no" to it.no, "cover_path" to it.cover) }, list.size)
        }
        api.get("circle/members/commoncircle") { r ->
            val me = r.user.uid
            val uid = r.query["uid"] ?: ""
            val list = circles.values.filter { it.destroyed == 0 && it.members[me] != null && it.members[uid] != null }
            listReply(list.map { json("circle_no" to it.no, "cover_path" to it.cover, "name" to it.name) }, list.size)
        }
    }
}
