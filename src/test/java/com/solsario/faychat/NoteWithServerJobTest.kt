package com.solsario.faychat

import androidx.recyclerview.widget.RecyclerView
import com.chat.base.router.RouterManager
import com.chat.wknote2.R
import com.chat.wknote2.activity.notelist.Note2Activity
import com.chat.wknote2.adapter.NoteAdapter2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A note written in the notes screen's editor (a title and a text block from its tools) is saved
 * to the server stand-in and listed, with the number the server gave it, when the notes screen
 * (the Me tab's "my notes") is opened again.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = PHONE)
class NoteWithServerJobTest {

    @Test
    fun aNoteWrittenInTheEditorIsListedWhenTheNotesScreenIsReopened() {
        val me = registerOnServer()
        val (home, screen) = loginThroughScreens(me).let { it.home to it.screen }
        writeNoteInEditor(home, screen, me, "Shopping", "milk, eggs")

        RouterManager.openMyNote(home)
        val notes = startedByApp<Note2Activity>(screen)
        var listed: NoteAdapter2? = null
        screen.waitUntil {
            layOutAsPhone(notes.binding.root)
            listed = notes.supportFragmentManager.fragments.firstNotNullOfOrNull { it.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as? NoteAdapter2 }
            listed?.data?.any { it.title == "Shopping" && !it.memo_no.isNullOrEmpty() } == true
        }
        assertEquals("milk, eggs", listed!!.data.single().summary)
    }
}
