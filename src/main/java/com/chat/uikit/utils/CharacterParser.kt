package com.chat.uikit.utils

/** The index letters of the contact side bar: A–Z, then "#" for names without a letter. */
class CharacterParser private constructor() {

    fun getSelectLetters(): List<String> = LETTERS

    companion object {
        private val LETTERS: List<String> = ('A'..'Z').map { it.toString() } + "#"
        private val sharedInstance by lazy { CharacterParser() }

        @JvmStatic
        fun getInstance(): CharacterParser = sharedInstance
    }
}
