/*
 * scaleImageSize halves 8192 by 2048 to 4096 by 1024, keeping the 4:1 shape, and leaves 1080 by
 * 1920 unchanged.
 */
package com.chat.base.glide

import org.junit.Assert.assertArrayEquals
import org.junit.Test

class GlideUtilsTest {

    @Test
    fun oversizedImagesAreScaledDownKeepingTheirShape() {
        assertArrayEquals(intArrayOf(4096, 1024), GlideUtils.scaleImageSize(intArrayOf(8192, 2048)))
        assertArrayEquals(intArrayOf(1080, 1920), GlideUtils.scaleImageSize(intArrayOf(1080, 1920)))
    }
}
