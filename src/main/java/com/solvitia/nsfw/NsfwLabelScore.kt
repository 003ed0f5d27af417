/*
 * Pairs a label name with one float score, such as that label's highest anchor score.
 */
package com.solvitia.nsfw

data class NsfwLabelScore(
    val label: String,
    val score: Float
)
