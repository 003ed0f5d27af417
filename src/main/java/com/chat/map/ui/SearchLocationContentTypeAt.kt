/*
 * Maps a list index to the content type that the given lambda assigns to the PoiItem at that
 * position.
 */
package com.chat.map.ui

import com.amap.api.services.core.PoiItem

class SearchLocationContentTypeAt(
    private val contentType: (PoiItem) -> Any?,
    private val items: List<PoiItem>
) : (Int) -> Any? {
    override fun invoke(idx: Int): Any? {
        return contentType(items[idx])
    }
}
