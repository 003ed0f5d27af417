package com.chat.uikit.view

data class ProgressEvent(
    val id: String,
    var progress: Float,
    val status: Int
) {
    init {
        // Ensure progress is valid
        if (progress.isNaN()) {
            progress = 0f
        }
    }

    companion object {
        // Create a zero-progress event
        fun createZeroProgress(id: String): ProgressEvent {
            // Status values are passed through unchanged. create always uses status 0.
            return ProgressEvent(id, 0f, 6)
        }

        // Create a progress event with specific progress
        fun create(id: String, progress: Float): ProgressEvent {
            return ProgressEvent(id, progress, 0)
        }

        // Factory methods for specific status types
        fun createStatusFive(id: String, progress: Float = 0f): ProgressEvent {
            return ProgressEvent(id, progress, 5)
        }

        fun createStatusFour(id: String, progress: Float = 0f): ProgressEvent {
            return ProgressEvent(id, progress, 4)
        }
    }
}
