/*
 * Gives each result one message: empty for Success, otherwise the failure's text, never null.
 */
package com.chat.api.repository

val ChannelSettingResult.message: String
    get() = when (this) {
        ChannelSettingResult.Success -> ""
        is ChannelSettingResult.BusinessFailure -> message
        is ChannelSettingResult.RequestFailure -> exception.message.orEmpty()
    }
