/*
 * Models the note list's title modes as parcelable singletons, each pairing a title string
 * resource with a selection cap. Share allows nine notes, while move and delete allow twenty.
 */
package com.chat.wknote2.activity.notelist

import android.os.Parcelable
import com.chat.wknote2.R
import kotlinx.parcelize.Parcelize

/**
 * 笔记标题状态 - 密封类，每种状态给出标题文字资源和最多可选中的笔记数量。
 */
@Parcelize
sealed class NoteTitleState : Parcelable {
    abstract val titleRes: Int
    abstract val maxSelection: Int

    @Parcelize
    object NormalState : NoteTitleState() {
        override val titleRes: Int = R.string.note_my_note
        /**
         * Zero means no note may be selected in the normal mode.
         */
        override val maxSelection: Int = 0
    }
    
    @Parcelize
    object ShareState : NoteTitleState() {
        override val titleRes: Int = R.string.note_share
        override val maxSelection: Int = 9
    }
    
    @Parcelize
    object MoveState : NoteTitleState() {
        override val titleRes: Int = R.string.note_move_title
        override val maxSelection: Int = 20
    }
    
    @Parcelize
    object DeleteState : NoteTitleState() {
        override val titleRes: Int = R.string.note_delete_note
        override val maxSelection: Int = 20
    }
    
    /**
     * True only for NormalState; the other three modes each carry a nonzero cap.
     */
    val isNormalState: Boolean
        get() = this is NormalState
}
