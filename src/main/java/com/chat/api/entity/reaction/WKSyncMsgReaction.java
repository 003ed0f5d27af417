package com.chat.api.entity.reaction;

/**
 * Public-field record; strings stay null and numbers zero until something assigns them.
 */
public class WKSyncMsgReaction {
    public String message_id; // 消息id
    public byte channel_type; // 频道类型
    public String channel_id; // 频道ID
    public String uid; // 表情作者
    public String name;
    public String emoji; // 表情编号
    public int is_deleted; // 是否被删除
    public long seq; // 消息顺序
    public String created_at; // 创建时间
}
