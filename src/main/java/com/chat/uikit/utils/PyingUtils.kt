package com.chat.uikit.utils

import com.chat.uikit.contacts.FriendUIEntity

/**
 * Helpers for sorting contacts by the pinyin of their names ("pying").
 */
class PyingUtils private constructor() {

    /** Whether the text contains a Chinese (CJK) character. */
    fun isChina(text: String?): Boolean = text?.any { isChineseChar(it) } == true

    /** Neither Chinese nor starting with a letter: such names are indexed under "#". */
    fun isNoCNStr(text: String?): Boolean {
        if (text.isNullOrEmpty()) return true
        if (isChina(text)) return false
        return !text[0].isLetter()
    }

    /** Sorts by pying, letters A–Z first and "#" last. */
    fun sortFriends(list: MutableList<FriendUIEntity>) {
        list.sortWith(compareBy<FriendUIEntity> { it.pying == "#" || it.pying.isNullOrEmpty() }.thenBy { it.pying.orEmpty() })
    }

    private fun isChineseChar(c: Char): Boolean {
        val block = Character.UnicodeBlock.of(c)
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
            block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
            block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
    }

    companion object {
        private val sharedInstance by lazy { PyingUtils() }

        @JvmStatic
        fun getInstance(): PyingUtils = sharedInstance
    }
}
