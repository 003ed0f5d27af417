/*
 * Saves a new note through Note2CreateViewModel against a server that accepts every request and
 * returns memo n1 at version 1. It then reads the note back through NoteListViewModel's All tab.
 * The module registration runs first. saveMemo is awaited inside runBlocking, so the list query
 * starts only after the save has returned, and the list is polled until it is posted.
 */
package com.chat.wknote2.viewmodel

import android.os.Looper
import com.chat.api.net.LocalApiServer
import com.chat.base.base.BaseApp
import com.chat.base.registration.ModuleRegistrationContext
import com.chat.wknote2.activity.notelist.NoteFolderTabItem
import com.chat.wknote2.activity.notelist.fragment.NoteListViewModel
import com.chat.wknote2.entity.NoteContentModel
import com.chat.wknote2.entity.NoteContentModel.Content
import com.chat.wknote2.entity.NoteContentModel.Content.ContentDetail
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
class Note2CreateViewModelTest {

    @get:Rule
    val server = LocalApiServer {
        """{"status":200,"memo_no":"n1","version":1,"created_at":"2024-01-02 03:04:05","updated_at":"2024-01-02 03:04:05"}"""
    }

    @Test
    fun aCreatedNoteIsUploadedAndListedUnderAll() {
        Note2ModuleRegistrationSpec.INSTANCE.app(ModuleRegistrationContext(BaseApp.instance))
        // The item labelled title supplies the note's title, and the text item supplies its
        // summary, as the checks at the end expect.
        val note = NoteContentModel(
            listOf(Content(ContentDetail(text = "Shopping"), "title"), Content(ContentDetail(text = "milk, eggs"), "text"))
        )

        runBlocking { Note2CreateViewModel().saveMemo(note, null) }

        val save = server.calls.single()
        // The save is the only request, and its body must carry the title text; the whole recorded
        // call is the failure message.
        assertTrue(save, save.startsWith("POST /v1/rpc/memo.Memo/SaveMemo ") && save.contains("\"title\":\"Shopping\""))
        val list = NoteListViewModel()
        // An active observer keeps the list LiveData delivering while it is polled.
        list.noteListLiveData.observeForever {}
        list.getNoteList(NoteFolderTabItem.createAllTab(), emptyList())
        val deadline = System.currentTimeMillis() + 10_000
        // Polls for up to ten seconds, draining the main looper every 20 ms, until a list has been
        // posted.
        while (list.noteListLiveData.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val listed = list.noteListLiveData.value!!.single()
        assertEquals("Shopping", listed.title)
        assertEquals("milk, eggs", listed.summary)
        // The memo_no comes from the server's reply, not from the client.
        assertEquals("n1", listed.memo_no)
        // After the server accepted the save, the listed memo has upload_state 4.
        assertEquals(4, listed.upload_state)
    }
}
