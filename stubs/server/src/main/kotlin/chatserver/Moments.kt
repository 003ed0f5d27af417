// Stands in for the app server's moments service (MomentService, ApiService user/update_moment_cover):
// publishing, the feed of the user and friends (privacy and hide settings applied), one user's
// moments, like/unlike, comments and their deletion, deleting a moment, the cover, and the moment
// notices sent to the people concerned as "momentMsg" CMD messages over the IM socket.
package chatserver

import com.google.gson.JsonObject

/**
 * Keeps moments, likes and comments in memory and filters them for each viewer. visible decides
 * access. The publisher always sees a moment. Anyone else must be a friend who is not excluded by
 * either hide key ("a>b" or "a<b"), and must pass privacy_type: 1 hides the moment from all
 * others, 2 shows it only to privacy_uids, and 3 shows it to all but them. momentJson shows only
 * likes and comments by the viewer, the publisher or the viewer's friends. Each like, unlike,
 * comment or comment deletion raises the moment's version and sends a momentMsg CMD, and notify
 * skips notices to oneself. Pages come newest first.
 */
object Moments : Area {
    class Comment(val id: Long, val uid: String, val text: String, val replyUid: String, val replyName: String, val replyId: String) {
        val createdAt = System.currentTimeMillis() / 1000
    }

    class Moment(val no: String, val publisher: String, val body: JsonObject) {
        val createdAt = System.currentTimeMillis() / 1000
        var version = Store.nextVersion()
        val likes = LinkedHashSet<String>()
        val comments = ArrayList<Comment>()
        val privacyType get() = body.str("privacy_type")?.toIntOrNull() ?: 0
    }

    val moments = ArrayList<Moment>()
    /** Comment ids (the app keeps them as Int). */
    private var commentSeq = 0L
    /** uid -> moment cover path. */
    val covers = HashMap<String, String>()
    /** "a>b": a hides their moments from b (hidemy); "a<b": a does not look at b's moments (hidehis). */
    val hides = HashSet<String>()

    /** The uids [uid] is friends with. */
    private fun friendsOf(uid: String): List<String> =
        Store.friends[uid]?.values?.filter { it.isDeleted == 0 }?.map { it.toUid } ?: emptyList()

    private fun name(uid: String) = Store.user(uid)?.name ?: ""

    /** Whether [viewer] may see [m]: own, or a friend's allowed by its privacy and both hide settings. */
    fun visible(m: Moment, viewer: String): Boolean {
        if (m.publisher == viewer) return true
        if (!Store.isFriend(m.publisher, viewer) || "${m.publisher}>$viewer" in hides || "$viewer<${m.publisher}" in hides) return false
        val uids = m.body.strings("privacy_uids")
        return when (m.privacyType) {
            1 -> false
            2 -> viewer in uids
            3 -> viewer !in uids
            else -> true
        }
    }

    /** A moment as [viewer] sees it (MomentNetwork): likes and comments only from people the viewer is friends with. */
    private fun momentJson(m: Moment, viewer: String): JsonObject {
        val sees = { uid: String -> uid == viewer || uid == m.publisher || Store.isFriend(viewer, uid) }
        val b = m.body
        return json(
            "moment_no" to m.no, "publisher" to m.publisher, "publisher_name" to name(m.publisher),
            "video_path" to (b.str("video_path") ?: ""), "video_cover_path" to (b.str("video_cover_path") ?: ""),
            "imgs" to b.strings("imgs"), "text" to (b.str("text") ?: ""), "created_at" to Time.format(m.createdAt),
            "address" to (b.str("address") ?: ""), "longitude" to (b.str("longitude") ?: ""), "latitude" to (b.str("latitude") ?: ""),
            "remind_uids" to b.strings("remind_uids"), "privacy_type" to m.privacyType.toString(),
            "privacy_uids" to (if (m.publisher == viewer) b.strings("privacy_uids") else emptyList()),
            "likes" to m.likes.filter(sees).map { json("uid" to it, "name" to name(it)) },
            "comments" to m.comments.filter { sees(it.uid) }.map {
                json("id" to it.id.toString(), "uid" to it.uid, "name" to name(it.uid), "reply_uid" to it.replyUid,
                    "reply_name" to it.replyName, "content" to it.text, "created_at" to Time.format(it.createdAt))
            },
            "vip" to 0, "version" to m.version,
        )
    }

    private fun momentOrFail(no: String) = moments.firstOrNull { it.no == no } ?: throw HttpError(400, "动态不存在")

    /** A "momentMsg" notice from [from] to [to] about [m] (skipped when it is about oneself). */
    private fun notify(from: String, to: String, m: Moment, action: String, vararg extra: Pair<String, Any?>) {
        if (from == to) return
        val content = json("moment_content" to (m.body.str("text") ?: ""), "imgs" to m.body.strings("imgs"),
            "video_conver_path" to (m.body.str("video_cover_path") ?: ""))
        val param = json("action" to action, "action_at" to System.currentTimeMillis() / 1000, "moment_no" to m.no,
            "uid" to from, "name" to name(from), "content" to content, *extra)
        ImHub.sendCmd(to, "momentMsg", param, from)
    }

