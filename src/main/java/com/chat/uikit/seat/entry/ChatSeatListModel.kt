/*
 * Holds a seat list, with an optional count, on top of BaseResponse; each item derives its
 * remaining lifetime from expire_time whenever time is read.
 */
package com.chat.uikit.seat.entry

import com.chat.base.base.BaseResponse

data class ChatSeatListModel(
    val count: Int? = null,
    val list: List<ChatSeatListItem>
): BaseResponse(){

    data class ChatSeatListItem(
        var name: String,
        val seat_uid: String,
        val url: String,
        val avatar: String,
        val expire_time: Long,
        var exprire_time_str: String? = "00 : 00",
        var pwd: String
    ){
        // Seconds left until expire_time (given in seconds), or 0 once expired
        val time : Long
            get() {
                if (expire_time*1000 > System.currentTimeMillis()){
                    // Integer division truncates, so expire_time 100 with the clock at 99500 ms
                    // gives (100000 - 99500) / 1000 = 0.
                    return (expire_time*1000 - System.currentTimeMillis()) / 1000
                }
                return 0
            }
    }
}
