// Stands in for the app server's favorites service (FavoriteService): saving a message (type,
// unique_key, author, payload), the user's list newest first in pages, deleting one or several.
package chatserver

import com.google.gson.JsonObject

/**
 * Keeps each user's favorites in an in-memory list, so they last only as long as the process,
 * unlike the app server, which stores them in its database.
 */
object Favorites : Area {
    class Favorite(val uid: String, val body: JsonObject) {
        val key: String = body.str("unique_key") ?: ""
        val createdAt = System.currentTimeMillis() / 1000
    }

    /** uid -> the user's favorites in the order saved. */
    val favorites = HashMap<String, ArrayList<Favorite>>()

    private fun favJson(f: Favorite): JsonObject {
        val author = f.body.str("author_uid") ?: ""
        return json(
            "type" to (f.body.int("type") ?: 0), "unique_key" to f.key, "author_uid" to author,
            "author_name" to (f.body.str("author_name") ?: ""), "author_avatar" to (if (author.isEmpty()) "" else "users/$author/avatar"),
            "created_at" to Time.format(f.createdAt), "payload" to (f.body.obj("payload") ?: JsonObject()),
        )
    }

    override fun register(api: Api) {
        api.get("favorite/my") { r ->
            val index = (r.query["page_index"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
            val size = (r.query["page_size"]?.toIntOrNull() ?: 20).coerceIn(1, 100)
            (favorites[r.user.uid] ?: emptyList<Favorite>()).asReversed().drop((index - 1) * size).take(size).map { favJson(it) }
        }
        api.post("favorites") { r ->
            val list = favorites.getOrPut(r.user.uid) { ArrayList() }
            val f = Favorite(r.user.uid, r.body)
            if (f.key.isEmpty() || (r.body.int("type") ?: 0) == 0) throw HttpError(400, "收藏内容不能为空")
            if (r.body.obj("payload") == null) throw HttpError(400, "收藏内容不能为空")
            list.removeAll { it.key == f.key }
            list += f
            ok()
        }
        api.delete("favorites/{id}") { r ->
            val removed = favorites[r.user.uid]?.removeAll { it.key == r.param("id") } ?: false
            if (!removed) throw HttpError(400, "收藏不存在")
            ok()
        }
        api.post("favorite/deletes") { r ->
            val keys = r.body.strings("unique_keys").toSet()
            if (keys.isEmpty()) throw HttpError(400, "请选择收藏")
            favorites[r.user.uid]?.removeAll { it.key in keys }
            ok()
        }
    }
}
