package com.solvitia.nsfw

/**
 * Visible only in this module; the Ms fields hold per-stage durations in milliseconds.
 */
internal data class RegionAnalysis(
    val detections: List<NsfwDetection>,
    val regionCount: Int,
    val rawRegionDetections: Int,
    val preprocessMs: Long,
    val inferenceMs: Long,
    val postProcessMs: Long,
    val topScores: List<NsfwLabelScore>
)
