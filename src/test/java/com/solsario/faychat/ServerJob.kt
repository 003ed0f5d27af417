package com.solsario.faychat

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.startup.InitializationProvider
import com.chat.base.util.UserSpUtils
import com.chat.login.ui.LoginAccountStep
import com.chat.login.ui.LoginSelectActivity
import com.chat.security.ui.SecurityAccountActivity
import com.chat.uikit.ComposeTree
import com.chat.uikit.HomeActivity
import com.chat.uikit.setting.SettingActivity
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.lorvevan.wukongim.protocol.WKBaseMsg
import com.lorvevan.wukongim.protocol.WKConnectAckMsg
import com.lorvevan.wukongim.protocol.WKConnectMsg
import com.lorvevan.wukongim.protocol.WKPacketCodec
import com.lorvevan.wukongim.websocket.runtime.WsConnectionManager
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import okio.ByteString.Companion.toByteString
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

/*
 * What the job tests against the running server stand-in (stubs/server, started by .ci/run) share:
 * accounts registered over its API, its log (where it writes the SMS and mail codes), the app's
 * login through its screens from the program's start, and another account's IM connection.
 */

private val http = OkHttpClient()

/** A call to the server's API as the given token's user; the reply's JSON. */
fun serverCall(method: String, path: String, body: String? = null, token: String? = null): JsonElement {
    val request = Request.Builder().url("http://127.0.0.1:8090/v1/$path")
        .method(method, body?.toRequestBody("application/json".toMediaType()))
        .apply { if (token != null) header("token", token) }.build()
    val text = http.newCall(request).execute().use { it.body!!.string() }
    return JsonParser.parseString(text)
}

fun serverLog() = File("stubs/server/target/server.log").readText()

/** [token] is the session the account's calls use: the app's, once it has logged in. */
class ServerAccount(val phone: String, val uid: String, var token: String, val imToken: String) {
    fun call(method: String, path: String, body: String? = null) = serverCall(method, path, body, token)
}

/** An account registered over the API (password "secret1"), its SMS code read from the server's log. */
fun registerOnServer(): ServerAccount {
    val phone = "138" + Random.nextInt(10_000_000, 99_999_999)
    serverCall("POST", "user/sms/registercode", """{"zone":"0086","phone":"$phone"}""")
    val code = Regex("CODE sms-register to=0086$phone code=(\\d+)").findAll(serverLog()).last().groupValues[1]
    val user = serverCall("POST", "user/register", """{"zone":"0086","phone":"$phone","code":"$code","password":"secret1"}""").asJsonObject
    return ServerAccount(phone, user["uid"].asString, user["token"].asString, user["im_token"].asString)
}

/** [a] asks [b] to be friends over the API, with the verification code [b]'s search result hands out. */
fun applyOnServer(a: ServerAccount, b: ServerAccount) {
    val vercode = a.call("GET", "user/search?keyword=${b.phone}").asJsonObject["data"].asJsonObject["vercode"].asString
    a.call("POST", "friend/apply", """{"to_uid":"${b.uid}","vercode":"$vercode"}""")
}

/** Makes two accounts friends over the API: [a] asks, [b] accepts. */
fun befriendOnServer(a: ServerAccount, b: ServerAccount) {
    applyOnServer(a, b)
    val apply = b.call("GET", "friend/apply?page_index=1&page_size=20").asJsonArray[0].asJsonObject
    b.call("POST", "friend/sure", """{"token":"${apply["token"].asString}"}""")
}

data class LoggedIn(val home: HomeActivity, val screen: ComposeTree)

/** The program's start on an online device (Robolectric's reports no internet by default), the agreement, the login screen. */
fun startToLoginScreen(): LoginSelectActivity {
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
        .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
    Robolectric.setupContentProvider(InitializationProvider::class.java)
    val launcher = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    tapAsUser(ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.agreeBtn))
    shadowOf(android.os.Looper.getMainLooper()).idle()
    return Robolectric.buildActivity(LoginSelectActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
}

/**
 * The program's start on an online device, the agreement, the login screen with [account]'s phone
 * and [password], then home with the IM connected. [login] is the login screen the app opened, if it
 * already runs (after a logout).
 */
