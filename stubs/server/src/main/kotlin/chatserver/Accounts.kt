// Stands in for the app server's account service (AuthService, UserService, DeviceManageService):
// registration with SMS/mail codes (random, written to the log as the gateway's stand-in, checked),
// login with the password checked, the current user, settings, blacklist, password, devices.
package chatserver

import com.google.gson.JsonObject

/**
 * Codes are kept in Store.codes under "kind:account", for example "sms-register:865550100" for
 * zone "86" and phone "5550100". The kind and account that sendCode is given by the registercode
 * and forgetpwd routes must match what checkCode is given by register and pwdforget. Only a
 * matching code is removed, so a wrong guess leaves the code usable. byAccount returns the first
 * user whose username, email, zone plus phone, or bare phone equals the string. Registration and
 * login both end in startSession, which replaces both tokens. loginInfo then lays the user's
 * stored settings over the defaults.
 */
object Accounts : Area {
    /**
     * Sends a code "by SMS or mail": makes a random one (4 digits by SMS, 6 by mail, as the app's
     * code fields take), keeps it, writes it to the log.
     */
    fun sendCode(kind: String, to: String): String {
        // Kinds beginning with "sms" (sms-register, sms-reset) get 4 digits; the mail kinds get 6.
        // The code is only written to the log here, not sent.
        val code = Store.randomDigits(if (kind.startsWith("sms")) 4 else 6)
        Store.codes["$kind:$to"] = code
        Log.line("CODE $kind to=$to code=$code")
        return code
    }

    /** Checks (and uses up) a code sent by [sendCode]. */
    fun checkCode(kind: String, to: String, code: String?) {
        val sent = Store.codes["$kind:$to"]
        if (sent == null || code.isNullOrEmpty() || sent != code) throw HttpError(400, "验证码错误")
        Store.codes.remove("$kind:$to")
    }

    fun byAccount(account: String): User? = Store.users.values.firstOrNull {
        it.username == account || (it.email.isNotEmpty() && it.email == account) ||
            (it.phone.isNotEmpty() && (it.zone + it.phone == account || it.phone == account))
    }

    /** The login reply the app keeps (UserInfoEntity). */
    fun loginInfo(u: User): JsonObject = json(
        "uid" to u.uid, "token" to u.token, "im_token" to u.imToken, "name" to u.name,
        "username" to u.username, "avatar" to "users/${u.uid}/avatar", "sex" to u.sex,
        "short_no" to u.shortNo, "zone" to u.zone, "phone" to u.phone, "email" to u.email,
        "login_type" to (if (u.email.isNotEmpty() && u.phone.isEmpty()) 1 else 0),
        "vip" to 0, "vip_expire" to 0, "signature" to u.signature, "msg_expire_second" to 0,
        "lock_after_minute" to 0, "setting" to settings(u), "status" to 200, "msg" to "",
    )

    fun settings(u: User): JsonObject {
        val s = json(
            "new_msg_notice" to 1, "msg_show_detail" to 1, "voice_on" to 1, "shock_on" to 1,
            "is_friend_validate" to 1, "search_by_phone" to 1, "search_by_short" to 1,
            "is_receive_stranger_msg" to 1, "is_receive_stranger_video" to 1,
        )
        u.settings.forEach { (k, v) -> s.add(k, toJsonTree(v)) }
        return s
    }

    /** Starts a session: new API token and IM token, the device recorded. */
    fun startSession(u: User, body: JsonObject): JsonObject {
        u.token = Store.randomToken()
        u.imToken = Store.randomToken()
        body.obj("device")?.let { d ->
            val id = d.str("device_id") ?: ""
            if (id.isNotEmpty()) u.devices[id] = Triple(d.str("device_name") ?: "", d.str("device_model") ?: "", System.currentTimeMillis() / 1000)
            if (id.isNotEmpty()) Devices.record(u, id)
        }
        return loginInfo(u)
    }

    private fun register(body: JsonObject, kind: String): JsonObject {
        val zone = body.str("zone") ?: ""
        val phone = body.str("phone") ?: ""
        val email = body.str("email") ?: ""
        val account = if (kind == "sms") zone + phone else email
        if (account.isEmpty()) throw HttpError(400, "账号不能为空")
        if (byAccount(account) != null) throw HttpError(400, "账号已存在")
        val password = body.str("password") ?: ""
        if (password.length < 6) throw HttpError(400, "密码至少6位")
        checkCode("$kind-register", account, body.str("code"))
        val uid = Store.randomToken().take(16)
        val name = body.str("name")?.takeIf { it.isNotBlank() } ?: (if (kind == "sms") "用户" + phone.takeLast(4) else email.substringBefore('@'))
        val u = User(uid, account, password, name, zone, phone, if (kind == "mail") email else "")
        u.shortNo = Store.randomDigits(8)
        Store.users[uid] = u
        Log.line("ACCOUNT registered uid=$uid account=$account")
        return startSession(u, body)
    }

