/*
 * Maps a list index to the key that the given lambda derives from that entity; an out-of-range
 * index throws.
 */
package com.chat.map.ui

class ChooseLocationKeyAt(
    private val key: (LocationEntity) -> Any,
    private val items: List<LocationEntity>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
