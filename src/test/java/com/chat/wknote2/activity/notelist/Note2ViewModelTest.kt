/*
 * Drives Note2ViewModel against a local server that answers by RPC path: SyncMemo returns an empty
 * list, SaveMemo is refused with status 400, and anything else succeeds. One test seeds two memos,
 * deletes one, and checks the delete RPC and what stays in the memo DAO. The other sends a remark
 * and checks the refusal message and the thread it is reported on. The note module is registered
 * before NoteApplication.memoDao is used.
 */
package com.chat.wknote2.activity.notelist

import android.os.Looper
import com.chat.api.net.LocalApiServer
import com.chat.base.base.BaseApp
import com.chat.base.db.memo.entry.MemoDbEntry
import com.chat.base.registration.ModuleRegistrationContext
import com.chat.base.util.UserSpUtils
import com.chat.wknote2.NoteApplication
import com.chat.wknote2.registry.Note2ModuleRegistrationSpec
import kotlinx.coroutines.runBlocking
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
class Note2ViewModelTest {

    @get:Rule
    val server = LocalApiServer { path ->
        when {
            path.endsWith("/SyncMemo") -> """{"status":200,"list":[]}"""
            // This refusal is the message the remark test expects to receive.
            path.endsWith("/SaveMemo") -> """{"status":400,"msg":"Remark too long"}"""
            else -> """{"status":200}"""
        }
    }

    @Test
    fun aDeletedNoteIsRemovedOnTheServerAndFromTheDevice() {
        Note2ModuleRegistrationSpec.INSTANCE.app(ModuleRegistrationContext(BaseApp.instance))
        val uid = UserSpUtils.getUid()
        val kept = MemoDbEntry(memo_no = "n2", uid = uid, title = "Keep", is_deleted = 0, upload_state = 4)
        // insertMemo's returned ids are set back on the entries, so the entry passed to
        // deleteMemos refers to its stored row.
        val gone = MemoDbEntry(memo_no = "n1", uid = uid, title = "Old", is_deleted = 0, upload_state = 4)
        runBlocking {
            kept.id = NoteApplication.memoDao.insertMemo(kept)
            gone.id = NoteApplication.memoDao.insertMemo(gone)
        }

        var done = false
        Note2ViewModel().deleteMemos(listOf(gone), onSuccess = { done = true }, onError = { throw it })
        // Polls for up to ten seconds, draining the main looper every 20 ms so that callbacks
        // posted there can run.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertTrue(done)
        // Only the first recorded call is checked: it must be the delete, carrying the deleted
        // entry's memo_no.
        assertEquals("POST /v1/rpc/memo.Memo/DeleteMemos {\"memo_nos\":[\"n1\"]}", server.calls.first())
        val left = runBlocking { NoteApplication.memoDao.getAllMemosByPage(uid, 50, 0) }
        // Only the kept memo is left in the first page of 50 for this uid.
        assertEquals(listOf("Keep"), left.map { it.title })
    }

    @Test
    fun aRefusedRemarkReportsTheServerMessageOnTheMainThread() {
        var failThread: Thread? = null
        var message: String? = null
        // Passed as NoteRemarkActivity does: on success, on failure (message), on guide (code).
        Note2ViewModel().remarkContent(MemoDbEntry(title = "Note", remark = "Hi"), {}, {
            failThread = Thread.currentThread()
            message = it
        }) {}
        // Waits until the failure callback has set a message.
        server.settle { message != null }

        assertEquals("Remark too long", message)
        // The failure callback runs on the main looper's thread.
        assertEquals(Looper.getMainLooper().thread, failThread)
    }
}