    private fun page(list: List<Moment>, r: Req, viewer: String): List<JsonObject> {
        val index = (r.query["page_index"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val size = (r.query["page_size"]?.toIntOrNull() ?: 30).coerceIn(1, 100)
        return list.asReversed()
            .drop((index - 1) * size).take(size).map { momentJson(it, viewer) }
    }

    override fun register(api: Api) {
        api.get("moments") { r ->
            val me = r.user.uid
            val uid = r.query["uid"]
            page(moments.filter { (uid.isNullOrEmpty() || it.publisher == uid) && visible(it, me) }, r, me)
        }
        api.get("moments/{moment_no}") { r ->
            val m = momentOrFail(r.param("moment_no"))
            if (!visible(m, r.user.uid)) throw HttpError(400, "动态不存在")
            momentJson(m, r.user.uid)
        }
        api.post("moments") { r ->
            val me = r.user.uid
            val b = r.body
            if (b.str("text").isNullOrBlank() && b.strings("imgs").isEmpty() && b.str("video_path").isNullOrEmpty())
                throw HttpError(400, "内容不能为空")
            val m = Moment(Store.randomToken().take(20), me, b)
            moments += m
            for (friend in friendsOf(me)) {
                if (!visible(m, friend)) continue
                if (friend in b.strings("remind_uids")) notify(me, friend, m, "remind")
                else ImHub.sendCmd(friend, "momentMsg", json("action" to "publish", "uid" to me), me)
            }
            Log.line("MOMENT published ${m.no} by $me")
            ok()
        }
        api.delete("moments/{moment_no}") { r ->
            val m = momentOrFail(r.param("moment_no"))
            if (m.publisher != r.user.uid) throw HttpError(400, "无权删除")
            moments -= m
            ok()
        }
        api.put("moments/{moment_no}/like") { r ->
            val me = r.user.uid
            val m = momentOrFail(r.param("moment_no"))
            if (!visible(m, me)) throw HttpError(400, "动态不存在")
            if (m.likes.add(me)) { m.version = Store.nextVersion(); notify(me, m.publisher, m, "like") }
            ok()
        }
        api.put("moments/{moment_no}/unlike") { r ->
            val me = r.user.uid
            val m = momentOrFail(r.param("moment_no"))
            if (m.likes.remove(me)) { m.version = Store.nextVersion(); notify(me, m.publisher, m, "unlike") }
            ok()
        }
        api.post("moments/{moment_no}/comments") { r ->
            val me = r.user.uid
            val m = momentOrFail(r.param("moment_no"))
            if (!visible(m, me)) throw HttpError(400, "动态不存在")
            val text = r.body.str("content") ?: ""
            if (text.isBlank()) throw HttpError(400, "评论内容不能为空")
            val c = Comment(++commentSeq, me, text, r.body.str("reply_uid") ?: "", r.body.str("reply_name") ?: "", r.body.str("reply_comment_id") ?: "")
            m.comments += c
            m.version = Store.nextVersion()
            val to = linkedSetOf(m.publisher).apply { if (c.replyUid.isNotEmpty()) add(c.replyUid) }
            to.forEach { notify(me, it, m, "comment", "comment" to text, "comment_id" to c.id) }
            json("id" to c.id.toString())
        }
        api.delete("moments/{moment_no}/comments/{comment_id}") { r ->
            val me = r.user.uid
            val m = momentOrFail(r.param("moment_no"))
            val c = m.comments.firstOrNull { it.id.toString() == r.param("comment_id") } ?: throw HttpError(400, "评论不存在")
            if (c.uid != me && m.publisher != me) throw HttpError(400, "无权删除")
            m.comments -= c
            m.version = Store.nextVersion()
            notify(me, m.publisher, m, "delete_comment", "comment_id" to c.id)
            ok()
        }
        api.get("moments/setting/{uid}") { r ->
            val me = r.user.uid
            val uid = r.param("uid")
            json("is_hide_my" to (if ("$me>$uid" in hides) 1 else 0), "is_hide_his" to (if ("$me<$uid" in hides) 1 else 0))
        }
        api.put("moments/setting/hidemy/{uid}/{on}") { r ->
            val key = "${r.user.uid}>${r.param("uid")}"
            if (r.param("on") == "1") hides += key else hides -= key
            ok()
        }
        api.put("moments/setting/hidehis/{uid}/{on}") { r ->
            val key = "${r.user.uid}<${r.param("uid")}"
            if (r.param("on") == "1") hides += key else hides -= key
            ok()
        }
        api.post("user/update_moment_cover") { r ->
            val path = r.body.str("moment_cover") ?: ""
            if (path.isEmpty()) throw HttpError(400, "封面不能为空")
            covers[r.user.uid] = path
            ok()
        }
    }
}
