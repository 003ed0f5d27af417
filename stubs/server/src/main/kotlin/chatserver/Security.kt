// Stands in for the app server's security services (SecurityCenterService, BindAccountService and the
// security parts of UserService): password check for a voucher, binding and verifying phone and
// e-mail with codes (random, kept and written to the log like Accounts' codes: 4 digits by SMS, 6 by
// mail, as the app's SecurityRules read them), safe code, auth methods and the default one, risk
// verification handing out a safe key for one action, frozen status, chat password, lock-screen
// password and delay, account destruction with its code.
package chatserver

import com.google.gson.JsonObject

object Security : Area {
    class State {
        var safeCode = ""
        /** Auth methods set up: 1 phone, 2 e-mail, 3 safe code. */
        val methods = LinkedHashSet<Int>()
        var defaultMethod = 0
        var chatPwd = ""
        var lockScreenPwd = ""
        var lockAfterMinute = 0
    }

    val states = HashMap<String, State>()
    private val vouchers = HashMap<String, Pair<String, Long>>() // voucher -> uid, expiry ms
    private val safeKeys = HashMap<String, Triple<String, String, Long>>() // safe key -> uid, action path, expiry ms

    fun state(u: User) = states.getOrPut(u.uid) { State() }

    /** Sends a code the way Accounts.sendCode does, with the length the app's screens take. */
    private fun send(kind: String, to: String, digits: Int) {
        // The code is only stored in Store.codes under its kind and recipient and written to the
        // server log. Unlike a real verification service, nothing goes out by SMS or mail, so
        // whoever tests the screens reads the code from the log.
        val code = Store.randomDigits(digits)
        Store.codes["$kind:$to"] = code
        Log.line("CODE $kind to=$to code=$code")
    }

    private fun voucher(u: User): JsonObject {
        val v = Store.randomToken()
        vouchers[v] = u.uid to System.currentTimeMillis() + 30 * 60_000
        return json("voucher_code" to v, "status" to 200)
    }

    private fun checkVoucher(u: User, v: String?) {
        val (uid, until) = vouchers[v ?: ""] ?: throw HttpError(400, "身份验证已失效，请重新验证")
        if (uid != u.uid || until < System.currentTimeMillis()) throw HttpError(400, "身份验证已失效，请重新验证")
    }

    /** A risk action runs only with the safe key VerifyRisk gave for that action (used up); [key] by default the header's. */
    fun checkSafeKey(r: Req, path: String, key: String = r.header("X-Safe-Key") ?: "") {
        val (uid, action, until) = safeKeys[key] ?: throw HttpError(403, "请先完成安全验证")
        if (uid != r.user.uid || action != path || until < System.currentTimeMillis()) throw HttpError(403, "请先完成安全验证")
        safeKeys.remove(key)
    }

    /** A wrong password: business code 2 with the wording the app recognises. */
    private fun wrongPassword() = RawReply(json("status" to 2, "msg" to "密码错误").toString().toByteArray(), "application/json; charset=utf-8", 400)

    private fun phoneTaken(u: User, zone: String, phone: String) =
        Store.users.values.any { it !== u && it.phone == phone && it.zone == zone }

    /** The security fields users/{uid} carries for the user's own account. */
    fun selfStatus(u: User, out: JsonObject) {
        val s = state(u)
        out.addProperty("phone", u.phone); out.addProperty("zone", u.zone); out.addProperty("email", u.email)
        out.addProperty("phone_auth", if (1 in s.methods) 1 else 0)
        out.addProperty("email_auth", if (2 in s.methods) 1 else 0)
        out.addProperty("safe_code_auth", if (3 in s.methods) 1 else 0)
        out.addProperty("default_auth_method", s.defaultMethod)
        out.addProperty("is_safe_notice", if (s.methods.isEmpty()) 1 else 0)
    }

    private fun addMethod(u: User, method: Int) {
        val s = state(u)
        s.methods += method
        if (s.defaultMethod == 0) s.defaultMethod = method
    }

    private fun destroy(u: User) {
        Log.line("ACCOUNT destroyed uid=${u.uid}")
        u.username = "destroyed_${u.uid}"; u.phone = ""; u.email = ""; u.password = Store.randomToken(); u.isDestroy = 1
        Devices.endAll(u)
    }

