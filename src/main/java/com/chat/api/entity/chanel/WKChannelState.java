/*
 * Public-field holder for a channel's online status and device count.
 */
package com.chat.api.entity.chanel;

/**
 * 频道状态
 */
public class WKChannelState {
    /*
        频道的上线状态
     */
    public int signal_on;
    public int online_count;// 在线设备数量
}
