/*
 * Two Parcelable singleton cases, NoteCreate and NoteList, which can be passed in a Bundle.
 */
package com.chat.wknote2.activity.notelist

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class NoteRemarkType : Parcelable {
    @Parcelize
    object NoteCreate : NoteRemarkType()

    @Parcelize
    object NoteList : NoteRemarkType()
}
