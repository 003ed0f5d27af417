// Stands in for the app server's people services (FriendService, SearchService, users/{uid}):
// user search, friend applications, the applicant list, accepting, friend sync, remark, delete.
package chatserver

import com.google.gson.JsonObject

object People : Area {
    /** A user as [viewer] sees them (UserInfo). */
    fun userJson(u: User, viewer: User?, friend: Friend? = viewer?.let { Store.friend(it.uid, u.uid) }): JsonObject = json(
        "uid" to u.uid, "name" to u.name, "username" to u.username, "avatar" to "users/${u.uid}/avatar",
        "sex" to u.sex, "short_no" to u.shortNo, "signature" to u.signature,
        "remark" to (friend?.remark ?: ""), "follow" to (if (friend != null) 1 else 0),
        "status" to 1, "is_deleted" to 0, "is_destroy" to 0, "robot" to 0, "category" to "",
        "be_blacklist" to (if (viewer != null && u.blacklist.contains(viewer.uid)) 1 else 0),
        "be_deleted" to (if (viewer != null && friend == null && Store.friends[viewer.uid]?.get(u.uid) != null) 1 else 0),
        "vercode" to (if (viewer != null) vercode(u.uid) else ""),
        "online" to (if (ImHub.online(u.uid).isNotEmpty()) 1 else 0),
        "last_offline" to 0, "device_flag" to 0, "is_friend_validate" to 1,
        "is_receive_stranger_msg" to 1, "version" to (friend?.version ?: 0L),
        "created_at" to u.createdAt.toString(), "updated_at" to u.createdAt.toString(),
        "vip" to 0, "vip_expire" to 0,
    )

    /** The "verification code" a user hands out with search results; an application must carry it. */
    fun vercode(uid: String) = "vc_$uid"

    override fun register(api: Api) {
        api.get("users/{uid}") { r ->
            val viewer = r.user
            val u = Store.userOrFail(r.param("uid"))
            userJson(u, viewer).also { if (u === viewer) Security.selfStatus(u, it) }
        }
    }
}
