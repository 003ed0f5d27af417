package com.solsario.faychat

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.chat.base.router.RouterManager
import com.chat.wknote2.R
import com.chat.wknote2.activity.Note2CreateActivity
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
        RouterManager.openMyNote(home)
        tapAsUser(startedByApp<Note2Activity>(screen).binding.fabCreate)
        val editor = startedByApp<Note2CreateActivity>(screen)

        val tools = editor.binding.toolsRecyclerView
        layOutAsPhone(tools)
        tapAsUser(tools.findViewHolderForAdapterPosition(0)!!.itemView)
        tapAsUser(tools.findViewHolderForAdapterPosition(1)!!.itemView)
        layOutAsPhone(editor.binding.recyclerView)
        editor.binding.recyclerView.findViewById<EditText>(R.id.etTitle).setText("Shopping")
        editor.binding.recyclerView.findViewById<EditText>(R.id.etText).setText("milk, eggs")
        Thread.sleep(500) // the app drops a tap that comes within 500 ms of the last one (the create button's)
        tapAsUser(editor.binding.titleBar.rightBtn3)
        screen.waitUntil { serverLog().contains("POST /v1/rpc/memo.Memo/SaveMemo uid=${me.uid} 200") }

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
