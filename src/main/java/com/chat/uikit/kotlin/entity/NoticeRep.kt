/*
 * Models a response holding three lists of notice entries, for ads, banners and notices, on top of
 * what BaseResponse carries. The three nested classes have the same twelve fields yet stay
 * distinct types, so moving an entry between lists means copying its values.
 */
package com.chat.uikit.kotlin.entity

import com.chat.base.base.BaseResponse

data class NoticeRep(
    val ad_list: List<Ad>,
    val bannar_list: List<Bannar>,
    val notice_ist: List<NoticeIst>
) : BaseResponse() {

    /**
     * Every field is non-null with no default. Times stay as strings and flags such as close,
     * download, skip_out and use as plain Ints, unparsed and unchecked here.
     */
    data class Ad(
        val close: Int,
        val content: String,
        val created_at: String,
        val download: Int,
        val end_time: String,
        val notice_no: String,
        val skip_out: Int,
        val start_time: String,
        val title: String,
        val type: Int,
        val url: String,
        val use: Int
    )

    data class Bannar(
        val close: Int,
        val content: String,
        val created_at: String,
        val download: Int,
        val end_time: String,
        val notice_no: String,
        val skip_out: Int,
        val start_time: String,
        val title: String,
        val type: Int,
        val url: String,
        val use: Int
    )

    data class NoticeIst(
        val close: Int,
        val content: String,
        val created_at: String,
        val download: Int,
        val end_time: String,
        val notice_no: String,
        val skip_out: Int,
        val start_time: String,
        val title: String,
        val type: Int,
        val url: String,
        val use: Int
    )
}
