// Stands in for the app server's device sessions (DeviceManageService): each login is a session of
// its own device, with its own API and IM token, so a second device's login leaves the first one
// signed in; the devices that logged in; deleting one ends its session (its tokens are no longer
// accepted, its IM connection is closed and refused on reconnect).
package chatserver

import com.lorvevan.wukongim.protocol.WKDisconnectMsg
import java.text.SimpleDateFormat
import java.util.Date

object Devices : Area {
    class Session(val uid: String, val deviceId: String, val token: String, val imToken: String)

    /** API token -> session. */
    val sessions = LinkedHashMap<String, Session>()

    /** Accounts.startSession's hook: the device's new session replaces its earlier one. */
    fun record(u: User, deviceId: String) {
        sessions.values.removeIf { it.uid == u.uid && it.deviceId == deviceId }
        sessions[u.token] = Session(u.uid, deviceId, u.token, u.imToken)
    }

    /** Store.userByToken's hook: the user of any live device session. */
    fun userBy(token: String): User? = sessions[token]?.let { Store.user(it.uid) }

    /** ImHub's CONNECT hook: an IM token of one of the user's live device sessions. */
    fun imTokenOk(uid: String, imToken: String) = imToken.isNotEmpty() && sessions.values.any { it.uid == uid && it.imToken == imToken }

    /** Ends the sessions of one device (or of all when [deviceId] is null). */
    fun end(u: User, deviceId: String?) {
        val gone = sessions.values.filter { it.uid == u.uid && (deviceId == null || it.deviceId == deviceId) }
        for (s in gone) {
            sessions.remove(s.token)
            if (u.token == s.token) u.token = ""
            if (u.imToken == s.imToken) u.imToken = ""
        }
        if (deviceId == null) { u.token = ""; u.imToken = ""; u.devices.clear() } else u.devices.remove(deviceId)
        // The IM device id may differ from the login's; then every connection of the user is closed
        // and only those with a live session come back.
        val conns = ImHub.online(u.uid).filter { deviceId == null || it.deviceId == deviceId }.ifEmpty { ImHub.online(u.uid) }
        conns.forEach { it.send(WKDisconnectMsg(0, "device removed")); it.close() }
        Log.line("DEVICE session ended uid=${u.uid} device=${deviceId ?: "all"} tokens=${gone.size}")
    }

    fun endAll(u: User) = end(u, null)

    override fun register(api: Api) {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
        api.get("user/devices") { r ->
            val current = sessions[r.token ?: ""]?.deviceId
            r.user.devices.map { (id, d) ->
                json("device_id" to id, "device_name" to d.first, "device_model" to d.second,
                    "last_login" to format.format(Date(d.third * 1000)), "self" to (if (id == current) 1 else 0))
            }
        }
        api.delete("user/devices/{device_id}") { r ->
            val u = r.user
            val id = r.param("device_id")
            if (!u.devices.containsKey(id)) throw HttpError(400, "设备不存在")
            if (sessions[r.token ?: ""]?.deviceId == id) throw HttpError(400, "不能删除当前设备")
            end(u, id); ok()
        }
    }
}
