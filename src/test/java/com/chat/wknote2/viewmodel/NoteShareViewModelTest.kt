/*
 * Shares a note into the chat that is currently open and checks two effects: a ShareMemos RPC
 * carrying the note's memo_no, and a message of type 19 stored for that chat. The database rule
 * sets the uid and opens the IM database before the test. The session state is updated before
 * sharing, so u2 with type 1 is the open chat. The test polls until the message appears in the
 * message database.
 */
package com.chat.wknote2.viewmodel

import android.os.Looper
import com.chat.api.net.LocalApiServer
import com.chat.base.base.BaseApp
import com.chat.base.db.memo.entry.MemoDbEntry
import com.chat.base.registration.ModuleRegistrationContext
import com.chat.base.session.ChatSessionState
import com.chat.base.util.UserSpUtils
import com.chat.base.util.WKGsonUtils
import com.chat.wknote2.NoteApplication
import com.chat.wknote2.entity.NoteContentModel
import com.chat.wknote2.entity.NoteContentModel.Content
import com.chat.wknote2.entity.NoteContentModel.Content.ContentDetail
import com.chat.wknote2.registry.Note2ModuleRegistrationSpec
import com.obmeren.base.db.DBManager
import com.obmeren.base.db.OpenDbRule
import com.obmeren.base.db.wkdb.manager.msg.MsgDbManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class NoteShareViewModelTest {

    /**
     * The uid is set before the database is opened under the same value, so the memo's uid and the
     * open database agree.
     */
    @get:Rule
    val db = OpenDbRule { UserSpUtils.setUid("note_share_uid"); DBManager.openWkDb("note_share_uid") }

    @get:Rule
    val server = LocalApiServer { """{"status":200}""" }

    @Test
    fun aNoteSharedIntoTheOpenChatIsSharedOnTheServerAndSentThereAsANoteMessage() {
        Note2ModuleRegistrationSpec.INSTANCE.app(ModuleRegistrationContext(BaseApp.instance))
        // Marks u2, channel type 1, as the chat in view; the share below targets the same channel.
        ChatSessionState.update("u2", 1, false)
        // The content is serialized to JSON before it goes into MemoDbEntry, which stores it as a
        // string.
        val content = WKGsonUtils.getInstance().toJson(NoteContentModel(listOf(Content(ContentDetail(text = "milk"), "text"))))
        val memo = MemoDbEntry(memo_no = "n1", uid = "note_share_uid", title = "Shopping", content = content, version = 3)

        NoteApplication.noteShareViewModel.shareMemos(listOf(memo), isAllShowNote = true, shareToChannel = true,
            channelId = "u2", channelType = 1, shareMy = true)

        val deadline = System.currentTimeMillis() + 10_000
        // Polls for up to ten seconds, draining the main looper every 20 ms, until a message is
        // stored.
        while (MsgDbManager.getInstance().queryMessages().isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The server sees one ShareMemos call, listing only n1.
        assertEquals("POST /v1/rpc/memo.Memo/ShareMemos {\"memo_nos\":[\"n1\"]}", server.calls.single())
        val sent = MsgDbManager.getInstance().queryMessages().single()
        // channelType is compared with a Byte: a boxed Int 1 would not equal the stored byte.
        assertEquals(listOf("u2", 1.toByte(), 19), listOf(sent.channelID, sent.channelType, sent.type))
        // The message content carries both the memo_no and the title.
        assertTrue(sent.content, sent.content.contains("\"memo_no\":\"n1\"") && sent.content.contains("Shopping"))
    }
}
