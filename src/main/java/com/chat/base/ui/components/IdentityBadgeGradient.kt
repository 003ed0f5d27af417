/*
 * Describes a linear gradient by colors, matching stops and start/end points, rejecting invalid
 * combinations at construction.
 */
package com.chat.base.ui.components

/**
 * Default stops spread evenly, so three colors give 0, 0.5 and 1.
 */
data class IdentityBadgeGradient(
    val colors: List<Int>,
    val stops: List<Float> = colors.indices.map { index ->
        index.toFloat() / (colors.size - 1)
    },
    val startX: Float = 0f,
    val startY: Float = 0f,
    val endX: Float = 1f,
    val endY: Float = 0f,
) {
    init {
        require(colors.size >= 2 && colors.size == stops.size)
        stops.forEach { stop -> require(stop.isFinite() && stop in 0f..1f) }
        stops.zipWithNext().forEach { (start, end) -> require(start <= end) }
        listOf(startX, startY, endX, endY).forEach { coordinate ->
            require(coordinate.isFinite())
        }
        // Identical start and end points would give the gradient no direction.
        require(startX != endX || startY != endY)
    }
}
