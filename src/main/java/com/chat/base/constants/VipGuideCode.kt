package com.chat.base.constants

/**
 * Business status codes with which the server answers a request the user's plan does not
 * cover: the client then shows the VIP upgrade guide for that code instead of an error.
 * They are the 110000–119999 band (e.g. 110001/110002 for the conversation-group limits).
 */
object VipGuideCode {
    private const val FIRST = 110000
    private const val LAST = 119999

    @JvmStatic
    fun isGuideCode(code: Int): Boolean = code in FIRST..LAST
}
