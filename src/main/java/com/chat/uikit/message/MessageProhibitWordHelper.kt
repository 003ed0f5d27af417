/*
 * Checks and masks prohibited words in chat text. findProhibitWord removes whitespace, separators,
 * format characters and zero-width marks from the input and lowercases it. It then looks for the
 * same normalized form of each stored word from ProhibitWordModel. It returns the first matching
 * word as stored, or "" when nothing matches or the config switches the check off.
 * maskProhibitWords works on the raw display text instead: it replaces each live word in a text
 * message with asterisks and writes the result back to the edited content if there is one,
 * otherwise to the base content.
 */
package com.chat.uikit.message

import android.text.TextUtils
import com.chat.api.entity.message.WKMsg
import com.chat.api.entity.message.content.WKTextContent
import com.chat.base.global.WKConfig
import com.chat.base.global.WKMsgContentType
import java.util.Locale

object MessageProhibitWordHelper {

    /**
     * Passed to ProhibitWordModel so that stored words are normalized the same way as the input;
     * e.g. "Ba d" becomes "bad".
     */
    private fun normalizeText(value: String): String {
        return stripIgnorableChars(value).lowercase(Locale.ROOT)
    }

    @JvmStatic
    fun findProhibitWord(text: String?): String {
        val appConfig = WKConfig.getInstance().appConfig
        // A missing config leaves the check on; only an explicit 0 turns it off.
        if (appConfig != null && appConfig.is_open_prohibit_words == 0) {
            return ""
        }

        // This applies the same steps as normalizeText, and a null input ends up as "".
        val normalizedText = text?.let(::stripIgnorableChars)?.lowercase(Locale.ROOT).orEmpty()
        if (normalizedText.isEmpty()) {
            return ""
        }

        // The model builds entries with this normalizer only when its cached list is empty, so
        // entries stay as they were built until the next reload clears them.
        return ProhibitWordModel.getInstance()
            .getMatchEntries(::normalizeText)
            .firstOrNull { entry ->
                normalizedText.contains(entry.normalized)
            }
            ?.original
            .orEmpty()
    }

    @JvmStatic
    fun maskProhibitWords(msg: WKMsg?) {
        // Only messages of type WK_TEXT are masked.
        if (msg == null || msg.type != WKMsgContentType.WK_TEXT) {
            return
        }

        val words = ProhibitWordModel.getInstance().getWords()
        if (words.isEmpty()) {
            return
        }

        var displayContent = getDisplayContent(msg) ?: return
        for (word in words) {
            val content = word.content
            // Matching here is exact and case-sensitive, unlike findProhibitWord, and words
            // flagged as deleted are skipped.
            if (TextUtils.isEmpty(content) || word.is_deleted != 0 || !displayContent.contains(content)) {
                continue
            }

            // Every occurrence becomes one asterisk per UTF-16 char, e.g. "bad" gives "***", and
            // later words are searched in the already masked text.
            displayContent = displayContent.replace(content, "*".repeat(content.length))
        }

        // The result goes back to the same place getDisplayContent read from, so an edited message
        // shows the masked edit.
        val remoteEdit = msg.remoteExtra.contentEditMsgModel
        if (remoteEdit != null && !TextUtils.isEmpty(remoteEdit.displayContent)) {
            (remoteEdit as? WKTextContent)?.content = displayContent
            remoteEdit.displayContent = displayContent
            return
        }

        (msg.baseContentMsgModel as? WKTextContent)?.content = displayContent
        msg.baseContentMsgModel.displayContent = displayContent
    }

    fun getDisplayContent(msg: WKMsg): String? {
        val editContent = msg.remoteExtra.contentEditMsgModel
        if (editContent != null && !TextUtils.isEmpty(editContent.displayContent)) {
            return editContent.displayContent
        }
        return msg.baseContentMsgModel.displayContent
    }

    fun stripIgnorableChars(value: String): String {
        if (value.isEmpty()) {
            return ""
        }

        val result = StringBuilder(value.length)
        var offset = 0
        while (offset < value.length) {
            // Stepping by code point keeps surrogate pairs such as emoji whole instead of testing
            // half-characters.
            val codePoint = Character.codePointAt(value, offset)
            offset += Character.charCount(codePoint)

            if (!isIgnorableChar(codePoint)) {
                result.appendCodePoint(codePoint)
            }
        }
        return result.toString()
    }

    // Whitespace, separators, format characters and zero-width marks are skipped when matching.
    fun isIgnorableChar(codePoint: Int): Boolean {
        val charType = Character.getType(codePoint)
        return Character.isWhitespace(codePoint) ||
            Character.isSpaceChar(codePoint) ||
            charType == Character.SPACE_SEPARATOR.toInt() ||
            charType == Character.LINE_SEPARATOR.toInt() ||
            charType == Character.PARAGRAPH_SEPARATOR.toInt() ||
            charType == Character.FORMAT.toInt() ||
            codePoint == 0xFEFF ||
            codePoint == 0x200B ||
            codePoint == 0x200C ||
            codePoint == 0x200D ||
            codePoint == 0x2060
    }
}
