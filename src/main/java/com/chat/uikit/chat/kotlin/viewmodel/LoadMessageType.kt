/*
 * Closed set of singleton markers naming why a batch of messages is being loaded into the chat.
 */
package com.chat.uikit.chat.kotlin.viewmodel

sealed class LoadMessageType {
    object Normal: LoadMessageType()

    object TipsMsg: LoadMessageType()
    object Go2End: LoadMessageType()
    object InitShowNewMsg: LoadMessageType()

    object PreLoad: LoadMessageType()

}