fun loginThroughScreens(account: ServerAccount, login: LoginSelectActivity = startToLoginScreen(), password: String = "secret1"): LoggedIn {
    val screen = ComposeTree(login)
    login.changePhone(account.phone)
    login.uiState = login.uiState.copy(agreementChecked = true)
    login.submitCurrentStep()
    screen.waitUntil { login.uiState.step == LoginAccountStep.ExistingAccountLogin }
    login.changePassword(password)
    login.submitCurrentStep()
    screen.waitUntil { UserSpUtils.getUid() == account.uid }
    account.token = UserSpUtils.getToken()
    val app = shadowOf(RuntimeEnvironment.getApplication())
    val homeIntent = generateSequence { app.nextStartedActivity }.first { it.component?.className == HomeActivity::class.java.name }
    val home = Robolectric.buildActivity(HomeActivity::class.java, homeIntent).setup().get()
    screen.waitUntil { WsConnectionManager.getInstance().isConnected() }
    return LoggedIn(home, screen)
}

/** Another account's IM connection, in the app's packet protocol. */
class ServerIm(account: ServerAccount, deviceId: String = "${account.uid}-device") {
    val packets = LinkedBlockingQueue<WKBaseMsg>()
    val socket: WebSocket = http.newWebSocket(Request.Builder().url("ws://127.0.0.1:5200").build(), object : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            WKPacketCodec.decode(bytes.toByteArray())?.let(packets::put)
        }
    })

    init {
        send(WKConnectMsg(deviceID = deviceId, uid = account.uid, token = account.imToken))
        next<WKConnectAckMsg> {}
    }

    fun send(packet: WKBaseMsg) = socket.send(WKPacketCodec.encode(packet).toByteString())

    /** The next packet of type [T], running [idle] (the app's looper) while waiting. */
    inline fun <reified T : WKBaseMsg> next(idle: () -> Unit): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            idle()
            val packet = packets.poll(50, TimeUnit.MILLISECONDS)
            if (packet is T) return packet
        }
        error("no ${T::class.simpleName}")
    }
}

/** The slider captcha of [scene] reports a solved puzzle; its dialog then closes (its own close report dropped). */
fun solveCaptcha(activity: FragmentActivity, scene: String) = activity.supportFragmentManager.run {
    setFragmentResult("CaptchaDialogFragment:$scene", bundleOf("success" to true))
    executePendingTransactions()
    (findFragmentByTag("CaptchaDialogFragment:$scene") as? DialogFragment)?.dismissNow()
    clearFragmentResult("CaptchaDialogFragment:$scene")
}

/** The Me tab, tapped in home's bottom bar, then its row [text], as a user taps them. */
fun tapMeRow(home: HomeActivity, screen: ComposeTree, text: String) {
    tapAsUser(home.findViewById<android.view.View>(com.chat.uikit.R.id.bottom_navigation).findViewById(HomeActivity.TAB_ME))
    val rows = home.supportFragmentManager.fragments.filterIsInstance<com.chat.uikit.fragment.ProfileFragment>().single()
        .requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(com.chat.uikit.R.id.recyclerView)
    var row: android.view.View? = null
    screen.waitUntil {
        row = rows.children.firstOrNull { r -> texts(r).contains(text) }
        row != null
    }
    tapAsUser(row!!)
}

/** [v] and every view below it. */
fun allViews(v: android.view.View): List<android.view.View> =
    listOf(v) + ((v as? android.view.ViewGroup)?.children?.flatMap { allViews(it) }?.toList() ?: emptyList())

private fun texts(v: android.view.View): List<String> = allViews(v).mapNotNull { (it as? TextView)?.text?.toString() }

/** The Me tab's Settings row, then its account and security row. */
fun openAccountSecurity(loggedIn: LoggedIn): SecurityAccountActivity {
    val (home, screen) = loggedIn
    tapMeRow(home, screen, home.getString(com.chat.uikit.R.string.setting))
    val settings = startedByApp<SettingActivity>(screen)
    ComposeTree(settings).click(settings.getString(com.chat.uikit.R.string.acount_security))
    return startedByApp(screen)
}

/** The sandbox's window leaves a list no height: it gets a phone's size to lay out its rows. */
fun layOutAsPhone(view: android.view.View) {
    view.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
        android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY))
    view.layout(0, 0, 1080, 1920)
}

/** The activity of type [T] that the app started last (the started intents before it are passed over), set up. */
inline fun <reified T : android.app.Activity> startedByApp(screen: ComposeTree): T {
    var intent: android.content.Intent? = null
    val started = shadowOf(RuntimeEnvironment.getApplication())
    screen.waitUntil {
        intent = generateSequence { started.nextStartedActivity }.firstOrNull { it.component?.className == T::class.java.name }
        intent != null
    }
    return Robolectric.buildActivity(T::class.java, intent).setup().get()
}

