/*
 * Robolectric tests install the video module's registration spec, enter registration scopes and
 * check what the module adds. That covers video support in the media picker, a recording entry in
 * the chat function panel, a video entry in chat search, playback through the router, a send
 * interceptor for oversized videos and the chat row provider for message type 5. Before each test
 * the app module registry is reloaded and the spec installed. After each test every scope is
 * exited until its reference count is zero, so nothing entered in one test is still active in the
 * next.
 */
package com.chat.video

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.message.content.WKVideoContent
import com.chat.base.R
import com.chat.base.base.BaseApp
import com.chat.base.entiry.WKChatIteMsgFromType
import com.chat.base.capability.mediapicker.MediaPickerCapabilityManager
import com.chat.base.msg.IConversationContext
import com.chat.base.msgitem.ChatAdapterItemTypeManager
import com.chat.base.msgitem.WKUIChatMsgItemEntity
import com.chat.base.provider.ChatFunctionProvider
import com.chat.base.provider.ProviderRegistry
import com.chat.base.provider.SearchChatContentProvider
import com.chat.base.registration.AppModuleRegistry
import com.chat.base.registration.ModuleRegistrationCenter
import com.chat.base.registration.ModuleRegistrationContext
import com.chat.base.registration.RegistrationScope
import com.chat.base.router.ChatSearchRouter
import com.chat.base.router.PlayVideoMenu
import com.chat.base.router.RouterManager
import com.chat.video.msgitem.VideoItemProvider
import com.chat.video.registry.VideoModuleRegistrationSpec
import com.lorvevan.wukongim.manager.message.MsgManagerKt
import com.lorvevan.wukongim.manager.message.VideoMessageSendInterceptorRegistry
import com.solsario.faychat.router.AppChatSearchRouter
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The video module as ModuleStartupTask and the chat screens enter it through its spec. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class VideoModuleRegistrationTest {

    private val app get() = BaseApp.instance

    @Before
    fun install() {
        AppModuleRegistry.reload()
        ModuleRegistrationCenter.install(VideoModuleRegistrationSpec.INSTANCE)
    }

    @After
    fun leave() {
        // Scopes are counted, so one exit may not leave a scope. Looping until the count is zero
        // undoes every enter the test made.
        RegistrationScope.values().forEach { scope ->
            while (ModuleRegistrationCenter.getReferenceCount(scope) > 0) ModuleRegistrationCenter.exit(scope)
        }
    }

    /**
     * Only size and duration are set, and 65 seconds is what the chat row shows as 01:05.
     */
    private fun video(size: Long) = WKVideoContent().apply { this.size = size; second = 65 }

    @Test
    fun appScopeServesRecordingVideoHistoryPlayingAndStopsOversizedVideos() {
        ModuleRegistrationCenter.enter(RegistrationScope.APP, ModuleRegistrationContext(app))
        // Video picking is checked right after app scope is entered.
        assertTrue(MediaPickerCapabilityManager.supportsVideo())

        // The chat "+" panel's recording entry opens the recorder over that chat.
        val chat = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
        // A dynamic proxy implements IConversationContext. It returns the test activity from
        // getChatActivity and null from every other method, so the recording click has an activity
        // to start from.
        val conversation = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IConversationContext::class.java)) { _, m, _ ->
            if (m.name == "getChatActivity") chat else null
        } as IConversationContext
        // Filtering by package keeps only the video module's providers, and single fails unless
        // they offer exactly one entry.
        val recording = ProviderRegistry.getProviders(ChatFunctionProvider::class.java)
            .filter { it.javaClass.name.startsWith("com.chat.video") }
            .flatMap { it.provide(conversation) }.single()
        assertEquals("recording", recording.sid)
        recording.iChatFunctionCLick.onClick(conversation)
        assertEquals(RecordingActivity::class.java.name, shadowOf(chat).nextStartedActivity.component!!.className)

        // The chat search's video entry opens the chat's video list.
        RouterManager.register(ChatSearchRouter::class.java, AppChatSearchRouter())
        val search = ProviderRegistry.getProviders(SearchChatContentProvider::class.java)
            .filter { it.javaClass.name.startsWith("com.chat.video") }
            .flatMap { it.provide(WKChannel("g1", 2)) }.single()
        assertEquals(app.getString(com.chat.video.R.string.wk_video), search.text)
        search.iClick.onClick("g1", 2)
        // This start is recorded on the application, not on the chat activity, because the click
        // receives only the channel id and type.
        val history = shadowOf(app).nextStartedActivity
        assertEquals(SearchChatVideoActivityKt::class.java.name, history.component!!.className)
        // The channel type is passed as a byte extra, so it is compared as 2.toByte().
        assertEquals("g1" to 2.toByte(), history.getStringExtra("channel_id") to history.getByteExtra("channel_type", 0))

        RouterManager.openVideo(PlayVideoMenu(chat, "https://media.test/v.mp4", "https://media.test/c.jpg"))
        val play = shadowOf(chat).nextStartedActivity
        // The router starts the player from the activity passed in PlayVideoMenu and puts the
        // video URL in the EXTRA_URL extra.
        assertEquals(PlayVideoActivity::class.java.name, play.component!!.className)
        assertEquals("https://media.test/v.mp4", play.getStringExtra(PlayVideoActivity.EXTRA_URL))

        // A video over the 300 MiB upload limit is not sent, and the reason is shown.
        val oversized = video(300L * 1024 * 1024 + 1)
        // sendMessage returns false for this message, and a toast shows the file-oversize text.
        assertFalse(MsgManagerKt.instance.sendMessage(WKMsg().apply { type = 5; baseContentMsgModel = oversized }))
        assertEquals(app.getString(R.string.file_oversize), ShadowToast.getTextOfLatestToast())
        // Exactly 314572800 bytes is not intercepted, so the limit itself is allowed.
        assertFalse(VideoMessageSendInterceptorRegistry.shouldIntercept(video(300L * 1024 * 1024)))

        ModuleRegistrationCenter.exit(RegistrationScope.APP)
        // Once app scope is left the interceptor no longer applies, and even the oversized video
        // passes.
        assertFalse(VideoMessageSendInterceptorRegistry.shouldIntercept(oversized))
    }

    @Test
    fun chatAndPinnedScopesShowVideoRowsOnlyWhileEntered() {
        val context = ModuleRegistrationContext(app)
        ModuleRegistrationCenter.enter(RegistrationScope.CHAT, context)
        ModuleRegistrationCenter.enter(RegistrationScope.PINNED, context)
        // With both scopes entered, type 5 resolves to VideoItemProvider for either value of the
        // second argument.
        assertTrue(ChatAdapterItemTypeManager.INSTANCE.getItem(5, true) is VideoItemProvider)
        assertTrue(ChatAdapterItemTypeManager.INSTANCE.getItem(5, false) is VideoItemProvider)

        ModuleRegistrationCenter.exit(RegistrationScope.CHAT)
        ModuleRegistrationCenter.exit(RegistrationScope.PINNED)
        // After both exits no provider is left for type 5 under either argument.
        assertNull(ChatAdapterItemTypeManager.INSTANCE.getItem(5, true))
        assertNull(ChatAdapterItemTypeManager.INSTANCE.getItem(5, false))
    }

    @Test
    fun aVideoRowShowsItsUploadProgressAndDurationAndARevokedOneHidesTheVideo() {
        ModuleRegistrationCenter.enter(RegistrationScope.CHAT, ModuleRegistrationContext(app))
        val provider = ChatAdapterItemTypeManager.INSTANCE.getItem(5, true) as VideoItemProvider
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
        // The provider is given an activity context before it builds a row.
        provider.context = activity
        // SEND picks the outgoing layout for the row.
        val row = provider.getChatViewItem(FrameLayout(activity), WKChatIteMsgFromType.SEND)
        val msg = WKMsg().apply {
            type = 5; clientSeq = 41
            baseContentMsgModel = video(10_485_760L).apply {
                // 5242880 of 10485760 bytes are uploaded, and the row shows this as 5.00/10.00M.
                uploading = true; currentSize = 5_242_880L; totalSize = 10_485_760L; width = 720; height = 1280
            }
        }

        // The progress text divides by 1048576: 5242880 gives 5.00 and 10485760 gives 10.00. 65
        // seconds is shown as 01:05, with two-digit minutes unlike the video list.
        provider.setData(0, row, WKUIChatMsgItemEntity(msg, null), WKChatIteMsgFromType.SEND)
        val text = { id: Int -> row.findViewById<TextView>(id).text.toString() }
        assertEquals("5.00/10.00M" to "01:05", text(com.chat.video.R.id.progressTv) to text(com.chat.video.R.id.durationTv))
        assertEquals(View.VISIBLE, row.findViewById<View>(com.chat.video.R.id.progressView).visibility)

        // The same message is marked revoked and bound again to the same row, which must hide the
        // whole video layout.
        msg.remoteExtra.revoke = 1
        provider.setData(0, row, WKUIChatMsgItemEntity(msg, null), WKChatIteMsgFromType.SEND)
        assertEquals(View.GONE, row.findViewById<View>(com.chat.video.R.id.videoLayout).visibility)
    }
}
