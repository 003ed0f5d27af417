@file:JvmName("WkTextUtilsKt")

package com.chat.base.util

fun sanitized(text: String?): String {
    if (text.isNullOrEmpty()) return ""
    val unicodeFixed = text.replace(Regex("""\\u([0-9A-Fa-f]{4})""")) { result ->
        val codePoint = result.groupValues[1].toInt(16)
        String(Character.toChars(codePoint))
    }
    val builder = StringBuilder(unicodeFixed.length)
    var index = 0
    while (index < unicodeFixed.length) {
        // Stepping by code point keeps surrogate pairs whole; dropping U+200D splits joined emoji
        // into their parts.
        val codePoint = unicodeFixed.codePointAt(index)
        if (codePoint != 0x0000 && codePoint != 0x200D) {
            builder.appendCodePoint(codePoint)
        }
        index += Character.charCount(codePoint)
    }
    return builder.toString()
}

/** [sanitized] of this text. */
@JvmName("sanitizedText")
fun String?.sanitized(): String = sanitized(this)

fun repairUtf8Mojibake(text: String?): String {
    if (text.isNullOrEmpty()) return ""
    if (!looksLikeUtf8Mojibake(text)) return text

    return runCatching {
        // Characters above U+00FF cannot be encoded in ISO-8859-1 and become '?', so the result is
        // checked before use. Any exception falls back to the input.
        val repaired = String(text.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)
        if (looksBetterThan(repaired, text)) repaired else text
    }.getOrDefault(text)
}

private fun looksLikeUtf8Mojibake(text: String): Boolean {
    if (text.isEmpty()) return false
    val suspiciousCount = text.count { it in "ÃÂÐÑæçåäï" }
    // A single Ã, Â or U+FFFD is enough to attempt repair.
    val hasReplacement = '\uFFFD' in text || 'Ã' in text || 'Â' in text
    return suspiciousCount >= 2 || hasReplacement
}

private fun looksBetterThan(candidate: String, original: String): Boolean {
    val candidateSuspicious = countMojibakeScore(candidate)
    val originalSuspicious = countMojibakeScore(original)
    val candidateHasCjk = candidate.any { Character.UnicodeScript.of(it.code) == Character.UnicodeScript.HAN }
    // For example, original "Ã©" scores 1 and candidate "é" scores 0, so the candidate wins. On an
    // equal score, a candidate containing Han characters also wins.
    return candidateSuspicious < originalSuspicious || (candidateHasCjk && candidateSuspicious <= originalSuspicious)
}

private fun countMojibakeScore(text: String): Int {
    if (text.isEmpty()) return 0
    return text.count {
        it == 'Ã' || it == 'Â' || it == 'Ð' || it == 'Ñ' ||
            it == 'æ' || it == 'ç' || it == 'å' || it == 'ä' ||
            it == 'ï' || it == '\uFFFD'
    }
}