/** The chat with [uid] opened as the app opens it (RouterManager.openChat from [home]). */
fun openChatThroughRouter(home: HomeActivity, screen: ComposeTree, uid: String): com.chat.uikit.chat.ChatActivity {
    com.chat.base.router.RouterManager.openChat(com.chat.base.router.ChatViewMenu(home, uid, 1.toByte(), 0L, false))
    return startedByApp(screen)
}

/** Long-presses (a finger held down) the chat's last view [pressed] of a message and taps the popup's item [item]. */
fun tapMessagePopupItem(chat: com.chat.uikit.chat.ChatActivity, screen: ComposeTree, pressed: Int, item: String) {
    val list = chat.findViewById<androidx.recyclerview.widget.RecyclerView>(com.chat.uikit.R.id.recyclerView)
    var bubble: android.view.View? = null
    screen.waitUntil {
        list.scrollToPosition(chat.adapter.itemCount - 1)
        layOutAsPhone(list)
        bubble = allViews(list).lastOrNull { it.id == pressed }
        bubble != null
    }
    val time = android.os.SystemClock.uptimeMillis()
    bubble!!.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, 5f, 5f, 0))
    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
    val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
    tapAsUser(allViews(popup).first { v -> v.hasOnClickListeners() && allViews(v).any { (it as? TextView)?.text?.toString() == item } })
}

/** The display the job tests run on, as a phone's: what a user can reach is measured on it. */
const val PHONE = "w360dp-h720dp-xhdpi"

/**
 * Taps [view] as a user can: it shows (with every parent), has a size, and lies in its window or
 * inside a parent that scrolls to it.
 */
fun tapAsUser(view: android.view.View) {
    assertReachable(view)
    view.performClick()
}

/** Holds a finger on [view], reachable as for [tapAsUser], until its long press runs. */
fun longPressAsUser(view: android.view.View) {
    assertReachable(view)
    val time = android.os.SystemClock.uptimeMillis()
    view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, view.width / 2f, view.height / 2f, 0))
    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
}

private fun assertReachable(view: android.view.View) {
    shadowOf(android.os.Looper.getMainLooper()).idle()
    val name = runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.toString())
    org.junit.Assert.assertTrue("$name is not shown", view.isShown)
    org.junit.Assert.assertTrue("$name has no size: ${view.width}x${view.height}", view.width > 0 && view.height > 0)
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    val root = view.rootView
    val scrolls = generateSequence(view.parent) { it.parent }.any {
        it is android.widget.ScrollView || it is androidx.core.widget.NestedScrollView || it is android.widget.AbsListView ||
            it is androidx.recyclerview.widget.RecyclerView
    }
    org.junit.Assert.assertTrue("$name lies outside the window at ${at.toList()}", scrolls || (at[0] < root.width && at[1] < root.height))
}

/**
 * A group made as a user makes it: the chats tab's "+" menu, its group entry, [friends] chosen in the
 * picker, its confirm, the ordinary group in the choice that follows; the chat the app opens.
 */
fun groupFromPlusMenu(home: HomeActivity, screen: ComposeTree, friends: List<ServerAccount>): com.chat.uikit.chat.ChatActivity {
    val chats = home.supportFragmentManager.fragments.filterIsInstance<com.chat.uikit.fragment.chat.ConversationsFragment>().single()
    tapAsUser(chats.fragmentBinding.rightIv)
    val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
    val entry = home.getString(com.chat.uikit.R.string.start_group_chat)
    tapAsUser(allViews(menu).first { v -> v.hasOnClickListeners() && allViews(v).any { (it as? TextView)?.text == entry } })
    val picker = startedByApp<com.chat.uikit.contacts.choosecontacts.ChooseContacts2Activity>(screen)
    val list = picker.findViewById<androidx.recyclerview.widget.RecyclerView>(com.chat.uikit.R.id.recyclerView)
    for (friend in friends) {
        val name = com.obmeren.base.db.wkdb.manager.channel.ChannelRepository.getChannel(friend.uid, 1)!!.channelName
        var row: android.view.View? = null
        screen.waitUntil { row = list.children.firstOrNull { r -> texts(r).contains(name) }; row != null }
        tapAsUser(row!!)
    }
    tapAsUser(picker.findViewById(com.chat.uikit.R.id.right_btn3))
    screen.waitUntil { ShadowDialog.getLatestDialog()?.findViewById<android.view.View>(com.chat.wkvip.R.id.leftBtn)?.isShown == true }
    tapAsUser(ShadowDialog.getLatestDialog().findViewById(com.chat.wkvip.R.id.leftBtn))
    return startedByApp(screen)
}

