/*
 * Describes a document tied to a channel by id and type, with a persist flag, a type string and a
 * nested Document holding its hash and optional media sizes.
 */
package com.chat.api.entity.oss

import com.chat.api.entity.message.content.PhotoSize
import com.chat.api.entity.message.content.VideoSize

/**
 * 文档
 */
data class OssDocument(
    val channelId: String,
    val channelType: Int,
    val persist: Boolean,
    val type: String,
    val document: Document,
) {

    /**
     * Photos and videos default to null, so a Document may carry neither.
     */
    data class Document(
        val hash: String,
        val isOriginal: Boolean,
        val photos: Photos? = null,
        val videos: Videos? = null,
    ){
        data class Photos(
            val c: PhotoSize? = null,
            val o: PhotoSize? = null,
            val m: PhotoSize? = null,
            val s: PhotoSize? = null,
        )

        data class Videos(
            val u: VideoSize? = null,
            val v: VideoSize? = null,
        )
    }

}
