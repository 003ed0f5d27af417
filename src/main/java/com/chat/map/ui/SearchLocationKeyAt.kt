/*
 * Maps a list index to the key that the given lambda derives from the PoiItem at that position.
 */
package com.chat.map.ui

import com.amap.api.services.core.PoiItem

class SearchLocationKeyAt(
    private val key: (PoiItem) -> Any,
    private val items: List<PoiItem>
) : (Int) -> Any {
    override fun invoke(idx: Int): Any {
        return key(items[idx])
    }
}
