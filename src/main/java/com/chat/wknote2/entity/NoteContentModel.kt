/*
 * Models a note as an ordered list of typed content blocks that Android components can pass around
 * as Parcelables. Each block's type string is looked up in a fixed map to get the integer item
 * type, which a multi-item list adapter uses to pick its layout.
 */
package com.chat.wknote2.entity

import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import kotlinx.parcelize.Parcelize

@Parcelize
data class NoteContentModel(
    val contents: List<Content>,
    val version: String = "v1"
) : Parcelable {

    @Parcelize
    data class Content(
        val content: ContentDetail,
        val type: String,
        var sortMode: Boolean = false,
    ) : MultiItemEntity, Parcelable {
        override val itemType: Int
            get() {
                // A type string missing from the map falls back to 1, the text code, so "audio"
                // would yield 1.
                return getTypeMap()[type] ?: 1
            }

        /**
         * Holds the fields for every kind of block in one class. All fields are nullable, and a
         * block fills only the ones its type uses.
         */
        @Parcelize
        data class ContentDetail(
            var text: String? = null,
            var isOriginal: Boolean? = null,
            var url: String? = null,
            val height: Int? = null,
            val width: Int? = null,
            var cover: String? = null,
            val size: Long? = null,
            val second: Long? = null,
            val lng: Double? = null,
            val lat: Double? = null,
            val locationTitle: String? = null,
            var title: String? = null,
            val address: String? = null,
            var img: String? = null
        ) : Parcelable

        companion object {
            const val TYPE_KEY_TITLE = "title"
            const val TYPE_KEY_TEXT = "text"
            const val TYPE_KEY_IMAGE = "img"
            const val TYPE_KEY_VIDEO = "video"
            const val TYPE_KEY_SHOW_VIDEO = "showVideo"
            const val TYPE_KEY_LOCATION = "location"
            /**
             * The codes 0 to 5 are all different, so each known type string maps to its own item
             * type.
             */
            private val typeMap = mapOf(
                TYPE_KEY_TITLE to 0,
                TYPE_KEY_TEXT to 1,
                TYPE_KEY_IMAGE to 2,
                TYPE_KEY_VIDEO to 3,
                TYPE_KEY_SHOW_VIDEO to 4,
                TYPE_KEY_LOCATION to 5,
            )

            fun getTypeMap(): Map<String, Int> {
                return typeMap
            }
        }
    }
}
