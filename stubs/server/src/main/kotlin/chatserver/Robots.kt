// Stands in for the app server's robots (WKRobotService): the robots of resources/robots.json,
// synced by id or username when newer than the app's version, and the inline query of the
// "sticker" robot, which searches the sticker store (resources/stickers) by word and title. Each
// robot is also an account (uid = its robot_id), so a group can hold it as a member.
package chatserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject

object Robots : Area {
    val robots: List<JsonObject> by lazy {
        (parseJson(Robots::class.java.getResource("/robots.json")!!.readText()) as JsonArray).map { it.asJsonObject }
    }
    private const val PAGE = 20
    private val startedAt = System.currentTimeMillis() / 1000

    private fun robotJson(b: JsonObject): JsonObject = b.deepCopy().apply {
        val at = Time.format(startedAt)
        addProperty("status", 1); addProperty("created_at", at); addProperty("updated_at", at)
        arr("menus")?.forEach { m -> m.asJsonObject.apply { addProperty("robot_id", b.str("robot_id")); addProperty("created_at", at); addProperty("updated_at", at) } }
    }

    fun isRobot(uid: String) = robots.any { it.str("robot_id") == uid }

    override fun register(api: Api) {
        robots.forEach { b -> b.str("robot_id")!!.let { id -> Store.users.getOrPut(id) { User(id, b.str("username")!!, Store.randomToken(), b.str("username")!!) } } }
        api.post("robot/sync") { r ->
            r.user
            r.array.mapNotNull { e ->
                val q = e.asJsonObject
                val robot = robots.firstOrNull { b ->
                    (q.str("robot_id") != null && b.str("robot_id") == q.str("robot_id")) || (q.str("username") != null && b.str("username") == q.str("username"))
                } ?: return@mapNotNull null
                robot.takeIf { (it.long("version") ?: 0) > (q.long("version") ?: 0) }?.let { robotJson(it) }
            }.distinctBy { it.str("robot_id") }
        }
        api.post("robot/inline_query") { r ->
            r.user
            val robot = robots.firstOrNull { it.str("username") == r.body.str("username") } ?: throw HttpError(400, "机器人不存在")
            if (robot.int("inline_on") != 1) throw HttpError(400, "机器人不支持行内查询")
            val query = r.body.str("query")?.trim() ?: ""
            val offset = r.body.str("offset")?.toIntOrNull() ?: 0
            val found = Stickers.store.values.flatMap { c -> c.arr("list")!!.map { it.asJsonObject } }.filter { s ->
                query.isEmpty() || (s.str("searchable_word") ?: "").contains(query) || (s.str("title") ?: "").contains(query)
            }
            val page = found.drop(offset).take(PAGE)
            json("inline_query_sid" to Store.randomToken().take(12), "type" to "gif",
                "next_offset" to (if (offset + PAGE < found.size) (offset + PAGE).toString() else ""),
                "results" to page.map { json("url" to "${r.origin}/v1/${it.str("path")}", "width" to it.int("width"), "height" to it.int("height")) })
        }
    }
}
