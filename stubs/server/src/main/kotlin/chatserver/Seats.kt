// Stands in for the app server's chat seats (SeatService, rpc/user.User/*Seat*): a seat is a
// temporary account of the user's (a chat with it is a person chat over the IM socket) with a web
// address and a password, valid for a day; list, create (up to 30), rename, close.
package chatserver

object Seats : Area {
    class Seat(val uid: String, val owner: String, var name: String, val pwd: String) {
        val expireTime = System.currentTimeMillis() / 1000 + 86400
    }

    val seats = ArrayList<Seat>()

    private fun mine(r: Req) = seats.firstOrNull { it.uid == r.body.str("seat_uid") && it.owner == r.user.uid } ?: throw HttpError(400, "坐席不存在")

    override fun register(api: Api) {
        api.post("rpc/user.User/SeatList") { r ->
            val now = System.currentTimeMillis() / 1000
            val list = seats.filter { it.owner == r.user.uid && it.expireTime > now }
            json("status" to 200, "count" to list.size, "list" to list.map {
                json("name" to it.name, "seat_uid" to it.uid, "url" to "${r.origin}/seat/${it.uid}", "avatar" to "users/${it.uid}/avatar",
                    "expire_time" to it.expireTime, "pwd" to it.pwd)
            })
        }
        api.post("rpc/user.User/CreateSeat") { r ->
            val me = r.user
            val now = System.currentTimeMillis() / 1000
            val mine = seats.filter { it.owner == me.uid && it.expireTime > now }
            if (mine.size >= 30) throw HttpError(400, "已到上限，无法创建更多坐席")
            val uid = Store.randomToken().take(16)
            val seat = Seat(uid, me.uid, "坐席${mine.size + 1}", Store.randomDigits(6))
            Store.users[uid] = User(uid, "seat_$uid", seat.pwd, seat.name).also { it.shortNo = Store.randomDigits(8) }
            seats += seat
            Log.line("SEAT created $uid for ${me.uid} password=${seat.pwd}")
            ok()
        }
        api.post("rpc/user.User/RenameSeat") { r ->
            val seat = mine(r)
            val name = r.body.str("name")?.trim() ?: ""
            if (name.isEmpty()) throw HttpError(400, "请输入坐席名称")
            seat.name = name
            Store.user(seat.uid)?.name = name
            ok()
        }
        api.post("rpc/user.User/CloseSeat") { r ->
            val seat = mine(r)
            seats -= seat
            Store.user(seat.uid)?.let { it.token = ""; it.imToken = "" }
            ImHub.online(seat.uid).forEach { it.close() }
            ok()
        }
    }
}
