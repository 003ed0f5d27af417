// Stands in for the app server's contact labels (LabelService): create with a name and member
// uids, the user's labels with their counts and members, one label, edit, delete.
package chatserver

import com.google.gson.JsonObject

object Labels : Area {
    class Label(val id: String, val uid: String, var name: String, var members: List<String>)

    val labels = ArrayList<Label>()

    private fun labelJson(l: Label): JsonObject = json(
        "id" to l.id, "name" to l.name, "count" to l.members.size,
        "members" to l.members.map { json("uid" to it, "name" to (Store.user(it)?.name ?: "")) },
    )

    private fun mine(r: Req): Label =
        labels.firstOrNull { it.id == r.param("id") && it.uid == r.user.uid } ?: throw HttpError(400, "标签不存在")

    /** Name and members from the body, checked: a name is needed and unique among the user's labels. */
    private fun save(r: Req, label: Label?): JsonObject {
        val me = r.user.uid
        val name = r.body.str("name")?.trim() ?: label?.name ?: ""
        if (name.isEmpty()) throw HttpError(400, "标签名不能为空")
        if (labels.any { it.uid == me && it.name == name && it !== label }) throw HttpError(400, "标签名已存在")
        val members = if (r.body.has("member_uids")) r.body.strings("member_uids").distinct().filter { Store.user(it) != null } else label?.members ?: emptyList()
        val l = label ?: Label(Store.nextId().toString(), me, name, members).also { labels += it }
        l.name = name
        l.members = members
        return json("status" to 200, "msg" to "", "id" to l.id)
    }

    override fun register(api: Api) {
        api.get("label") { r -> labels.filter { it.uid == r.user.uid }.map { labelJson(it) } }
        api.get("label/{id}") { r -> labelJson(mine(r)) }
        api.post("label") { r -> save(r, null) }
        api.put("label/{id}") { r -> save(r, mine(r)) }
        api.delete("label/{id}") { r -> labels -= mine(r); ok() }
    }
}
