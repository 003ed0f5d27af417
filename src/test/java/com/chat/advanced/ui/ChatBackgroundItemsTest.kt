/*
 * Tests the helpers that turn background entities into list items. buildChatBackgroundItems puts a
 * default item first and drops entities whose url is blank. isChatBackgroundSelected matches an
 * item against a stored url. validGradientHexes accepts a colour list only when it holds four
 * valid hex values.
 */
package com.chat.advanced.ui

import com.chat.advanced.entity.ChatBgEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ChatBackgroundItemsTest {

    /**
     * The cover is derived from the url. The light colours mix one value written with "#" and
     * three without, so the gradient check sees both forms.
     */
    private fun entity(url: String, svg: Int = 0) = ChatBgEntity().apply {
        this.url = url
        cover = "$url.cover"
        is_svg = svg
        light_colors = arrayOf("#112233", "445566", "778899", "AABBCC")
    }

    @Test
    fun listStartsWithDefaultSkipsBlankUrlsAndMarksTheChosenOne() {
        // The blank " " entity is dropped, so "b" ends at position 2 and its id joins the url with
        // that 2.
        val items = buildChatBackgroundItems(listOf(entity("a", svg = 1), entity(" "), entity("b")))
        assertEquals(listOf(true, false, false), items.map { it.isDefault })
        assertEquals(listOf("", "a", "b"), items.map { it.url })
        assertEquals("b#2", items[2].id)
        assertTrue(items[1].isSvg)

        // The default item has an empty url, so it is the selected one when nothing is stored,
        // while "a" is not.
        assertTrue(isChatBackgroundSelected(items[0], ""))
        assertFalse(isChatBackgroundSelected(items[1], ""))
        assertTrue(isChatBackgroundSelected(items[2], "b"))
    }

    @Test
    fun gradientNeedsFourValidColours() {
        // "#112233" comes back as "112233", so a leading "#" is stripped rather than rejected.
        assertEquals(listOf("112233", "445566", "778899", "AABBCC"), validGradientHexes(entity("a").light_colors.toList()))
        assertNull(validGradientHexes(listOf("112233", "xyz", "778899", "AABBCC")))
        assertNull(validGradientHexes(listOf("112233")))
    }
}