    override fun register(api: Api) {
        val rpc = "rpc/user.User/"
        api.post(rpc + "VerifyPassword") { r -> if (r.user.password != r.body.str("password")) wrongPassword() else voucher(r.user) }
        api.post(rpc + "GetVerifyPhoneCode") { r ->
            val u = r.user
            if (u.phone.isEmpty() || r.body.str("phone") != u.phone) throw HttpError(400, "手机号不是当前绑定的手机号")
            send("sms-verify", u.zone + u.phone, 4); ok()
        }
        api.post(rpc + "GetVerifyEmailCode") { r ->
            val u = r.user
            if (u.email.isEmpty() || r.body.str("email") != u.email) throw HttpError(400, "邮箱不是当前绑定的邮箱")
            send("mail-verify", u.email, 6); ok()
        }
        api.post(rpc + "VerifyPhoneCode") { r -> Accounts.checkCode("sms-verify", r.user.zone + r.user.phone, r.body.str("code")); voucher(r.user) }
        api.post(rpc + "VerifyEmailCode") { r -> Accounts.checkCode("mail-verify", r.user.email, r.body.str("code")); voucher(r.user) }
        api.post(rpc + "GetBindCode") { r ->
            val u = r.user
            checkVoucher(u, r.body.str("voucher_code"))
            val zone = r.body.str("zone") ?: ""
            val phone = r.body.str("phone") ?: ""
            if (phone.isEmpty()) throw HttpError(400, "手机号不能为空")
            if (phoneTaken(u, zone, phone)) throw HttpError(400, "该手机号已被其他账号绑定")
            send("sms-bind", zone + phone, 4); ok()
        }
        api.post(rpc + "GetEmailBindCode") { r ->
            val u = r.user
            checkVoucher(u, r.body.str("voucher_code"))
            val email = r.body.str("email") ?: ""
            if (!email.contains('@')) throw HttpError(400, "邮箱格式不正确")
            if (Store.users.values.any { it !== u && it.email == email }) throw HttpError(400, "该邮箱已被其他账号绑定")
            send("mail-bind", email, 6); ok()
        }
        api.post(rpc + "BindPhone") { r ->
            val u = r.user
            val zone = r.body.str("zone") ?: ""
            val phone = r.body.str("phone") ?: ""
            Accounts.checkCode("sms-bind", zone + phone, r.body.str("code"))
            if (phoneTaken(u, zone, phone)) throw HttpError(400, "该手机号已被其他账号绑定")
            u.zone = zone; u.phone = phone
            vouchers.values.removeIf { it.first == u.uid }
            Log.line("ACCOUNT phone bound uid=${u.uid} phone=$zone$phone"); ok()
        }
        api.post(rpc + "BindEmail") { r ->
            val u = r.user
            val email = r.body.str("email") ?: ""
            Accounts.checkCode("mail-bind", email, r.body.str("code"))
            u.email = email
            vouchers.values.removeIf { it.first == u.uid }
            Log.line("ACCOUNT email bound uid=${u.uid} email=$email"); ok()
        }
        api.post(rpc + "VerifyBindCooldown") { r -> r.user; ok() }
        api.post(rpc + "GetFrozenStatus") { r -> r.user; json("status" to 200, "msg" to "") }
        api.post(rpc + "SendAuthCode") { r ->
            val u = r.user
            when (r.body.str("method")) {
                "phone" -> {
                    val to = (r.body.str("zone") ?: u.zone) + (r.body.str("phone") ?: u.phone)
                    if (u.phone.isNotEmpty() && to != u.zone + u.phone) throw HttpError(400, "手机号不是当前绑定的手机号")
                    send("sms-auth", to, 4)
                }
                "email" -> {
                    val to = r.body.str("email") ?: u.email
                    if (u.email.isNotEmpty() && to != u.email) throw HttpError(400, "邮箱不是当前绑定的邮箱")
                    send("mail-auth", to, 6)
                }
                else -> throw HttpError(400, "不支持的验证方式")
            }
            ok()
        }
        api.post(rpc + "VerifyPhoneAuth") { r ->
            val u = r.user
            val zone = r.body.str("zone") ?: u.zone
            val phone = r.body.str("phone") ?: u.phone
            Accounts.checkCode("sms-auth", zone + phone, r.body.str("code"))
            if (u.phone.isEmpty()) {
                if (phoneTaken(u, zone, phone)) throw HttpError(400, "该手机号已被其他账号绑定")
                u.zone = zone; u.phone = phone
            }
            addMethod(u, 1); ok()
        }
        api.post(rpc + "VerifyEmailAuth") { r ->
            val u = r.user
            val email = r.body.str("email") ?: u.email
            Accounts.checkCode("mail-auth", email, r.body.str("code"))
            if (u.email.isEmpty()) u.email = email
            addMethod(u, 2); ok()
        }
        api.post(rpc + "BindSafeCode") { r ->
            val u = r.user
            checkVoucher(u, r.body.str("voucher_code"))
            val code = r.body.str("safe_code") ?: ""
            if (code.length != 6 || !code.all { it.isDigit() }) throw HttpError(400, "安全码为6位数字")
            state(u).safeCode = code
            addMethod(u, 3); ok()
        }
        api.post(rpc + "UpdateSafeCode") { r ->
            checkSafeKey(r, "/v1/rpc/user.User/UpdateSafeCode")
            val code = r.body.str("safe_code") ?: ""
            if (code.length != 6 || !code.all { it.isDigit() }) throw HttpError(400, "安全码为6位数字")
            state(r.user).safeCode = code; ok()
        }
        api.post(rpc + "DeleteAuthMethod") { r ->
            checkSafeKey(r, "/v1/rpc/user.User/DeleteAuthMethod")
            val s = state(r.user)
            val method = r.body.int("method") ?: 0
            if (!s.methods.remove(method)) throw HttpError(400, "该验证方式未开启")
            if (method == 3) s.safeCode = ""
            if (s.defaultMethod == method) s.defaultMethod = s.methods.firstOrNull() ?: 0
            ok()
        }
        api.post(rpc + "SetDefaultAuthMethod") { r ->
            val s = state(r.user)
            val method = r.body.int("method") ?: 0
            if (method !in s.methods) throw HttpError(400, "该验证方式未开启")
            s.defaultMethod = method; ok()
        }
        api.post(rpc + "VerifyRisk") { r ->
            val u = r.user
            val s = state(u)
            val code = r.body.str("code")
            when (r.body.str("method")) {
                "phone" -> { if (1 !in s.methods) throw HttpError(400, "该验证方式未开启"); Accounts.checkCode("sms-auth", u.zone + u.phone, code) }
                "email" -> { if (2 !in s.methods) throw HttpError(400, "该验证方式未开启"); Accounts.checkCode("mail-auth", u.email, code) }
                "safe_code" -> if (3 !in s.methods || s.safeCode != code) throw HttpError(400, "安全码错误")
                else -> throw HttpError(400, "不支持的验证方式")
            }
            val key = Store.randomToken() + Store.randomToken()
            safeKeys[key] = Triple(u.uid, r.body.str("url") ?: "", System.currentTimeMillis() + 300_000)
            json("safe_key" to key, "status" to 200)
        }
        api.post("user/chatpwd") { r ->
            val u = r.user
            if (u.password != r.body.str("login_pwd")) return@post wrongPassword()
            state(u).chatPwd = r.body.str("chat_pwd") ?: ""; ok()
        }
        api.post("user/lockscreenpwd") { r -> state(r.user).lockScreenPwd = r.body.str("lock_screen_pwd") ?: ""; ok() }
        api.delete("user/lockscreenpwd") { r -> state(r.user).lockScreenPwd = ""; ok() }
        api.put("user/lock_after_minute") { r -> state(r.user).lockAfterMinute = r.body.int("lock_after_minute") ?: 0; ok() }
        api.post("user/sms/destroy") { r ->
            val u = r.user
            if (u.phone.isEmpty()) throw HttpError(400, "未绑定手机号")
            send("sms-destroy", u.zone + u.phone, 4); ok()
        }
        api.post("user/email/destroy") { r ->
            val u = r.user
            if (u.email.isEmpty()) throw HttpError(400, "未绑定邮箱")
            send("mail-destroy", u.email, 6); ok()
        }
        api.delete("user/destroy/{code}") { r ->
            val u = r.user
            checkSafeKey(r, "/v1/user/destroy/${r.param("code")}")
            Accounts.checkCode("sms-destroy", u.zone + u.phone, r.param("code"))
            destroy(u); ok()
        }
        api.delete("user/destroy/email/{code}") { r ->
            val u = r.user
            Accounts.checkCode("mail-destroy", u.email, r.param("code"))
            destroy(u); ok()
        }
        // The bound phone checked again (the U-chat phone reward screen); the reward itself is an
        // entitlement, which stays with billing and is not granted here.
        api.post(rpc + "GetBoundPhoneVerifyCode") { r ->
            val u = r.user
            if (u.phone.isEmpty()) throw HttpError(400, "未绑定手机号")
            send("sms-bound", u.zone + u.phone, 4); ok()
        }
        api.post(rpc + "VerifyBoundPhone") { r -> Accounts.checkCode("sms-bound", r.user.zone + r.user.phone, r.body.str("code")); ok("手机号已验证") }
    }
}
