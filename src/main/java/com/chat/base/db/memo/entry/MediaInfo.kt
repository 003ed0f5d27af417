/*
 * Carries one media file with its type, optional size, channel and local or remote location, and
 * is Parcelable so Android components can pass it.
 */
package com.chat.base.db.memo.entry

import android.os.Parcelable
import com.chat.base.global.OssFileType
import kotlinx.parcelize.Parcelize
import java.io.File

/**
 * Only path and remoteUrl are var, so they can be set after construction, while channelType
 * defaults to 1 unless given.
 */
@Parcelize
data class MediaInfo(
    val file: File,
    val type: OssFileType,
    val height: Int? = null,
    val width: Int? = null,
    val channelID: String? = null,
    val channelType: Byte? = 1,
    var path:String?= null,
    var remoteUrl: String? = null) :Parcelable {
}
