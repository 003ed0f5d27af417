package com.chat.map.ui

/**
 * Returns null for every LocationEntity, whatever its contents.
 */
object ChooseLocationNoKey : (LocationEntity) -> Any? {
    override fun invoke(item: LocationEntity): Any? {
        return null
    }
}
