/*
 * Represents the note folder manager screen as one of three parcelable states, each naming its
 * title string; the selected and move states both carry the chosen folder number.
 */
package com.chat.wknote2.activity.notefoldermanager

import android.os.Parcelable
import com.chat.wknote2.R
import kotlinx.parcelize.Parcelize

@Parcelize
sealed class NoteFolderManagerState: Parcelable {
    abstract val titleRes: Int

    /**
     * True only for NormalState; both folder-carrying states give false.
     */
    val isNormalState get() = this is NormalState

    @Parcelize
    object NormalState : NoteFolderManagerState() {
        override val titleRes: Int
            get() = R.string.note_archive_manager_title
    }

    @Parcelize
    class SelectedState(val selectedNoteFolderNo: String) : NoteFolderManagerState() {
        override val titleRes: Int
            get() = R.string.note_archive
    }

    @Parcelize
    class MoveState(
        val selectedNoteFolderNo: String,
        val uploadFailNoteIds: List<Long>,
        val moveNoteNos: List<String>
    ) : NoteFolderManagerState() {
        override val titleRes: Int
            get() = R.string.note_archive
    }
}
