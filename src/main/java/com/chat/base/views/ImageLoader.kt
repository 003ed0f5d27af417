package com.chat.base.views

/**
 * Limits of the media preview's loading.
 */
internal object ImageLoader {
    /** A preview's cache check still running after this long is recorded as a timeout. */
    const val MEDIA_LOAD_TIMEOUT_MS = 20000
}
