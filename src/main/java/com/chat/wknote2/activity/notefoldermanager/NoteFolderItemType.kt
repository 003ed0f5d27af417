/*
 * A sealed Parcelable type with three singleton cases (All, Ungrouped and Customize), each giving
 * a string resource through titleRes. Customize's resource is a shared generic title, because list
 * rows for custom folders show the entity's own name instead.
 */
package com.chat.wknote2.activity.notefoldermanager

import android.os.Parcelable
import androidx.annotation.StringRes
import com.chat.wknote2.R
import kotlinx.parcelize.Parcelize

@Parcelize
sealed class NoteFolderItemType : Parcelable {
    @get:StringRes
    abstract val titleRes: Int

    @Parcelize
    object All : NoteFolderItemType() {
        @get:StringRes
        override val titleRes: Int
            get() = R.string.All
    }

    @Parcelize
    object Ungrouped : NoteFolderItemType() {
        @get:StringRes
        override val titleRes: Int
            get() = R.string.note_ungrouped
    }
    @Parcelize
    object Customize : NoteFolderItemType() {
        @get:StringRes
        override val titleRes: Int
            get() = R.string.note_archive_manager_title
    }
}
