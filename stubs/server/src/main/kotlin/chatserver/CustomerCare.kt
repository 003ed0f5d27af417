// Stands in for the app server's customer service (CustomerService, hotline/*): visitors register
// per app id, and the topic channel is a person chat with the app's service agent, an account the
// server makes on first use (its login is written to the log, so someone can log in as the agent and
// answer); the chat's messages go through the IM socket like any chat.
package chatserver

import com.google.gson.JsonObject

object CustomerCare : Area {
    class Visitor(val appId: String, val vid: String, val info: JsonObject) { val token = Store.randomToken() }

    val visitors = LinkedHashMap<String, Visitor>() // "appId:vid"
    /** app id -> the agent's uid. */
    val agents = HashMap<String, String>()

    /** The app's service agent, made (and its login logged) on first use. */
    fun agent(appId: String): User {
        agents[appId]?.let { uid -> Store.user(uid)?.let { return it } }
        val uid = Store.randomToken().take(16)
        val u = User(uid, "cs_$appId", Store.randomDigits(8), "客服").also { it.shortNo = Store.randomDigits(8) }
        Store.users[uid] = u
        agents[appId] = uid
        Log.line("CUSTOMER SERVICE agent for app $appId: uid=$uid login username=${u.username} password=${u.password}")
        return u
    }

    override fun register(api: Api) {
        api.post("hotline/widget/{appID}/visitor") { r ->
            val appId = r.param("appID")
            val vid = r.body.str("vid") ?: ""
            if (appId.isEmpty() || vid.isEmpty()) throw HttpError(400, "访客信息不完整")
            val v = visitors.getOrPut("$appId:$vid") { Visitor(appId, vid, r.body) }
            agent(appId)
            val u = Store.user(vid)
            json("status" to 200, "vid" to vid, "name" to (u?.name ?: "访客${vid.takeLast(4)}"),
                "avatar" to (if (u != null) "users/$vid/avatar" else ""), "token" to (if (r.body.int("not_register_token") == 1) "" else v.token))
        }
        api.post("hotline/visitor/topic/channel") { r ->
            val me = r.user
            val appId = r.body.str("appid") ?: ""
            if (appId.isEmpty()) throw HttpError(400, "客服未配置")
            val agent = agent(appId)
            visitors.getOrPut("$appId:${me.uid}") { Visitor(appId, me.uid, JsonObject()) }
            Log.line("CUSTOMER SERVICE topic ${r.body.int("topic_id") ?: 0} of app $appId: visitor ${me.uid} -> agent ${agent.uid}")
            json("status" to 200, "channel_id" to agent.uid, "channel_type" to 1)
        }
    }
}
