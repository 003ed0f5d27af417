/*
 * Checks that the blocking single-path update, run after a suspend insert that stored both a local
 * file path and a cover path for one URL, replaces only the file path and leaves the stored cover
 * path as it was.
 */
package com.chat.base.db.room.urlpath

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UrlLocalPathRepositoryTest {
    @Test
    fun theSyncUpdateOfALocalPathKeepsTheStoredCoverPath() {
        val repository = UrlLocalPathRepository.getInstance(RuntimeEnvironment.getApplication(), "u1")
        // runBlocking lets the suspend insert finish before the sync update runs, so the update
        // always meets an existing row.
        runBlocking { repository.insertOrUpdate("file/preview/v.mp4", "/a.mp4", "/a.jpg") }
        repository.insertOrUpdateSync("file/preview/v.mp4", "/b.mp4")
        assertEquals("/b.mp4", repository.queryLocalPathByUrlSync("file/preview/v.mp4"))
        assertEquals("/a.jpg", repository.queryCoverLocalPathByUrlSync("file/preview/v.mp4"))
    }
}
