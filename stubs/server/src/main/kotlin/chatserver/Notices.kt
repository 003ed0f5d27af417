// Stands in for the app server's notices (NoticeService, rpc/notice.Notice/*): the notices, ads and
// banners of the requested types (1 notice, 2 ad, 3 banner, 4 "my" banner) that are in their time
// window, from the data file that ships with the server (resources/notices.json); the app's
// click/stay/close statistics are stored per notice and written to the log.
package chatserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject

object Notices : Area {
    val notices: List<JsonObject> by lazy {
        (parseJson(Notices::class.java.getResource("/notices.json")!!.readText()) as JsonArray).map { it.asJsonObject }
    }
    /** notice_no -> action -> (count, sum of values). */
    val stats = HashMap<String, HashMap<Int, Pair<Int, Long>>>()
    private const val ROTATION = 5000

    override fun register(api: Api) {
        api.post("rpc/notice.Notice/GetNotice") { r ->
            r.user
            val now = Time.format(Time.now())
            val types = r.body.arr("types")?.map { it.asInt }.orEmpty() + listOfNotNull(r.body.int("type"))
            val no = r.body.str("notice_no") ?: ""
            val live = notices.filter { n ->
                (types.isEmpty() || n.int("type") in types) && (no.isEmpty() || n.str("notice_no") == no) &&
                    (n.str("start_time") ?: "") <= now && now <= (n.str("end_time") ?: "9999")
            }.map { it.deepCopy().apply { addProperty("rotation_time", ROTATION); addProperty("created_at", get("start_time").asString) } }
            fun group(type: Int) = live.filter { it.int("type") == type }.takeIf { it.isNotEmpty() }
                ?.let { json("notice_list" to it, "rotation_time" to ROTATION) }
            json("status" to 200, "notices" to json("notice" to group(1), "ad" to group(2), "banner" to group(3), "my_banner" to group(4)))
        }
        api.post("rpc/notice.Notice/StatisticsNotice") { r ->
            val nos = r.body.strings("notice_no")
            val actions = r.body.arr("actions")?.map { it.asJsonObject }.orEmpty()
            if (nos.isEmpty() || actions.isEmpty()) throw HttpError(400, "参数错误")
            for (no in nos) for (a in actions) {
                val action = a.int("action") ?: continue
                val m = stats.getOrPut(no) { HashMap() }
                val (count, sum) = m[action] ?: (0 to 0L)
                m[action] = (count + 1) to (sum + (a.long("value") ?: 0))
            }
            Log.line("NOTICE statistics uid=${r.user.uid} notices=$nos actions=$actions")
            ok()
        }
    }
}
