// Stands in for the app server's conversation archives (ArchiveService, rpc/channel.Archive/*):
// archives (folders of chats) saved, renamed, reordered, deleted and synced by version, and the
// chats in each added, removed and synced. The app's built-in groups (全部, 单聊, 群聊, 未读: type 0,
// ids 1-4) are made on the device; the manager saves them with the user's own ones, and the server
// keeps each user's copy of them (its name and place in the order). The app counts a reply with a
// msg as a failure, so successes carry none.
package chatserver

import com.google.gson.JsonObject

/**
 * Archives of every user share one map keyed by id. Each change draws a fresh number from
 * Store.nextVersion, through touch for archives or directly for items. The two Sync routes return
 * only entries whose version is above the one the client sends, sorted by version. Deleting only
 * sets deleted to 1 and bumps the version, so a sync still carries the removal. Built-in copies
 * sit in builtIns and appear in archive sync. Item sync looks only at the ids in archives.
 */
object Archives : Area {
    class Archive(val id: Long, val uid: String, var name: String, var index: Long, val type: Long = 1) {
        val createdAt = Time.format(Time.now())
        var updatedAt = createdAt
        var version = Store.nextVersion()
        var deleted = 0
    }

    class Item(val archiveId: Long, val channelId: String, val channelType: Int) {
        val id = Store.nextId()
        val createdAt = Time.format(Time.now())
        var version = Store.nextVersion()
        var deleted = 0
    }

    val archives = LinkedHashMap<Long, Archive>()
    /** Each user's copies of the built-in groups, by user and id. */
    private val builtIns = LinkedHashMap<Pair<String, Long>, Archive>()
    /** Archive ids the server gives (the app reads some as Int; 1-4 are its built-in tabs). */
    private var archiveSeq = 100L
    val items = ArrayList<Item>()

    private fun archiveJson(a: Archive) = json("channel_archive_id" to a.id, "archive_channel_name" to a.name,
        "archive_channel_index" to a.index, "version" to a.version, "is_deleted" to a.deleted, "channel_archive_type" to a.type,
        "created_at" to a.createdAt, "updated_at" to a.updatedAt)

    private fun itemJson(i: Item) = json("channel_archive_id" to i.archiveId, "channel_id" to i.channelId, "channel_type" to i.channelType,
        "version" to i.version, "is_deleted" to i.deleted, "created_at" to i.createdAt, "updated_at" to i.createdAt)

    private fun mine(r: Req, id: Long?): Archive =
        archives[id ?: 0]?.takeIf { it.uid == r.user.uid && it.deleted == 0 } ?: throw HttpError(400, "分组不存在")

    /** The user's copy of the built-in group [o] (type 0, ids 1-4), made on its first save. */
    private fun builtIn(r: Req, o: JsonObject): Archive {
        val id = o.long("channel_archive_id")?.takeIf { it in 1L..4L } ?: throw HttpError(400, "分组不存在")
        return builtIns.getOrPut(r.user.uid to id) { Archive(id, r.user.uid, o.str("archive_channel_name") ?: "", 0, type = 0) }
    }

    private fun JsonObject.list(name: String) = arr(name)?.toList().orEmpty()

    private fun touch(a: Archive) { a.version = Store.nextVersion(); a.updatedAt = Time.format(Time.now()) }

    /** Adds (or brings back) the chats of body.channel_list to [a]; the items' versions. */
    private fun addItems(a: Archive, body: JsonObject): List<Long> =
        body.list("channel_list").map { it.asJsonObject }.map { c ->
            val id = c.str("channel_id") ?: throw HttpError(400, "会话不能为空")
            val type = c.int("channel_type") ?: 1
            val item = items.firstOrNull { it.archiveId == a.id && it.channelId == id && it.channelType == type }
                ?: Item(a.id, id, type).also { items += it }
            item.deleted = 0
            item.version = Store.nextVersion()
            item.version
        }

