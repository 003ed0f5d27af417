package com.solvitia.nsfw

/**
 * One labelled box found by the model; confidence is the label's score for the box's anchor.
 */
data class NsfwDetection(
    val label: String,
    val confidence: Float,
    val box: DetectionBox
)
