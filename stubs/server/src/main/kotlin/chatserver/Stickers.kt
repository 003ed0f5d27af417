// Stands in for the app server's stickers (StickerService): the store's categories and their
// stickers come from the data file that ships with the server (resources/stickers/stickers.json,
// images beside it, served under sticker/store/); a user adds categories (a VIP category answers
// the app's VIP code 20001, as billing answers unpaid) and keeps their own stickers, newest first.
// The store's stickers are in the app's animated format "lim" (a Lottie JSON animation, drawn by
// RLottie), one solid shape each, so the app sends them as stickers; the category covers are pictures.
package chatserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject

object Stickers : Area {
    /** The store: category -> its entry from the data file (with its "list" of stickers). */
    val store: Map<String, JsonObject> by lazy {
        val text = Stickers::class.java.getResource("/stickers/stickers.json")!!.readText()
        (parseJson(text) as JsonArray).map { it.asJsonObject }.associateBy { it.str("category")!! }
    }

    /** uid -> the categories the user added, in order. */
    val added = HashMap<String, LinkedHashSet<String>>()
    /** uid -> the user's own stickers (as the app sent them), newest first. */
    val custom = HashMap<String, ArrayList<JsonObject>>()

    /** A refusal with the app's business code in the body (HTTP 400). */
    fun refused(status: Int, msg: String) =
        RawReply(json("status" to status, "msg" to msg).toString().toByteArray(), "application/json; charset=utf-8", 400)

    private fun category(c: JsonObject) = c.deepCopy().apply { remove("list") }

    override fun register(api: Api) {
        api.get("sticker/user/category") { r ->
            added[r.user.uid].orEmpty().mapNotNull { store[it] }.map { category(it) }
        }
        api.get("sticker/user/sticker") { r ->
            val c = store[r.query["category"] ?: ""] ?: throw HttpError(400, "表情分类不存在")
            c.deepCopy().apply { add("added", toJsonTree(added[r.user.uid].orEmpty().contains(c.str("category")))) }
        }
        api.post("sticker/user/{category}") { r ->
            val c = store[r.param("category")] ?: throw HttpError(400, "表情分类不存在")
            if (c.get("is_vip_unlocked")?.asBoolean == true) return@post refused(20001, "开通会员后可添加")
            added.getOrPut(r.user.uid) { LinkedHashSet() } += r.param("category")
            ok()
        }
        api.get("sticker/user") { r ->
            custom[r.user.uid].orEmpty().mapIndexed { i, s -> s.deepCopy().apply { add("sort_num", toJsonTree(i + 1)) } }
        }
        api.post("sticker/user") { r ->
            val path = r.body.str("path") ?: ""
            if (path.isEmpty()) throw HttpError(400, "表情不能为空")
            val list = custom.getOrPut(r.user.uid) { ArrayList() }
            if (list.any { it.str("path") == path }) throw HttpError(400, "表情已添加")
            list.add(0, json("path" to path, "category" to (r.body.str("category") ?: ""), "title" to (r.body.str("title") ?: ""),
                "placeholder" to (r.body.str("placeholder") ?: ""), "format" to (r.body.str("format") ?: ""),
                "searchable_word" to (r.body.str("searchable_word") ?: ""),
                "width" to (r.body.int("width") ?: 0), "height" to (r.body.int("height") ?: 0)))
            ok()
        }
        api.delete("sticker/user") { r ->
            val paths = r.body.strings("paths").toSet()
            if (paths.isEmpty()) throw HttpError(400, "请选择表情")
            custom[r.user.uid]?.removeAll { it.str("path") in paths }
            ok()
        }
        api.get("sticker/store/{file}") { r ->
            val name = r.param("file")
            val bytes = if (name.matches(Regex("[\\w-]+\\.(png|lim)"))) Stickers::class.java.getResource("/stickers/$name")?.readBytes() else null
            RawReply(bytes ?: throw HttpError(404, "not found"), if (name.endsWith(".lim")) "application/json" else "image/png")
        }
    }
}