data class GroupDetailOpened(val groupNo: String, val chat: com.chat.uikit.chat.ChatActivity, val detail: com.chat.uikit.group.GroupDetailActivity)

/** A group [me] (logged in) makes with [other] over the API; its chat opened from its row on the chats tab, its detail from the chat's title. */
fun openGroupDetail(loggedIn: LoggedIn, me: ServerAccount, other: ServerAccount): GroupDetailOpened {
    val groupNo = me.call("POST", "group/create", """{"members":["${other.uid}"]}""").asJsonObject["group_no"].asString
    var row: android.view.View? = null
    loggedIn.screen.waitUntil {
        row = allViews(loggedIn.home.window.decorView).filter { (it as? androidx.recyclerview.widget.RecyclerView)?.adapter is com.chat.uikit.chat.adapter.ConversationAdapter && it.isShown }
            .flatMap { allViews(it) }.firstOrNull { it.id == com.chat.uikit.R.id.contentLayout }
        row != null
    }
    tapAsUser(row!!)
    val chat = startedByApp<com.chat.uikit.chat.ChatActivity>(loggedIn.screen)
    val title = chat.wkVBinding.topLayout.titleCenterTv
    loggedIn.screen.waitUntil { title.text.isNotEmpty() }
    tapAsUser(title)
    return GroupDetailOpened(groupNo, chat, startedByApp(loggedIn.screen))
}

/** The chat's rows laid out on a phone at its newest: the shown views [id] in them, oldest first. */
fun chatRows(chat: com.chat.uikit.chat.ChatActivity, id: Int): List<android.view.View> {
    val list = chat.findViewById<androidx.recyclerview.widget.RecyclerView>(com.chat.uikit.R.id.recyclerView)
    list.scrollToPosition(chat.adapter.itemCount - 1)
    layOutAsPhone(list)
    return allViews(list).filter { it.id == id && it.isShown }
}

/**
 * A note written as a user writes one: the notes screen (the Me tab's "my notes"), its create button,
 * the editor's title and text tools filled with [title] and [text], save; saved on the server.
 */
fun writeNoteInEditor(home: HomeActivity, screen: ComposeTree, me: ServerAccount, title: String, text: String) {
    com.chat.base.router.RouterManager.openMyNote(home)
    tapAsUser(startedByApp<com.chat.wknote2.activity.notelist.Note2Activity>(screen).binding.fabCreate)
    val editor = startedByApp<com.chat.wknote2.activity.Note2CreateActivity>(screen)
    val tools = editor.binding.toolsRecyclerView
    layOutAsPhone(tools)
    tapAsUser(tools.findViewHolderForAdapterPosition(0)!!.itemView)
    tapAsUser(tools.findViewHolderForAdapterPosition(1)!!.itemView)
    layOutAsPhone(editor.binding.recyclerView)
    editor.binding.recyclerView.findViewById<android.widget.EditText>(com.chat.wknote2.R.id.etTitle).setText(title)
    editor.binding.recyclerView.findViewById<android.widget.EditText>(com.chat.wknote2.R.id.etText).setText(text)
    Thread.sleep(500) // the app drops a tap that comes within 500 ms of the last one (the create button's)
    tapAsUser(editor.binding.titleBar.rightBtn3)
    screen.waitUntil { serverLog().contains("POST /v1/rpc/memo.Memo/SaveMemo uid=${me.uid} 200") }
}

/** The chat's "+" panel (its send button with nothing typed), then the panel's entry [text]. */
fun tapPlusPanelEntry(chat: com.chat.uikit.chat.ChatActivity, screen: ComposeTree, text: String) {
    tapAsUser(chat.findViewById(com.chat.uikit.R.id.sendIV))
    var item: android.view.View? = null
    screen.waitUntil { item = allViews(chat.window.decorView).firstOrNull { v -> v.isShown && v.hasOnClickListeners() && allViews(v).any { (it as? TextView)?.text == text } }; item != null }
    tapAsUser(item!!)
}

/** The group chat's detail as a user opens it once the chat has its members: the chat's title. */
fun groupDetailOf(chat: com.chat.uikit.chat.ChatActivity, screen: ComposeTree): com.chat.uikit.group.GroupDetailActivity {
    screen.waitUntil { chat.viewModel.statusLiveData.value == com.chat.base.kotlin.StatusConst.Status.ChatFetchMemberSuccess }
    tapAsUser(chat.wkVBinding.topLayout.titleCenterTv)
    return startedByApp(screen)
}

