package com.solsario.faychat

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.chat.base.router.RouterManager
import com.chat.wknote2.R
import com.chat.wknote2.activity.Note2CreateActivity
import com.chat.wknote2.activity.notefoldermanager.NoteFolderManagerActivity
import com.chat.wknote2.activity.notelist.Note2Activity
import com.chat.wknote2.adapter.NoteListAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * A note written in the notes screen's editor (a title and a text block from its tools) is saved
 * to the server stand-in and listed, with the number the server gave it, when the notes screen
 * (the Me tab's "my notes") is opened again. A second note, put in a folder made and chosen in the
 * editor's folder picker, is in that folder on the server.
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
        var listed: NoteListAdapter? = null
        screen.waitUntil {
            layOutAsPhone(notes.binding.root)
            listed = notes.supportFragmentManager.fragments.firstNotNullOfOrNull { it.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as? NoteListAdapter }
            listed?.data?.any { it.title == "Shopping" && !it.memo_no.isNullOrEmpty() } == true
        }
        assertEquals("milk, eggs", listed!!.data.single().summary)

        fun tap(view: View) { Thread.sleep(500); tapAsUser(view) } // the app drops a tap within 500 ms of the last one
        RouterManager.openMyNote(home)
        tap(startedByApp<Note2Activity>(screen).binding.fabCreate)
        val editor = startedByApp<Note2CreateActivity>(screen)
        layOutAsPhone(editor.binding.recyclerView)
        tap(editor.itemNote2CreateHeadBinding.noteFolderNameTv)
        val folders = startedByApp<NoteFolderManagerActivity>(screen)
        tap(folders.binding.addNoteFolderTv)
        screen.idle()
        ShadowDialog.getLatestDialog().run {
            findViewById<EditText>(R.id.etContent).setText("Recipes")
            tapAsUser(findViewById(R.id.buttonOK))
        }
        var row: View? = null
        screen.waitUntil {
            layOutAsPhone(folders.binding.noteFolderManagerRv)
            row = folders.binding.noteFolderManagerRv.children.firstOrNull { it.findViewById<TextView>(R.id.nameTv)?.text.toString() == "Recipes" }
            row != null
        }
        tapAsUser(row!!)
        tap(folders.binding.titleBar.rightBtn3)
        screen.waitUntil { editor.itemNote2CreateHeadBinding.noteFolderNameTv.text.toString() == "Recipes" }
        layOutAsPhone(editor.binding.toolsRecyclerView)
        tapAsUser(editor.binding.toolsRecyclerView.findViewHolderForAdapterPosition(0)!!.itemView)
        layOutAsPhone(editor.binding.recyclerView)
        editor.binding.recyclerView.findViewById<EditText>(R.id.etTitle).setText("Pasta")
        tap(editor.binding.titleBar.rightBtn3)
        fun pasta() = me.call("POST", "rpc/memo.Memo/SyncMemo", """{"version":0}""").asJsonObject["list"].asJsonArray
            .map { it.asJsonObject }.firstOrNull { it["title"]?.asString == "Pasta" }
        screen.waitUntil { pasta() != null }
        val folder = me.call("POST", "rpc/memo.Memo/SyncMemoFolder", """{"version":0}""").asJsonObject["folder_list"].asJsonArray.single()
        assertEquals(folder.asJsonObject["folder_no"].asString, pasta()!!["folder_no"].asString)
    }
}
