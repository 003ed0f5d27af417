/*
 * Picks a random puzzle piece shape, with a knob on one side and a cut on a different side.
 */
package com.chat.base.ui.view.captcha

import kotlin.random.Random

internal data class PuzzleShapeSpec(
    val knobSide: PuzzleSide,
    val cutSide: PuzzleSide
) {
    companion object {
        fun random(): PuzzleShapeSpec {
            val side = PuzzleSide.entries.random(Random.Default)
            // Excluding the knob side means the two sides always differ.
            val otherSide = PuzzleSide.entries.filter { it != side }.random(Random.Default)
            return PuzzleShapeSpec(side, otherSide)
        }
    }
}
