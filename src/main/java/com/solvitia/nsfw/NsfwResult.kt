/*
 * Bundles score, detections, threshold and optional diagnostics; positive once the score reaches
 * the threshold, inclusive.
 */
package com.solvitia.nsfw

data class NsfwResult(
    val score: Float,
    val detections: List<NsfwDetection>,
    val threshold: Float,
    val diagnostics: NsfwDiagnostics? = null
) {
    val isPositive: Boolean
        get() = score >= threshold
}
