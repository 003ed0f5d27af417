/*
 * Reads the whole body of a fixed HTTPS URL and returns it as UTF-8 text.
 */
package com.chat.uikit.setting

import java.net.URL

import kotlin.io.readBytes

internal suspend fun fetchPublicIp(): String {
    val url = URL("https://icanhazip.com").readBytes()
    return String(url)
}
