package com.chat.map.ui

import com.amap.api.services.core.PoiItem

/**
 * Returns null for every PoiItem, whatever its contents.
 */
object SearchLocationNoKey : (PoiItem) -> Any? {
    override fun invoke(item: PoiItem): Any? {
        return null
    }
}
