// Stands in for the app server's file service (OssService) and its object storage: file/sts
// (credentials for the upload), file/path (the object key for a file), the upload itself (the
// storage's PUT /<bucket>/<key>, or a multipart POST to file/upload), and serving stored files and
// avatars back at the URLs the app builds (<api root>/files/..., users/{uid}/avatar, groups/{no}/avatar).
package chatserver

import java.io.File

object Files : Area {
    const val BUCKET = "chat"

    fun stored(key: String): File {
        val clean = key.trim('/').split('/').filter { it.isNotEmpty() && it != ".." && it != "." }.joinToString("/")
        return File(Main.filesDir, clean)
    }

    fun contentType(name: String): String = when (name.substringAfterLast('.', "").lowercase()) {
        "jpg", "jpeg" -> "image/jpeg"; "png" -> "image/png"; "gif" -> "image/gif"; "webp" -> "image/webp"
        "mp4" -> "video/mp4"; "mp3" -> "audio/mpeg"; "aac" -> "audio/aac"; "amr" -> "audio/amr"; "m4a" -> "audio/mp4"
        "json" -> "application/json"; "txt" -> "text/plain"
        else -> "application/octet-stream"
    }

    private fun serve(file: File): RawReply {
        if (!file.isFile) throw HttpError(404, "文件不存在")
        return RawReply(file.readBytes(), contentType(file.name))
    }

    fun save(key: String, bytes: ByteArray): File {
        val f = stored(key)
        f.parentFile.mkdirs()
        f.writeBytes(bytes)
        Log.line("FILE stored $key ${bytes.size} bytes")
        return f
    }

    override fun register(api: Api) {
        api.get("file/sts") { r ->
            r.user
            json("access_key_id" to "local-${r.user.uid}", "access_key_secret" to Store.randomToken(),
                "security_token" to r.user.token, "expiration" to java.time.Instant.now().plusSeconds(3600).toString())
        }
        api.get("file/path") { r ->
            val me = r.user
            val type = r.query["type"] ?: "chat"
            val path = r.query["path"] ?: ""
            val no = Store.randomToken()
            val ext = path.substringAfterLast('.', "").takeIf { it.length in 1..5 }?.let { ".$it" } ?: ""
            json("channelId" to (r.query["channel_id"] ?: ""), "channelType" to (r.query["channel_type"]?.toIntOrNull() ?: 0),
                "no" to no, "path" to "files/$type/${me.uid}/$no$ext", "type" to type, "uid" to me.uid)
        }
        // The storage's own upload: PUT /<bucket>/<key> (path style, as for an IP endpoint).
        api.put("$BUCKET/*") { r ->
            // The storage checks the STS token file/sts handed out (the user's session).
            Store.userByToken(r.header("x-oss-security-token")) ?: throw HttpError(403, "AccessDenied")
            save(r.param("*"), r.bytes)
            val etag = java.security.MessageDigest.getInstance("MD5").digest(r.bytes).joinToString("") { "%02X".format(it) }
            RawReply(ByteArray(0), "application/xml", headers = mapOf("ETag" to "\"$etag\"", "x-oss-request-id" to Store.randomToken()))
        }
        api.get("$BUCKET/*") { r -> serve(stored(r.param("*"))) }
        // Stored files at the URL the app builds: its API root + the path file/path gave.
        api.get("files/*") { r -> serve(stored("files/" + r.param("*"))) }
        // A multipart upload (file_service): the stored file's path comes back.
        api.post("file/upload") { r ->
            val me = r.user
            val part = r.parts.firstOrNull { it.filename != null } ?: throw HttpError(400, "没有文件")
            val key = (r.query["path"]?.trim('/')?.takeIf { it.startsWith("files/") } ?: "files/chat/${me.uid}/${Store.randomToken()}")
                .let { if (it.contains('.')) it else it + (part.filename?.substringAfterLast('.', "")?.let { e -> ".$e" } ?: "") }
            save(key, part.data)
            json("path" to key, "url" to "${r.origin}/v1/$key")
        }
        api.get("file/preview/*") { r -> serve(stored(r.param("*"))) }
        api.post("user/update_avatar") { r ->
            val me = r.user
            val part = r.parts.firstOrNull()
            if (part != null) { save("avatar/user/${me.uid}", part.data) }
            else {
                val path = r.body.str("path") ?: r.body.str("avatar") ?: throw HttpError(400, "没有头像")
                val src = stored(path.substringAfter("file/preview/"))
                if (src.isFile) save("avatar/user/${me.uid}", src.readBytes()) else throw HttpError(400, "文件不存在")
            }
            ok()
        }
        api.get("users/{uid}/avatar") { r -> avatar("avatar/user/${r.param("uid")}") }
        api.post("group/update_avatar") { r ->
            val me = r.user
            val groupNo = r.body.str("group_no") ?: r.query["group_no"] ?: throw HttpError(400, "群不存在")
            val g = Store.groupOrFail(groupNo)
            if (!g.isMember(me.uid)) throw HttpError(400, "你不是群成员")
            val path = r.body.str("path") ?: r.body.str("avatar") ?: throw HttpError(400, "没有头像")
            val src = stored(path.substringAfter("file/preview/"))
            if (!src.isFile) throw HttpError(400, "文件不存在")
            save("avatar/group/$groupNo", src.readBytes())
            ImHub.sendGroupCmd(g, "groupAvatarUpdate", json("group_no" to groupNo), me.uid)
            ok()
        }
        api.get("groups/{group_no}/avatar") { r -> avatar("avatar/group/${r.param("group_no")}") }
    }

    /** A stored avatar, else a plain generated one (a 1x1 grey PNG) so the app always gets a picture. */
    private fun avatar(key: String): RawReply {
        val f = stored(key)
        if (f.isFile) return RawReply(f.readBytes(), "image/png")
        return RawReply(java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mO8e/fufwAIeAN9YP7aIAAAAABJRU5ErkJggg=="), "image/png")
    }
}
