package com.chat.api.entity.moment

import com.google.gson.JsonObject

/*
 {
    "moment_no": "xxx",               // 动态ID
    "publisher": "xxx",               // 动态发布者uid
    "publisher_name": "xxx",          // 动态发布者名字
    "video_path": "xxx",              // 视频路径
    "video_cover_path": "xxx",        // 视频封面路径
    "imgs": [],                       // 图片路径数组
    "text": "",                       // 文本
    "created_at": "",                 // 发布时间
    "address": "",                    // 地址
    "longitude": "",                  // 经度
    "latitude": "",                   // 纬度
    "remind_uids": [                  // 提醒谁看
        ""
    ],
    "privacy_type": 0,                // 谁可以看 0.公开 1.私密 2.部分可见 3.不给谁看
    "privacy_uids": [],               // 部分可见或不给谁看的uids
    "vip": 0,                         // 是否vip 0.非vip 1.vip
    "version": 0,                     // 版本号
    "comments": [                     // 评论列表
        {
           "id": "xxx",              // 评论ID
           "uid": "xxx",             // 评论者uid
           "name": "xxx",            // 评论者名字
           "reply_name": "xxx",      // 被评论者名字
           "text": "xxx",            // 评论文本
           "created_at": "xxx"       // 评论时间
        }
    ],
    "likes": [                        // 点赞列表
        {
           "name": "xxx"            // 点赞者名字
        }
    ],
}
 */
data class MomentNetwork(
    val moment_no: String? = null,               // 动态ID
    val publisher: String? = null,               // 动态发布者uid
    val publisher_name: String? = null,          // 动态发布者名字
    val video_path: String? = null,              // 视频路径
    val video_cover_path: String? = null,        // 视频封面路径
    val imgs: List<String>? = null,              // 图片路径数组
    val text: String? = null,                    // 文本
    val created_at: String? = null,              // 发布时间
    val address: String? = null,                 // 地址
    val longitude: String? = null,               // 经度
    val latitude: String? = null,                // 纬度
    val remind_uids: List<String>? = null,       // 提醒谁看
    val privacy_type: String? = null,            // 谁可以看 0.公开 1.私密 2.部分可见 3.不给谁看
    val privacy_uids: List<String>? = null,      // 部分可见或不给谁看的uids
    val comments: List<JsonObject>? = null,      // 评论列表
    val likes: List<JsonObject>? = null,         // 点赞列表
    val vip: Int = 0,                            // 是否vip 0.非vip 1.vip
    val version: Long? = null                    // 版本号
)
