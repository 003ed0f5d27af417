package com.chat.api.entity.message;

/**
 * 按照日期分组的消息统计
 */
public class WKMessageGroupByDate {
    /**
     * 日期
     */
    public String date;
    /**
     * 数量
     */
    public long count;

    /**
     * 当前日期消息的orderSeq
     */
    public long orderSeq;
}
