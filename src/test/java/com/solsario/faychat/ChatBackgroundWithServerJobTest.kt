package com.solsario.faychat

import android.os.Looper
import android.view.ViewTreeObserver
import android.widget.Button
import com.chat.advanced.ui.CHAT_BACKGROUND_ITEM_TAG_PREFIX
import com.chat.advanced.ui.ChatBgListActivity
import com.chat.advanced.ui.PreviewChatBgActivity
import com.chat.uikit.ComposeTree
import com.chat.uikit.setting.DomainConfigActivity
import com.chat.uikit.setting.GENERAL_SETTING_CHAT_BACKGROUND_TAG
import com.chat.uikit.setting.GeneralSettingActivity
import com.chat.uikit.setting.MsgNoticesSettingActivity
import com.chat.uikit.setting.NOTIFICATION_CIRCLE_TAG
import com.chat.uikit.setting.NOTIFICATION_SETTINGS_LIST_TAG
import com.chat.uikit.setting.SETTING_DOMAIN_TAG
import com.chat.uikit.setting.SETTING_GENERAL_TAG
import com.chat.uikit.setting.SETTING_NOTIFICATIONS_TAG
import com.chat.uikit.setting.SettingActivity
import com.chat.wkcircle.notify.CircleNoticeActivity
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A chat background chosen as a user chooses it (Me, Settings, General, Chat background, a picture
 * from the server's list, Sure) shows in a chat with a friend, and that chat, with nothing changing,
 * draws a frame only now and then (a blinking cursor), not before every frame. Settings' domain row
 * then opens the domain configuration, and its notifications screen's circle row the circle notices.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class ChatBackgroundWithServerJobTest {

    @Test
    fun aChatWithABackgroundDrawsOnlyWhenSomethingChanges() {
        val me = registerOnServer()
        val ann = registerOnServer()
        befriendOnServer(me, ann)
        val (home, screen) = loginThroughScreens(me).let { it.home to it.screen }

        tapMeRow(home, screen, home.getString(com.chat.uikit.R.string.setting))
        ComposeTree(startedByApp<SettingActivity>(screen)).clickTag(SETTING_GENERAL_TAG)
        ComposeTree(startedByApp<GeneralSettingActivity>(screen)).clickTag(GENERAL_SETTING_CHAT_BACKGROUND_TAG)
        val list = ComposeTree(startedByApp<ChatBgListActivity>(screen))
        val sky = "${CHAT_BACKGROUND_ITEM_TAG_PREFIX}common/chatbg/bg_sky.png#0"
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the list drops a tap within 600 ms of its start
        screen.waitUntil { runCatching { list.clickTag(sky) }.isSuccess }
        val preview = startedByApp<PreviewChatBgActivity>(screen)
        val sure = preview.getString(com.chat.advanced.R.string.sure)
        tapAsUser(allViews(preview.window.decorView).first { (it as? Button)?.text?.toString() == sure })

        val chat = openChatThroughRouter(home, screen, ann.uid)
        screen.waitUntil { chat.wkVBinding.imageView.isShown && chat.wkVBinding.blurView.isShown }
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofSeconds(1))
        var frames = 0
        val counter = ViewTreeObserver.OnDrawListener { frames++ }
        chat.window.decorView.viewTreeObserver.addOnDrawListener(counter)
        looper.idleFor(Duration.ofSeconds(1))
        chat.window.decorView.viewTreeObserver.removeOnDrawListener(counter)
        assertTrue("$frames frames in a second with nothing changing", frames <= 4)

        tapMeRow(home, screen, home.getString(com.chat.uikit.R.string.setting))
        val settings = ComposeTree(startedByApp<SettingActivity>(screen))
        settings.clickTag(SETTING_DOMAIN_TAG)
        startedByApp<DomainConfigActivity>(screen)
        settings.clickTag(SETTING_NOTIFICATIONS_TAG)
        val notices = startedByApp<MsgNoticesSettingActivity>(screen)
        // The circle row, the list's last, may lie below a phone's fold: the list is scrolled to its section first.
        ComposeTree(notices).run { scrollTo(NOTIFICATION_SETTINGS_LIST_TAG, 3); clickTag(NOTIFICATION_CIRCLE_TAG) }
        startedByApp<CircleNoticeActivity>(screen)
    }
}
