package com.chat.uikit.view

/** Lays robot GIFs out in a grid of full rows. */
object RobotGifGridPolicy {
    /**
     * Returns the items followed by filler items from [createFiller] so the last row of
     * [columns] cells is full.
     */
    fun <T> arrange(items: List<T>, columns: Int, createFiller: () -> T): List<T> {
        val result = items.toMutableList()
        if (columns <= 0) return result
        while (result.size % columns != 0) {
            result.add(createFiller())
        }
        return result
    }
}
