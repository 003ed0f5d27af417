// Stands in for the app server's client logs and statistics (LogServiceKt log/upload/*,
// StatisticService rpc/statistic.Statistic/*): upload tasks kept per user (an upload finished marks
// its task done with the uploaded path), product view times and view logs stored and logged.
package chatserver

import com.google.gson.JsonObject

object ClientLogs : Area {
    class Task(val id: String, val uid: String, val date: String) {
        var state = "待上传"
        var path = ""
        val createdAt = Time.format(Time.now())
        var updatedAt = createdAt
    }

    val tasks = ArrayList<Task>()
    val viewTimes = ArrayList<Pair<String, JsonObject>>()
    val viewLogs = ArrayList<Pair<String, JsonObject>>()

    override fun register(api: Api) {
        api.get("log/upload/tasks") { r ->
            val u = r.user
            json("status" to 200, "items" to tasks.filter { it.uid == u.uid && it.path.isEmpty() }.map {
                json("task_id" to it.id, "date" to it.date, "log_path" to it.path, "uid" to u.uid, "user_name" to u.name,
                    "user_short_no" to u.shortNo, "state" to it.state, "updated_at" to it.updatedAt, "created_at" to it.createdAt)
            })
        }
        api.post("log/upload/finish") { r ->
            val t = tasks.firstOrNull { it.id == r.body.str("task_id") && it.uid == r.user.uid } ?: throw HttpError(400, "任务不存在")
            t.path = r.body.str("log_path") ?: r.body.str("path") ?: throw HttpError(400, "日志路径不能为空")
            t.state = "已上传"
            t.updatedAt = Time.format(Time.now())
            Log.line("CLIENT LOG uploaded task=${t.id} uid=${t.uid} path=${t.path}")
            ok()
        }
        api.post("rpc/statistic.Statistic/SaveProductViewTime") { r ->
            viewTimes += r.user.uid to r.body
            Log.line("STATISTIC view time uid=${r.user.uid} ${r.body}")
            ok()
        }
        api.post("rpc/statistic.Statistic/SaveProductViewLog") { r ->
            viewLogs += r.user.uid to r.body
            Log.line("STATISTIC view log uid=${r.user.uid} ${r.body}")
            ok()
        }
    }
}
