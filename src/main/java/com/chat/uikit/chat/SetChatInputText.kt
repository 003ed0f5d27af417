/*
 * Passes the given text to the chat input panel's setInputText.
 */
package com.chat.uikit.chat

fun ChatActivity.setChatInputText(text:String){
    wkVBinding.chatInputPanel.setInputText(text)
}
