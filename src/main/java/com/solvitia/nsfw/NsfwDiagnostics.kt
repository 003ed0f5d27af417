/*
 * Bundles diagnostic data for a detection pass: model file, input size, region counts, per-stage
 * timings, top label scores and kept detections.
 */
package com.solvitia.nsfw

data class NsfwDiagnostics(
    val modelAssetPath: String,
    val modelBytes: Long,
    val imageSize: ImageSize,
    val regionCount: Int,
    val rawRegionDetections: Int,
    val preprocessMs: Long,
    val inferenceMs: Long,
    val postProcessMs: Long,
    val topScores: List<NsfwLabelScore>,
    val keptDetections: List<NsfwDetection>
)
