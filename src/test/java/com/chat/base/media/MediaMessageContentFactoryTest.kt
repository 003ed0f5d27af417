/*
 * Writes a real 30 by 20 PNG into a temporary folder with the JVM's ImageIO and hands its path to
 * MediaMessageContentFactory.create. It expects image content that carries the decoded width and
 * height and is marked original on both flags.
 */
package com.chat.base.media

import android.app.Application
import com.chat.api.entity.message.content.WKImageContent
import java.awt.image.BufferedImage
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediaMessageContentFactoryTest {

    /**
     * TemporaryFolder deletes the written file after each test.
     */
    @get:Rule
    val dir = TemporaryFolder()

    @Test
    fun pickedPictureGoesAsAnOriginalImageWithItsSize() {
        val picture = dir.newFile("shot.png")
        ImageIO.write(BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", picture)
        val image = MediaMessageContentFactory.create(picture.absolutePath) as WKImageContent
        assertEquals(30, image.width)
        assertEquals(20, image.height)
        assertTrue(image.isOriginal && image.isOriginalImage)
    }
}
