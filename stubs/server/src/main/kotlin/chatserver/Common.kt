// Stands in for the app server's common/start endpoints (WKApiConfig's common/appconfig,
// CustomService, AuthService.getCountries, MsgServiceKt's word lists, ping): the app config with
// is_current_package_valid answered for the package the request names, the module list, countries,
// prohibited and sensitive words, the sign cache.
package chatserver

object Common : Area {
    /** Packages this server serves (the app's brand sends its package in the "package" header). */
    val packages = mutableSetOf("com.solsario.faychat")

    /** Modules switched off for the app (sid -> status 0); none by default, so all are on. */
    val modules = LinkedHashMap<String, Int>()

    /** Words the app must not send / must mask; empty until an operator adds some. */
    val prohibitWords = ArrayList<Pair<Long, String>>()
    val sensitiveWords = ArrayList<String>()
    var sensitiveVersion = 0L

    val countries = listOf(
        Triple("0086", "中国", "CN"), Triple("00852", "中国香港", "HK"), Triple("00853", "中国澳门", "MO"),
        Triple("00886", "中国台湾", "TW"), Triple("001", "United States", "US"), Triple("0044", "United Kingdom", "GB"),
        Triple("0081", "日本", "JP"), Triple("0082", "대한민국", "KR"), Triple("0065", "Singapore", "SG"),
        Triple("0060", "Malaysia", "MY"), Triple("0049", "Deutschland", "DE"), Triple("0033", "France", "FR"),
    )

    override fun register(api: Api) {
        api.get("common/appconfig") { r ->
            val pkg = r.header("package") ?: r.header("x-package") ?: ""
            json(
                "version" to 1, "web_url" to "${r.origin}/web/", "msg_grouping_on" to 0, "use_cdn" to false,
                "cdn_bucket_url" to "", "bucket" to Files.BUCKET, "endpoint" to r.origin, "region" to "local",
                "file_service" to "${r.origin}/v1/file/upload", "media_expire_time" to 0,
                "replace_domains" to emptyList<String>(), "phone_search_off" to 0, "shortno_edit_off" to 0,
                "circle_on" to 1, "circle_create_on" to 1, "enable_document" to false, "allow_search_by_phone" to true,
                "revoke_second" to 120, "is_open_prohibit_words" to 0, "sys_archive_count" to 4, "user_archive_count" to 15,
                "is_current_package_valid" to packages.contains(pkg),
            )
        }
        api.get("ping") { ok("pong") }
        // The newest release this server offers: none is published, so the asking version is the newest.
        val appVersion: Handler = { r ->
            json("app_version" to r.params["version"].orEmpty(), "download_url" to "", "is_force" to 0, "update_desc" to "",
                "os" to "android", "created_at" to "")
        }
        api.get("common/appversion/android/{version}", appVersion)
        api.get("common/appversion/android", appVersion)
        api.get("common/appmodule") { modules.map { (sid, status) -> json("sid" to sid, "name" to sid, "desc" to "", "status" to status) } }
        api.get("common/countries") { countries.map { (code, name, iso) -> json("code" to code, "name" to name, "icon" to iso) } }
        api.get("message/prohibit_words/sync") { r ->
            val version = r.query["version"]?.toLongOrNull() ?: 0
            prohibitWords.filter { it.first > version }.map { (v, word) ->
                json("id" to v, "content" to word, "is_deleted" to 0, "version" to v, "created_at" to "")
            }
        }
        api.get("message/sync/sensitivewords") { r ->
            val version = r.query["version"]?.toLongOrNull() ?: 0
            json("list" to if (sensitiveVersion > version) sensitiveWords else emptyList(), "version" to sensitiveVersion, "tips" to "")
        }
        api.get("user/sign_v2/cache") { r -> r.user; json("status" to 200, "list" to emptyList<Any>()) }
    }
}
