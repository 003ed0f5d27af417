package com.chat.favorite.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One saved favorite as the favorite list API returns it. [type] is the message type it was saved
 * from (1 text, 2 image, 5 video, 6 location, 19 note; 0 is the list's no-data row) and doubles as
 * the adapter's view type. [payload] holds the saved message fields under their JSON keys.
 */
class FavoriteEntity : MultiItemEntity {
    var type: Int = 0
    var unique_key: String = ""
    var author_uid: String = ""
    var author_name: String = ""
    var author_avatar: String = ""
    var created_at: String = ""
    var payload: Map<String, Any?>? = null

    /** Selection state in multi-select mode; local only. */
    @Transient
    var isChecked: Boolean = false

    override val itemType: Int
        get() = type
}
