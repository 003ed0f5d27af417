// Stands in for the app server's push registration (PushServiceKt): the device token a logged-in
// device registers for offline notices (kept per user and device), its removal on logout, and the
// app badge count the device reports.
package chatserver

object Push : Area {
    class Registration(var deviceToken: String, var deviceType: String, var bundleId: String) {
        var badge = 0
    }

    /** uid -> device id (of the request's session, else "") -> registration. */
    val registrations = HashMap<String, LinkedHashMap<String, Registration>>()

    private fun device(r: Req) = Devices.sessions[r.token ?: ""]?.deviceId ?: ""

    override fun register(api: Api) {
        api.post("user/device_token") { r ->
            val token = r.body.str("device_token") ?: ""
            if (token.isEmpty()) throw HttpError(400, "device_token不能为空")
            registrations.getOrPut(r.user.uid) { LinkedHashMap() }[device(r)] =
                Registration(token, r.body.str("device_type") ?: "", r.body.str("bundle_id") ?: "")
            Log.line("PUSH registered uid=${r.user.uid} device=${device(r)} type=${r.body.str("device_type")}")
            ok()
        }
        api.delete("user/device_token") { r -> registrations[r.user.uid]?.remove(device(r)); ok() }
        api.post("user/device_badge") { r ->
            registrations[r.user.uid]?.get(device(r))?.badge = r.body.int("badge") ?: 0
            ok()
        }
    }
}
