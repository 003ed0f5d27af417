/*
 * Parcelable memo snapshot request that pairs uid and version with an optional id or memo_no.
 */
package com.chat.api.request

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GetMemoSnapshotReq(
    val id: Long? = null,
    val memo_no: String? = null,
    val uid: String,
    val version: Long,
    val is_local: Boolean,
    val is_edit: Boolean = false,
    val is_save: Boolean = false,
    var uploadState: Int? = 3
) : Parcelable
