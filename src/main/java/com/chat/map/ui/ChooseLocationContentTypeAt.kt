/*
 * Maps a list index to the content type that the given lambda assigns to the LocationEntity at
 * that position.
 */
package com.chat.map.ui

class ChooseLocationContentTypeAt(
    private val contentType: (LocationEntity) -> Any?,
    private val items: List<LocationEntity>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
