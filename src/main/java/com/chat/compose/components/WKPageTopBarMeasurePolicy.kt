/*
 * Lays out a three-slot top bar: navigation and actions are measured first, then the centre slot
 * gets a fixed width that leaves equal room on both sides, so it stays centred even when the sides
 * differ in width. It expects exactly three children, in the order navigation, actions, centre.
 */
package com.chat.compose.components

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import kotlin.ranges.coerceAtLeast

internal object WKPageTopBarMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        val childConstraints = constraints.copy(minWidth = 0, minHeight = 0)
        val navigation = measurables[0].measure(childConstraints)
        // Actions may use only the width that navigation leaves, so the two side slots never
        // overlap.
        val actions = measurables[1].measure(
            childConstraints.copy(
                maxWidth = (constraints.maxWidth - navigation.width).coerceAtLeast(0),
            ),
        )
        val sideWidth = maxOf(navigation.width, actions.width)
        // Reserving the wider side on both edges keeps the centre symmetric; for example, maxWidth
        // 360, navigation 48 and actions 96 give sideWidth 96 and a centre width of 168.
        val centerWidth = (constraints.maxWidth - sideWidth * 2).coerceAtLeast(0)
        val center = measurables[2].measure(
            childConstraints.copy(
                minWidth = centerWidth,
                maxWidth = centerWidth,
            ),
        )
        return layout(constraints.maxWidth, constraints.maxHeight) {
            // Navigation at the start, actions at the end, title centred; all vertically centred.
            navigation.placeRelative(0, (constraints.maxHeight - navigation.height) / 2)
            actions.placeRelative(
                constraints.maxWidth - actions.width,
                (constraints.maxHeight - actions.height) / 2,
            )
            center.placeRelative(
                (constraints.maxWidth - center.width) / 2,
                (constraints.maxHeight - center.height) / 2,
            )
        }
    }
}
