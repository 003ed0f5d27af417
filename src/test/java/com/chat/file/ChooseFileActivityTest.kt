/*
 * Exercises the file module from inside a chat. Entering the CHAT registration scope installs a
 * ChatFunctionProvider. Each test asks every provider for its items against a proxy
 * IConversationContext, taps the item with sid file, then drives the ChooseFileActivity it starts.
 * Whatever the module sends into the chat lands in the sent list through the proxy, so the tests
 * assert on that list. The database rule and enterChat run before each test, and exitChat
 * unregisters the handle so no provider outlives it.
 */
package com.chat.file

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.chat.api.MessageContentHelp
import com.chat.api.entity.message.WKMessageContent
import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.message.content.FileContent
import com.chat.base.base.BaseApp
import com.chat.base.msg.IConversationContext
import com.chat.base.provider.ChatFunctionProvider
import com.chat.base.provider.ProviderRegistry
import com.chat.base.registration.ModuleRegistrationContext
import com.chat.base.registration.RegistrationHandle
import com.chat.base.registration.RegistrationScope
import com.chat.base.util.UserSpUtils
import com.chat.file.registry.FileModuleRegistrationSpec
import com.chat.uikit.ComposeTree
import com.lorvevan.wukongim.kotlin.db.MsgDbManagerKt
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.OpenDbRule
import java.io.ByteArrayInputStream
import java.io.File
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The chat "+" panel's file item: registered when the chat scope is entered, it hands the chat to
 * WKFileApplication and opens ChooseFileActivity, whose picked or recent files are sent into that
 * chat.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class ChooseFileActivityTest {

    @get:Rule
    val db = OpenDbRule {
        val uid = "file_${System.nanoTime()}"
        UserSpUtils.setUid(uid)
        DBManager.openWkDb(uid)
    }

    /**
     * Filled only by the proxy's sendMessage and sendMessages; an empty list after a test means
     * nothing reached the chat.
     */
    private val sent = mutableListOf<WKMessageContent>()
    private lateinit var chatHandle: RegistrationHandle
    private lateinit var chat: AppCompatActivity

    /** The chat screen as the file module sees it: its activity, and what it is asked to send. */
    private val conversation by lazy {
        // The dynamic proxy answers only the methods the file module uses and returns null for the
        // rest. hashCode and equals work by identity, so the context behaves like an ordinary
        // object when it is stored or compared.
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IConversationContext::class.java)) { proxy, method, args ->
            when (method.name) {
                "getChatActivity" -> chat
                "sendMessage" -> sent.add(args[0] as WKMessageContent).let { null }
                "sendMessages" -> sent.addAll(args[0] as List<WKMessageContent>).let { null }
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args[0]
                else -> null
            }
        } as IConversationContext
    }

    @Before
    fun enterChat() {
        MessageContentHelp.registerDefaultContents()
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before create because an AppCompatActivity created without an AppCompat
        // theme throws.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        chat = controller.create().get()
        // Entering the CHAT scope is what adds the file item; the handle undoes it in exitChat, or
        // earlier in the test that leaves the chat.
        chatHandle = FileModuleRegistrationSpec.INSTANCE.register(RegistrationScope.CHAT, ModuleRegistrationContext(BaseApp.instance))
    }

    @After
    fun exitChat() = chatHandle.unregister()

    /** Taps the chat's file item and starts the picker screen it opens. */
    private fun openPickerFromChat(): Pair<ChooseFileActivity, ComposeTree> {
        val menu = ProviderRegistry.getProviders(ChatFunctionProvider::class.java)
            .flatMap { runCatching { it.provide(conversation) }.getOrDefault(emptyList()) }
            .single { it.sid == "file" }
        menu.iChatFunctionCLick.onClick(conversation)
        // The picker is started from the chat activity, so its intent is taken from the chat's
        // shadow and then really launched with setup.
        val opened = shadowOf(chat).nextStartedActivity
        assertEquals(ChooseFileActivity::class.java.name, opened.component?.className)
        val screen = Robolectric.buildActivity(ChooseFileActivity::class.java, opened).setup().get()
        return screen to ComposeTree(screen)
    }

    @Test
    fun aFilePickedFromTheDeviceIsCopiedAndSentIntoTheChat() {
        val (screen, tree) = openPickerFromChat()
        val picked = Uri.parse("content://picker/docs/report.pdf")
        // The shadow content resolver serves these bytes for the picked uri in place of a document
        // provider.
        shadowOf(screen.contentResolver).registerInputStream(picked, ByteArrayInputStream("pdf-bytes".toByteArray()))

        tree.click(screen.getString(R.string.open_file))
        val request = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picked))
        tree.waitUntil { sent.isNotEmpty() }

        val file = sent.single() as FileContent
        assertEquals("report.pdf", file.name)
        // The sent content's localPath points at a copy whose bytes match the source, and its name
        // is the uri's last segment.
        assertEquals("pdf-bytes", File(file.localPath).readText())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aRecentFileChosenFromTheListIsSentIntoTheChat() {
        val stored = FileContent().apply { name = "notes.txt"; size = 4; url = "file/preview/notes.txt" }
        MsgDbManagerKt.instance.insert(WKMsg().apply {
            channelID = "u2"; channelType = 1; type = 8; clientMsgNO = "m-notes"; fromUID = "u2"
            content = stored.encodeMsg().toString()
        })
        val (screen, tree) = openPickerFromChat()
        // ViewModelProvider on the same activity returns the screen's own ChooseFileViewModel, so
        // selection toggled here is what the UI sees.
        val list = ViewModelProvider(screen)[ChooseFileViewModel::class.java]
        tree.waitUntil { "notes.txt" in tree.texts() }

        list.toggleSelection("m-notes")
        // The send label is str_send followed by the selected count in parentheses; "(1)" matches
        // only after the toggle has taken effect.
        tree.click(screen.getString(R.string.str_send) + "(1)")
        tree.waitUntil { sent.isNotEmpty() }

        val file = sent.single() as FileContent
        assertEquals(listOf("notes.txt", "file/preview/notes.txt"), listOf(file.name, file.url))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun anEmptyPickedFileIsNotSentAndThePickerStaysOpen() {
        val (screen, tree) = openPickerFromChat()
        val picked = Uri.parse("content://picker/docs/empty.txt")
        shadowOf(screen.contentResolver).registerInputStream(picked, ByteArrayInputStream(ByteArray(0)))

        tree.click(screen.getString(R.string.open_file))
        val request = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picked))
        // An empty file gives no send to wait for, so the test waits instead for isSending to fall
        // back to false.
        tree.waitUntil { !ViewModelProvider(screen)[ChooseFileViewModel::class.java].uiState.value.isSending }

        assertEquals(emptyList<WKMessageContent>(), sent)
        assertTrue(!screen.isFinishing)
    }

    @Test
    fun leavingTheChatDropsItSoALaterSendGoesNowhere() {
        openPickerFromChat()
        chatHandle.unregister()
        // EMPTY replaces the handle so exitChat does not unregister the same registration a second
        // time.
        chatHandle = RegistrationHandle.EMPTY

        // After leaving the scope, a send through the application must not reach the old
        // conversation or add to sent.
        WKFileApplication.getInstance().sendMessage(FileContent())

        assertEquals(emptyList<WKMessageContent>(), sent)
        assertTrue(ProviderRegistry.getProviders(ChatFunctionProvider::class.java)
            .flatMap { runCatching { it.provide(conversation) }.getOrDefault(emptyList()) }.none { it.sid == "file" })
    }
}
