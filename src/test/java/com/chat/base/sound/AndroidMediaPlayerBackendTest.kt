/*
 * Loads a sound id that the backend cannot open and expects the load callback to fire exactly
 * once, with a failure. A later play request must return false.
 */
package com.chat.base.sound

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AndroidMediaPlayerBackendTest {

    @Test
    fun soundThatCannotBeOpenedIsReportedOnceAsAFailedLoadAndNeverPlays() {
        val backend = AndroidMediaPlayerBackend(RuntimeEnvironment.getApplication())
        val results = mutableListOf<Result<Int>>()
        backend.load(0x7f7f7f7f) { results += it }
        assertEquals(1, results.size)
        assertTrue(results[0].isFailure)
        // A failed load leaves nothing playable, so play reports false.
        assertFalse(backend.play(1))
    }
}
