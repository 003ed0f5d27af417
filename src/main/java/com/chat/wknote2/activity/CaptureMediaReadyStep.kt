/*
 * Suspends until the activity reports whether the media the capture needs is ready, and returns
 * that result.
 */
package com.chat.wknote2.activity

import kotlinx.coroutines.CoroutineScope

/**
 * 等待截图所需媒体就绪的步骤。
 */
class CaptureMediaReadyStep(
    private val activity: Note2PreviewActivity
) {
    suspend operator fun invoke(scope: CoroutineScope): Boolean {
        return activity.waitUntilCaptureMediaReady()
    }
}
