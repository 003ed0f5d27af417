// Stands in for the app server's user props (UserPropsService): a user's circle signs, one per
// circle they belong to (business_id the circle number, value its name), which they wear or take
// off and put in order.
package chatserver

object UserProps : Area {
    class Worn(var worn: Int = 0, var sort: Int = 0)

    /** "uid:type:business_id" -> worn and sort. */
    val state = HashMap<String, Worn>()
    private const val TYPE = "circle:v1"

    private fun props(uid: String) = Circles.circles.values.filter { it.destroyed == 0 && it.members[uid] != null }

    override fun register(api: Api) {
        api.get("user/props") { r ->
            val me = r.user.uid
            json("status" to 200, "circle_sign" to props(me).mapIndexed { i, c ->
                val s = state["$me:$TYPE:${c.no}"]
                json("type" to TYPE, "business_id" to c.no, "value" to c.name, "worn" to (s?.worn ?: 0), "sort" to (s?.sort ?: i + 1))
            })
        }
        api.post("user/sign_v2/wear") { r ->
            val me = r.user.uid
            val type = r.body.str("type") ?: ""
            val id = r.body.str("business_id") ?: ""
            if (type != TYPE || props(me).none { it.no == id }) throw HttpError(400, "身份标识不存在")
            state.getOrPut("$me:$type:$id") { Worn() }.worn = if (r.body.int("worn") == 1) 1 else 0
            ok()
        }
        api.post("user/sign_v2/sort") { r ->
            val me = r.user.uid
            val list = r.body.arr("list")?.map { it.asJsonObject }.orEmpty()
            if (list.isEmpty()) throw HttpError(400, "参数错误")
            list.forEachIndexed { i, o ->
                val id = o.str("business_id") ?: ""
                if (props(me).none { it.no == id }) throw HttpError(400, "身份标识不存在")
                state.getOrPut("$me:${o.str("type") ?: TYPE}:$id") { Worn() }.sort = i + 1
            }
            ok()
        }
    }
}
