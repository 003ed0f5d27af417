/*
 * Holds the upload progress of one memo, keyed by uuid, where upload_state takes one of the
 * companion codes and mediaList carries its media.
 */
package com.chat.base.db.memo.entry

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MemoUploadState(val uuid: String, var upload_state: Int, val isUpdate: Boolean = false, var mediaList: MutableList<MediaInfo> = mutableListOf()): Parcelable {
    companion object{
        const val JOIN = 1
        const val UPLOAD_START = 2
        const val UPLOAD_FAILED = 3
        const val UPLOAD_SUCCESS = 4
        const val UPLOAD_CANCELED = 5
        const val UPDATE = 6
    }
}
