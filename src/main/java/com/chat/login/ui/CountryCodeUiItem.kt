package com.chat.login.ui

import androidx.compose.runtime.Immutable

@Immutable
data class CountryCodeUiItem(
    val id: String,
    val code: String,
    val icon: String,
    val name: String,
    val pinyin: String,
) {
    /**
     * Drops a leading "00" prefix, e.g. "0086" gives "86"; other codes stay unchanged.
     */
    val codeWithoutPrefix: String
        get() = code.removePrefix("00")

    // Upper-cased first pinyin character for the alphabetical index, "#" when empty
    val indexLetter: String
        get() = pinyin.firstOrNull()?.uppercase() ?: "#"
}