    override fun register(api: Api) {
        api.post("user/isregister") { r ->
            val account = r.body.str("username") ?: r.body.str("account") ?: ""
            if (account.isEmpty()) throw HttpError(400, "账号不能为空")
            json("status" to 200, "exist" to if (byAccount(account) != null) 1 else 0)
        }
        api.post("user/sms/registercode") { r ->
            val account = (r.body.str("zone") ?: "") + (r.body.str("phone") ?: "")
            if (account.isEmpty()) throw HttpError(400, "手机号不能为空")
            if (byAccount(account) != null) json("status" to 200, "exist" to 1)
            else { sendCode("sms-register", account); json("status" to 200, "exist" to 0) }
        }
        api.post("user/email/registercode") { r ->
            val email = r.body.str("email") ?: ""
            if (email.isEmpty()) throw HttpError(400, "邮箱不能为空")
            if (byAccount(email) != null) json("status" to 200, "exist" to 1)
            else { sendCode("mail-register", email); json("status" to 200, "exist" to 0) }
        }
        api.post("user/register") { r -> register(r.body, "sms") }
        api.post("user/emailregister") { r -> register(r.body, "mail") }
        api.post("user/login") { r ->
            val u = byAccount(r.body.str("username") ?: "") ?: throw HttpError(400, "账号不存在")
            if (u.password != r.body.str("password")) throw HttpError(400, "密码错误")
            startSession(u, r.body)
        }
        // Reset codes and the reset itself, by SMS and by mail.
        api.post("user/sms/forgetpwd") { r ->
            val account = (r.body.str("zone") ?: "") + (r.body.str("phone") ?: "")
            byAccount(account) ?: throw HttpError(400, "账号不存在")
            sendCode("sms-reset", account); ok()
        }
        api.post("user/email/forgetpwd") { r ->
            val email = r.body.str("email") ?: ""
            byAccount(email) ?: throw HttpError(400, "账号不存在")
            sendCode("mail-reset", email); ok()
        }
        api.post("user/pwdforget") { r ->
            val account = (r.body.str("zone") ?: "") + (r.body.str("phone") ?: "")
            val u = byAccount(account) ?: throw HttpError(400, "账号不存在")
            checkCode("sms-reset", account, r.body.str("code"))
            u.password = r.body.str("pwd") ?: r.body.str("password") ?: throw HttpError(400, "密码不能为空")
            ok()
        }
        api.post("user/email/pwdforget") { r ->
            val email = r.body.str("email") ?: ""
            val u = byAccount(email) ?: throw HttpError(400, "账号不存在")
            checkCode("mail-reset", email, r.body.str("code"))
            u.password = r.body.str("pwd") ?: r.body.str("password") ?: throw HttpError(400, "密码不能为空")
            ok()
        }
        api.put("user/updatepassword") { r ->
            val u = r.user
            if (u.password != r.body.str("password")) throw HttpError(400, "密码错误")
            u.password = r.body.str("new_password") ?: throw HttpError(400, "密码不能为空")
            ok()
        }
        api.put("user/current") { r ->
            val u = r.user
            r.body.str("name")?.let { u.name = it }
            r.body.str("signature")?.let { u.signature = it }
            r.body.int("sex")?.let { u.sex = it }
            r.body.str("short_no")?.let { u.shortNo = it }
            for (friend in Store.friends[u.uid]?.keys ?: emptySet<String>()) {
                ImHub.sendCmd(friend, "channelUpdate", json("channel_id" to u.uid, "channel_type" to 1), fromUid = u.uid)
            }
            ok()
        }
        api.put("user/my/setting") { r ->
            val u = r.user
            r.body.entrySet().forEach { (k, v) -> u.settings[k] = if (v.isJsonPrimitive) v.asJsonPrimitive.let { p -> if (p.isNumber) p.asInt else p.asString } else v.toString() }
            ok()
        }
        api.get("user/qrcode") { r -> json("data" to "${r.origin}/v1/qrcode/${r.user.uid}", "type" to "user") }
        api.get("user/blacklists") { r ->
            r.user.blacklist.mapNotNull { Store.user(it) }.map { People.userJson(it, r.user) }
        }
        api.post("user/blacklist/{uid}") { r -> r.user.blacklist += r.param("uid"); ok() }
        api.delete("user/blacklist/{uid}") { r -> r.user.blacklist -= r.param("uid"); ok() }
        api.get("user/grant_login") { r -> r.user; Log.line("WEB LOGIN granted uid=${r.user.uid} auth_code=${r.query["auth_code"]}"); ok() }
        api.post("user/pc/quit") { r -> r.user; ok() }
        api.post("user/device_reseted") { r -> r.user; ok() }
    }
}
