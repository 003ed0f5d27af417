package com.chat.wknote2.activity

import android.app.Activity
import androidx.lifecycle.Observer
import com.chat.wknote2.R
import com.chat.wknote2.entity.MemoCheckType
import com.chat.wknote2.entity.NoteContentModel
import com.chat.wkvip.dialog.VipOpenDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class Note2CreateActivity {
    private suspend fun checkAndSaveMemo(firstMediaContent: NoteContentModel.Content) {
        // A memo number on the snapshot request means an existing memo is being edited
        val type = if (!snapshotReq?.memo_no.isNullOrEmpty()) MemoCheckType.EditMemo else MemoCheckType.CreateMemo

        // The button is re-enabled before the check, so it is usable again whatever the result.
        withContext(Dispatchers.Main) {
            binding.titleBar.rightBtn3.isEnabled = true
        }

        val saveResult = viewModel.requestMemoCheck(type)

        // Any other result code neither saves nor shows a dialog, and the screen stays open.
        when (saveResult) {
            200 -> {

                viewModel.saveMemo(noteAdapter.noteContent, firstMediaContent)

                withContext(Dispatchers.Main) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }

            // A non-member is shown the VIP dialog and the memo is not saved.
            20001 -> {
                withContext(Dispatchers.Main) {
                    // 非会员
                    VipOpenDialog().show(supportFragmentManager, "vip_open")
                }
            }

        }

    }

    private suspend fun refreshHeaderAndFolder() {
        noteAdapter.notifyDataSetChanged()
        // 刷新分组
        val folderNo = viewModel.memoDbEntry.folder_no
        updateNoteFolder(folderNo)
        // An unset sort mode counts as false.
        updateRemarkLayout(viewModel.memoDbEntry, viewModel.sortMode.value ?: false)
    }

    private suspend fun loadFolderName(selectedNoteFolderNo: String) {
        viewModel.memoDbEntry.folder_no = selectedNoteFolderNo
        val ungrouped = getString(R.string.note_ungrouped)
        if (viewModel.memoDbEntry.folder_no.isEmpty()) {
            itemNote2CreateHeadBinding.noteFolderNameTv.text = ungrouped
        } else {
            val name = viewModel.getNoteFolderName(selectedNoteFolderNo)
            // A folder whose name cannot be found falls back to the ungrouped label.
            itemNote2CreateHeadBinding.noteFolderNameTv.text = name ?: ungrouped
        }

    }

    class ObserveEventObserver<T>(private val observer: (T) -> Unit) : Observer<T> {
        override fun onChanged(value: T) {
            observer(value)
        }
    }

    /**
     * Wrappers around the same function compare equal and share its hash, so a new wrapper matches
     * one already registered in any equality-based lookup.
     */
    class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?> {
        override fun equals(other: Any?): Boolean {
            return other is FunctionObserver && function == other.function
        }

        override fun hashCode(): Int {
            return function.hashCode()
        }

        override fun onChanged(value: Any?) {
            function(value)
        }
    }

    /**
     * Returns the same layout for every item and position.
     */
    class AddTypeLayout1(private val layout: Int) : (Any, Int) -> Int {
        override fun invoke(item: Any, position: Int): Int = layout
    }

    class AddTypeLayout2(private val layout: Int) : (Any, Int) -> Int {
        override fun invoke(item: Any, position: Int): Int = layout
    }

    class AddTypeLayout3(private val layout: Int) : (Any, Int) -> Int {
        override fun invoke(item: Any, position: Int): Int = layout
    }

    class AddTypeLayout4(private val layout: Int) : (Any, Int) -> Int {
        override fun invoke(item: Any, position: Int): Int = layout
    }
}
