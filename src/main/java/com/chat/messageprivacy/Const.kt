/*
 * Holds one compile-time string constant in a companion object, read as Const.AutoDeleteMessage.
 */
package com.chat.messageprivacy

class Const {
    companion object{
        const val AutoDeleteMessage = "msg_auto_delete"

    }
}
