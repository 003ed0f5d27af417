/*
 * Models a response carrying four nullable groups of notice entries (ad, notice, banner and
 * my_banner), each a list of NoticeModel with a rotation interval. NoticeModel implements
 * MultiItemEntity, so a multi-type adapter can choose each entry's layout from its type field.
 */
package com.chat.uikit.kotlin.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chat.base.base.BaseResponse

data class GetNoticeRep(val notices: Notices?) : BaseResponse() {
    data class Notices(
        val ad: AD?, val notice: Notice?, val banner: Banner?, val my_banner: MyBanner?
    ) {
        data class Notice(val notice_list: List<NoticeModel>, val rotation_time: Int)
        /**
         * Unlike the other groups, Banner's fields are var. rotation_time falls back to 5000 and
         * showToDay to true when a constructor call omits them.
         */
        data class Banner(
            var notice_list: List<NoticeModel>,
            var rotation_time: Int? = 5000,
            var showToDay: Boolean = true
        )

        data class AD(val notice_list: List<NoticeModel>, val rotation_time: Int)
        data class MyBanner(
            val notice_list: MutableList<NoticeModel>, val rotation_time: Int
        )

        data class NoticeModel(
            var rotation_time: Int? = 5000,
            val bannar_url: String,
            val close: Int,
            val content: String?,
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
        ) : MultiItemEntity {
            /**
             * Returns type unchanged, so entries with equal type share one view type.
             */
            override val itemType: Int
                get() = type
            }
        }
    }
