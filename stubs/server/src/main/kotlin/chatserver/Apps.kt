// Stands in for the app server's open apps (IAppService): the apps the server knows (those whose
// visitors registered with the customer service) and an auth code for the logged-in user, kept
// for the app and written to the log.
package chatserver

object Apps : Area {
    /** auth code -> (uid, app id). */
    val codes = HashMap<String, Pair<String, String>>()

    override fun register(api: Api) {
        api.get("apps/{app_id}") { r ->
            r.user
            val id = r.param("app_id")
            if (CustomerCare.agents[id] == null) throw HttpError(400, "应用不存在")
            json("app_id" to id, "app_name" to id, "app_logo" to "", "status" to "1")
        }
        api.get("openapi/authcode") { r ->
            val id = r.query["app_id"] ?: ""
            if (CustomerCare.agents[id] == null) throw HttpError(400, "应用不存在")
            val code = Store.randomToken()
            codes[code] = r.user.uid to id
            Log.line("OPENAPI authcode for uid=${r.user.uid} app=$id code=$code")
            json("status" to 200, "authcode" to code)
        }
    }
}