private fun smsAuthCodes(account: ServerAccount) =
    Regex("CODE sms-auth to=0086${account.phone} code=(\\d+)").findAll(serverLog()).map { it.groupValues[1] }.toList()

/** [account]'s phone set up as its way to verify risk actions, over the API with the logged SMS code. */
fun setUpPhoneAuth(account: ServerAccount) {
    account.call("POST", "rpc/user.User/SendAuthCode", """{"method":"phone"}""")
    account.call("POST", "rpc/user.User/VerifyPhoneAuth", """{"code":"${smsAuthCodes(account).last()}"}""")
}

/** A PIN (safe code) set up for [account] after its password check. */
fun setUpPin(account: ServerAccount, pin: String) {
    val voucher = account.call("POST", "rpc/user.User/VerifyPassword", """{"password":"secret1"}""").asJsonObject["voucher_code"].asString
    account.call("POST", "rpc/user.User/BindSafeCode", """{"safe_code":"$pin","voucher_code":"$voucher"}""")
}

/** The risk verification the app opened for an action: its SMS code asked for (after the captcha), read from the server's log, entered and submitted. */
fun passRiskCheck(account: ServerAccount, screen: ComposeTree) {
    val before = smsAuthCodes(account).size
    val risk = startedByApp<com.chat.security.risk.RiskVerificationActivity>(screen)
    val sheet = ComposeTree(risk)
    val send = risk.getString(com.chat.security.R.string.sc_send)
    screen.waitUntil { sheet.texts().contains(send) }
    sheet.click(send)
    solveCaptcha(risk, "SEND_BIND_ACCOUNT_CODE")
    val countdown = risk.getString(com.chat.security.R.string.sc_resend, "|").substringBefore("|")
    screen.waitUntil { smsAuthCodes(account).size > before && sheet.texts().any { it.startsWith(countdown) } } // sent: the resend countdown shows
    sheet.type(smsAuthCodes(account).last())
    sheet.clickTag("risk_verify_submit")
    screen.waitUntil { risk.isFinishing }
}

/** The cell of the detail's member grid for [uid] (a member, or the add/remove entry), once the members show. */
fun memberCell(detail: com.chat.uikit.group.GroupDetailActivity, screen: ComposeTree, uid: String): android.view.View {
    val grid = detail.wkVBinding.recyclerView
    var cell: android.view.View? = null
    screen.waitUntil {
        cell = grid.children.firstOrNull { detail.groupMemberAdapter.data.getOrNull(grid.getChildAdapterPosition(it))?.memberUID == uid }
        cell != null
    }
    return cell!!
}

/** As [startedByApp], but with the activity's controller, for a job that comes back to the activity. */
inline fun <reified T : android.app.Activity> startedControllerByApp(screen: ComposeTree): org.robolectric.android.controller.ActivityController<T> {
    var intent: android.content.Intent? = null
    val started = shadowOf(RuntimeEnvironment.getApplication())
    screen.waitUntil {
        intent = generateSequence { started.nextStartedActivity }.firstOrNull { it.component?.className == T::class.java.name }
        intent != null
    }
    return Robolectric.buildActivity(T::class.java, intent).setup()
}

/**
 * The user is back on [under] from the screens [over], which have finished: Robolectric runs no
 * lifecycle on finish(), so they go (paused, stopped, destroyed) and [under] comes to the front
 * again (resumed), as on a device.
 */
fun backTo(under: org.robolectric.android.controller.ActivityController<*>, vararg over: org.robolectric.android.controller.ActivityController<*>) {
    over.forEach { it.pause().stop().destroy() }
    under.pause().resume()
}

/**
 * As [tapMessagePopupItem], on the row whose text is [text] (a live chat may end in a row with an
 * empty text, such as the app's inside message).
 */
fun tapTextPopupItem(chat: com.chat.uikit.chat.ChatActivity, screen: ComposeTree, text: String, item: String) {
    val list = chat.findViewById<androidx.recyclerview.widget.RecyclerView>(com.chat.uikit.R.id.recyclerView)
    var bubble: android.view.View? = null
    screen.waitUntil {
        list.scrollToPosition(chat.adapter.itemCount - 1)
        layOutAsPhone(list)
        bubble = allViews(list).lastOrNull { it.id == com.chat.uikit.R.id.contentTv && (it as TextView).text.toString() == text }
        bubble != null
    }
    val time = android.os.SystemClock.uptimeMillis()
    bubble!!.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, 5f, 5f, 0))
    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
    val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
    tapAsUser(allViews(popup).first { v -> v.hasOnClickListeners() && allViews(v).any { (it as? TextView)?.text?.toString() == item } })
}
