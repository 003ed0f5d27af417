package com.chat.api.entity.reminder;

import java.util.Map;

/**
 * Mutable record with public fields. data is a raw Map, so its key and value types are not
 * checked.
 */
public class WKReminder {

    // 状态
    public int done;
    // 需要被上传
    public int needUpload;
    // 是否已定位
    public int isLocate;
    // id
    public long reminderID;
    // 消息序号
    public long messageSeq;
    // 消息ID
    public String messageID;
    // 提醒事项频道
    public String channelID;
    // 提醒事项频道类型
    public byte channelType;
    // 类型
    public int type;
    // 内容
    public String text;
    // 数据
    public Map data;

    public long version;

    // 发布者uid
    public String publisher;

    public String uid;
}