    override fun register(api: Api) {
        api.post("rpc/channel.Archive/SaveChannelArchive") { r ->
            val me = r.user.uid
            val b = r.body
            val name = b.str("archive_channel_name")?.trim() ?: ""
            if (name.isEmpty()) throw HttpError(400, "分组名称不能为空")
            val id = b.long("channel_archive_id") ?: 0
            val existing = archives[id]?.takeIf { it.uid == me && it.deleted == 0 }
            if (archives.values.any { it.uid == me && it.deleted == 0 && it.name == name && it !== existing }) throw HttpError(400, "分组名称已存在")
            // A client id is kept only when it is above 0 and unused by any user. Otherwise
            // archiveSeq counts up past taken ids: with the counter at 100 and 101 and 102 taken,
            // the new archive gets 103.
            val a = existing ?: Archive(if (id > 0 && archives[id] == null) id else generateSequence { ++archiveSeq }.first { archives[it] == null }, me, name, 0).also { archives[it.id] = it }
            a.name = name
            b.long("archive_channel_index")?.let { a.index = it }
            val versions = addItems(a, b)
            touch(a)
            json("status" to 200, "channel_archive_id" to a.id, "version" to a.version, "channel_version" to versions)
        }
        api.post("rpc/channel.Archive/AddChannelArchive") { r ->
            val me = r.user.uid
            val id = r.body.long("channel_archive_id") ?: 0
            val a = archives[id]?.takeIf { it.uid == me && it.deleted == 0 }
                ?: Archive(if (id > 0 && archives[id] == null) id else generateSequence { ++archiveSeq }.first { archives[it] == null }, me, "", 0).also { archives[it.id] = it }
            addItems(a, r.body)
            touch(a)
            json("status" to 200, "channel_archive_id" to a.id, "version" to a.version)
        }
        api.post("rpc/channel.Archive/DelChannelArchive") { r ->
            val list = r.body.list("archive_id_list").map { mine(r, it.asLong) }
            if (list.isEmpty()) throw HttpError(400, "请选择分组")
            list.forEach { a -> a.deleted = 1; touch(a); items.filter { it.archiveId == a.id }.forEach { it.deleted = 1; it.version = Store.nextVersion() } }
            json("status" to 200, "channel_archive_id" to list.last().id, "version" to list.last().version)
        }
        api.post("rpc/channel.Archive/ModifyChannelArchive") { r ->
            val list = r.body.list("archive_list").map { it.asJsonObject }.map { o ->
                val a = if (o.long("channel_archive_type") == 0L) builtIn(r, o) else mine(r, o.long("channel_archive_id"))
                o.str("archive_channel_name")?.takeIf { it.isNotBlank() }?.let { a.name = it }
                o.long("archive_channel_index")?.let { a.index = it }
                touch(a)
                a
            }
            json("status" to 200, "archive_id_list" to list.map { it.id }, "version" to list.map { it.version })
        }
        api.post("rpc/channel.Archive/SyncChannelArchive") { r ->
            val version = r.body.long("version") ?: 0
            json("status" to 200, "archive_list" to (archives.values + builtIns.values).filter { it.uid == r.user.uid && it.version > version }
                .sortedBy { it.version }.map { archiveJson(it) })
        }
        api.post("rpc/channel.Archive/AddChannelArchiveItem") { r ->
            val a = mine(r, r.body.long("channel_archive_id"))
            if (r.body.list("channel_list").isEmpty()) throw HttpError(400, "请选择会话")
            val versions = addItems(a, r.body)
            touch(a)
            json("status" to 200, "channel_archive_id" to a.id, "version" to versions)
        }
        api.post("rpc/channel.Archive/DelChannelArchiveItem") { r ->
            val a = mine(r, r.body.long("channel_archive_id"))
            val ids = r.body.strings("channel_id").toSet()
            items.filter { it.archiveId == a.id && it.channelId in ids && it.deleted == 0 }.forEach { it.deleted = 1; it.version = Store.nextVersion() }
            touch(a)
            json("status" to 200, "channel_archive_id" to a.id, "version" to a.version)
        }
        api.post("rpc/channel.Archive/SyncChannelArchiveItem") { r ->
            val version = r.body.long("version") ?: 0
            val mineIds = archives.values.filter { it.uid == r.user.uid }.map { it.id }.toSet()
            val limit = (r.body.int("limit") ?: 0).let { if (it <= 0) Int.MAX_VALUE else it }
            json("status" to 200, "channel_list" to items.filter { it.archiveId in mineIds && it.version > version }
                .sortedBy { it.version }.take(limit).map { itemJson(it) })
        }
    }
}
