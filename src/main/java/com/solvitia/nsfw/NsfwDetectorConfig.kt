/*
 * Holds detector settings, defaulting to no debug logging and eight extra crops.
 */
package com.solvitia.nsfw

data class NsfwDetectorConfig(
    val debugLogging: Boolean = false,
    val maxExtraCrops: Int = 8,
)
