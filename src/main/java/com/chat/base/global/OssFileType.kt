package com.chat.base.global

/**
 *  内部使用，对应到接口的path字段
 */
enum class OssFileType(val type: String, val value: Int,val isMyUid: Boolean = true) {
    common("common",0,true),//    通用
    chat("chat",1), //        聊天消息
    /**
     * Shares the "chat" path with the chat entry, so the type string alone cannot tell the two
     * apart; value and isMyUid do.
     */
    group("chat",2,false), //        聊天消息(群)
    useravatar("useravatar",3), //    头像(个人)
    groupavatar("groupavatar",4,false), //    头像(群)
    note("note",5), //       笔记
    momentcover("momentcover",6), //    封面(背景墙)
    moment("moment",7), //        动态
    sticker("sticker",8), //        贴纸
    report("report",9), //        举报
    chatbg("chatbg",10), //        聊天背景
    workplaceappicon("workplaceappicon",11), //        应用图标(工作台)
    workplacebanner("workplacebanner",12), //        横幅(工作台)
    circlecover("circlecover",13), //        封面(圈子)
    circlemoment("circlemoment",14), //        动态(圈子)
    memo("memo",15),
    /**
     * Like group and groupavatar, isMyUid is false here; the other entries default to true.
     */
    voice("voice",16,false), //        语音文件(语音笔记)
}
