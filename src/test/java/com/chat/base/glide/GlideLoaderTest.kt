package com.chat.base.glide

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.chat.base.base.BaseApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** Pictures load through GlideApp, whose requests come from the app's Glide module. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class GlideLoaderTest {

    @After
    fun tearDown() = Glide.tearDown()

    @Test
    fun aRoundedPictureIsLoadedIntoItsView() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val picture = File(activity.cacheDir, "picture.png")
        picture.outputStream().use { Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val view = ImageView(activity)

        GlideLoader.round(activity, picture.path, view, 10, 40, 30)
        val deadline = System.currentTimeMillis() + 10_000
        while (view.drawable !is BitmapDrawable && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(40 to 30, (view.drawable as BitmapDrawable).bitmap.run { width to height })
    }
}
