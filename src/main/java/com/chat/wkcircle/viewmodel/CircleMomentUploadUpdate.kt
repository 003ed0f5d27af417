/*
 * Outcomes of a moment upload: ignored, pending, completed with its paths, or failed.
 */
package com.chat.wkcircle.viewmodel

sealed class CircleMomentUploadUpdate {
    data object Ignored : CircleMomentUploadUpdate()
    data object Pending : CircleMomentUploadUpdate()
    data class Completed(val paths: List<String>) : CircleMomentUploadUpdate()
    data object Failed : CircleMomentUploadUpdate()
}
