/*
 * Two parcelable singleton modes, Add and Update, each supplying a fixed display title, so the
 * mode can be passed in a Bundle or Intent.
 */
package com.chat.uikit.conversationarchive.archive

import android.annotation.SuppressLint
import android.os.Parcelable

import kotlinx.parcelize.Parcelize

sealed class ArchiveManagerType : Parcelable {
    abstract val title: String

    /**
     * The Parcelize plugin generates the creator, so the lint check for a missing CREATOR is
     * suppressed.
     */
    @SuppressLint("ParcelCreator")
    @Parcelize
    object Add : ArchiveManagerType() {
        override val title: String
            get() = "新增分组"
    }

    @SuppressLint("ParcelCreator")
    @Parcelize
    object Update : ArchiveManagerType() {
        override val title: String
            get() = "编辑分组"
    }
}
