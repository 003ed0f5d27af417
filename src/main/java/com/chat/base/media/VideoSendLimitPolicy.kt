package com.chat.base.media

import android.content.Context
import com.chat.base.R
import com.chat.base.util.FileUtil

/**
 * Whether a video may be sent: it must not be larger than the upload limit (FileUtil's 300 MiB).
 * Durations travel in seconds on messages and in milliseconds here.
 */
object VideoSendLimitPolicy {

    /** The text to show when the video can't be sent; null when it can. */
    @JvmStatic
    fun validationMessage(context: Context, sizeBytes: Long, durationMillis: Long): String? {
        if (sizeBytes > FileUtil.DEFAULT_FILE_SIZE_THRESHOLD_BYTES) {
            return context.getString(R.string.file_oversize)
        }
        return null
    }

    @JvmStatic
    fun durationMillisFromSeconds(seconds: Long): Long = seconds * 1000L

    /** Whole seconds, rounded up: 1001 ms gives 2. */
    @JvmStatic
    fun durationSecondsCeiling(durationMillis: Long): Long =
        if (durationMillis <= 0L) 0L else (durationMillis + 999L) / 1000L
}
