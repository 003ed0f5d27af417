// Stands in for the app server's notes (NoteService, rpc/memo.Memo/*): notes saved and edited with
// a version each change, synced by version (deletions included), one note's snapshot, move to a
// folder, delete, share; folders created, renamed, synced, ordered and deleted.
package chatserver

import com.google.gson.JsonObject

object Notes : Area {
    /** A note as the app sends it (MemoDbEntry's fields), plus what the server keeps. */
    class Memo(val no: String, val uid: String, var body: JsonObject) {
        val createdAt = Time.format(Time.now())
        var updatedAt = createdAt
        var version = Store.nextVersion()
        var deleted = 0
        var folderNo = body.str("folder_no") ?: ""
        var topTime = 0L
    }

    class Folder(val no: String, val uid: String, var name: String) {
        var index = 0
        var deleted = 0
        var version = Store.nextVersion()
    }

    val memos = LinkedHashMap<String, Memo>()
    val folders = LinkedHashMap<String, Folder>()

    private fun memoJson(m: Memo): JsonObject = m.body.deepCopy().apply {
        remove("id"); remove("upload_state"); remove("localUUID")
        add("memo_no", toJsonTree(m.no)); add("uid", toJsonTree(m.uid)); add("version", toJsonTree(m.version))
        add("is_deleted", toJsonTree(m.deleted)); add("folder_no", toJsonTree(m.folderNo)); add("top_time", toJsonTree(m.topTime))
        add("created_at", toJsonTree(m.createdAt)); add("updated_at", toJsonTree(m.updatedAt))
    }

    private fun folderJson(f: Folder) = json("folder_no" to f.no, "name" to f.name, "uid" to f.uid, "version" to f.version,
        "folder_index" to f.index, "is_deleted" to f.deleted)

    private fun mine(r: Req, key: String) = r.body.strings(key).mapNotNull { memos[it] }.filter { it.uid == r.user.uid }

    private fun touch(m: Memo) { m.version = Store.nextVersion(); m.updatedAt = Time.format(Time.now()) }

    override fun register(api: Api) {
        api.post("rpc/memo.Memo/SaveMemoCheck") { r -> r.user; ok() }
        api.post("rpc/memo.Memo/SaveMemo") { r ->
            val me = r.user.uid
            val b = r.body
            val no = b.str("memo_no") ?: ""
            val m = if (no.isEmpty()) {
                if (b.str("content").isNullOrBlank() && b.str("title").isNullOrBlank() && b.str("resource").isNullOrBlank())
                    throw HttpError(400, "笔记内容不能为空")
                Memo(Store.randomToken().take(20), me, b).also { memos[it.no] = it }
            } else {
                val m = memos[no]?.takeIf { it.uid == me && it.deleted == 0 } ?: throw HttpError(400, "笔记不存在")
                m.body = b
                b.str("folder_no")?.let { m.folderNo = it }
                touch(m)
                m
            }
            val top = b.int("top") ?: 0
            m.topTime = if (top == 1) (if (m.topTime > 0) m.topTime else System.currentTimeMillis() / 1000) else 0
            json("status" to 200, "msg" to "", "memo_no" to m.no, "version" to m.version, "top_time" to m.topTime,
                "created_at" to m.createdAt, "updated_at" to m.updatedAt)
        }
        api.post("rpc/memo.Memo/SyncMemo") { r ->
            val version = r.body.long("version") ?: 0
            val limit = (r.body.int("limit") ?: 100).coerceIn(1, 500)
            val list = memos.values.filter { it.uid == r.user.uid && it.version > version }.sortedBy { it.version }.take(limit)
            json("status" to 200, "list" to list.map { memoJson(it) })
        }
        api.post("rpc/memo.Memo/GetMemoSnapshot") { r ->
            val m = memos[r.body.str("memo_no") ?: ""]?.takeIf { it.uid == r.user.uid && it.deleted == 0 } ?: throw HttpError(400, "笔记不存在")
            memoJson(m)
        }
        api.post("rpc/memo.Memo/SaveMemoSnapshot2Local") { r ->
            memos[r.body.str("memo_no") ?: ""]?.takeIf { it.uid == r.user.uid } ?: throw HttpError(400, "笔记不存在")
            ok()
        }
        api.post("rpc/memo.Memo/DeleteMemos") { r ->
            val list = mine(r, "memo_nos")
            if (list.isEmpty()) throw HttpError(400, "请选择笔记")
            list.forEach { it.deleted = 1; touch(it) }
            ok()
        }
        api.post("rpc/memo.Memo/MoveMemos") { r ->
            val folder = r.body.str("folder_no") ?: ""
            if (folder.isNotEmpty() && folders[folder]?.takeIf { it.uid == r.user.uid && it.deleted == 0 } == null) throw HttpError(400, "文件夹不存在")
            mine(r, "memo_nos").forEach { it.folderNo = folder; touch(it) }
            ok()
        }
        api.post("rpc/memo.Memo/ShareMemos") { r ->
            val list = mine(r, "memo_nos")
            if (list.isEmpty()) throw HttpError(400, "请选择笔记")
            Log.line("NOTES shared ${list.map { it.no }} by ${r.user.uid}")
            ok()
        }
        api.post("rpc/memo.Memo/SaveMemoFolder") { r ->
            val me = r.user.uid
            val name = r.body.str("name")?.trim() ?: ""
            if (name.isEmpty()) throw HttpError(400, "文件夹名称不能为空")
            val no = r.body.str("folder_no") ?: ""
            val f = if (no.isEmpty()) Folder(Store.randomToken().take(16), me, name).also {
                it.index = folders.values.count { f -> f.uid == me && f.deleted == 0 }
                folders[it.no] = it
            } else folders[no]?.takeIf { it.uid == me && it.deleted == 0 } ?: throw HttpError(400, "文件夹不存在")
            f.name = name
            f.version = Store.nextVersion()
            json("status" to 200, "msg" to "", "folder_no" to f.no)
        }
        api.post("rpc/memo.Memo/SyncMemoFolder") { r ->
            val version = r.body.long("version") ?: 0
            json("status" to 200, "folder_list" to folders.values.filter { it.uid == r.user.uid && it.version > version }.sortedBy { it.version }.map { folderJson(it) })
        }
        api.post("rpc/memo.Memo/UpdateMemoFolderIdx") { r ->
            r.body.strings("folder_nos").forEachIndexed { i, no ->
                folders[no]?.takeIf { it.uid == r.user.uid }?.let { it.index = i; it.version = Store.nextVersion() }
            }
            ok()
        }
        api.post("rpc/memo.Memo/DelMemoFolder") { r ->
            val nos = r.body.strings("folder_nos").filter { folders[it]?.uid == r.user.uid }
            if (nos.isEmpty()) throw HttpError(400, "请选择文件夹")
            nos.forEach { no -> folders[no]!!.let { it.deleted = 1; it.version = Store.nextVersion() } }
            memos.values.filter { it.uid == r.user.uid && it.folderNo in nos }.forEach { it.folderNo = ""; touch(it) }
            ok()
        }
    }
}
