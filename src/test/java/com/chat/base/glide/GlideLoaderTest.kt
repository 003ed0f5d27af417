/*
 * Starts a local API server that answers every request with text that is not an image, connects it
 * to the application, and asks GlideLoader for a rounded picture in a fresh ImageView. Only the
 * request the image pipeline sends is checked, so the failed decode does not affect the result.
 */
package com.chat.base.glide

import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.chat.api.net.LocalApiServer
import com.chat.api.net.RetrofitUtils
import com.chat.base.base.BaseApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Pictures load through GlideApp, whose requests come from the app's Glide module. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class GlideLoaderTest {

    private val server = LocalApiServer { "not a picture" }

    @After
    fun tearDown() {
        server.stop()
        // Glide keeps a process-wide singleton; tearing it down stops one test's engine and module
        // from carrying over into the next.
        Glide.tearDown()
    }

    @Test
    fun aRoundedPictureIsFetchedForItsView() {
        server.connect(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        GlideLoader.round(activity, RetrofitUtils.baseUrl + "file/preview/avatar.png", ImageView(activity), 10, 40, 30)
        // Glide loads off the main thread, so settle is given the condition that the server has
        // logged a call instead of asserting right away.
        server.settle { server.calls.isNotEmpty() }

        // single() also fails if the picture was fetched more than once; the trailing space is
        // where a request body would follow, and a GET has none.
        assertEquals("GET /v1/file/preview/avatar.png ", server.calls.single())
    }
}
