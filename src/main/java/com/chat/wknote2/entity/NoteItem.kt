/*
 * Holds one parcelable block of a note and derives its list view type from which field is set,
 * checking title, content, image, video, shown video and location in that order.
 */
package com.chat.wknote2.entity

import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import kotlinx.parcelize.Parcelize

@Deprecated("Use NoteContentModel instead")
@Parcelize
data class NoteItem(
    var title: String? = null,
    var content: String? = null,
    val image: String? = null,
    val video: String? = null,
    val showVideo: String? = null,
    val videoCover: String? = null,
    val location: LocationEntity? = null,
    var sortMode: Boolean = false
) : MultiItemEntity, Parcelable {

    companion object {
        const val TYPE_TITLE = 1
        const val TYPE_TEXT = 2
        const val TYPE_IMAGE = 3
        const val TYPE_VIDEO = 4
        const val TYPE_SHOW_VIDEO = 5
        const val TYPE_LOCATION = 6
    }

    // View types are zero-based and differ from the TYPE_* constants above
    override val itemType: Int
        get() = when {
            // The first non-null field wins, so an item with both content and an image gets 1, and
            // an item with none of the checked fields also falls back to 1.
            title != null -> 0
            content != null -> 1
            image != null -> 2
            video != null -> 3
            showVideo != null -> 4
            location != null -> 5
            else -> 1
        }


    /**
     * Parceled together with its enclosing NoteItem through the location field.
     */
    @Parcelize
    data class LocationEntity(
        val title: String,
        val address: String,
        val longitude: Double,
        val latitude: Double,
        val path: String
    ) : Parcelable

}
