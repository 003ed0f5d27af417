/*
 * Checks that StickerFlowManager holds back changes reported between begin and end for a key and
 * emits them once at end. A change made outside such a window is emitted on its own.
 */
package com.chat.sticker.event

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StickerFlowManagerTest {

    @Test
    fun changesInsideASyncAreToldOnceAtItsEnd() = runBlocking {
        var refreshes = 0
        // UNDISPATCHED runs the launch body at once, so collection is under way before begin is
        // called.
        val job = launch(Dispatchers.Default, start = CoroutineStart.UNDISPATCHED) {
            StickerFlowManager.unitFlow().collect { refreshes++ }
        }
        StickerFlowManager.begin("test")
        StickerFlowManager.notifyChanged("test")
        // While the sync is open, the change must not reach the collector.
        delay(100)
        assertEquals(0, refreshes)
        StickerFlowManager.end("test")
        delay(100)
        // The collector runs on Dispatchers.Default: a loaded machine may take longer than 100 ms.
        withTimeoutOrNull(10_000) { while (refreshes < 1) delay(10) }
        assertEquals(1, refreshes)
        // With no sync open, a single change is emitted by itself.
        StickerFlowManager.notifyChanged("test")
        delay(100)
        withTimeoutOrNull(10_000) { while (refreshes < 2) delay(10) }
        assertEquals(2, refreshes)
        // The collector never finishes on its own; cancelling it lets runBlocking return.
        job.cancel()
    }
}
