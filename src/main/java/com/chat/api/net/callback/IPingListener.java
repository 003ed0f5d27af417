/*
 * Callback receiving an integer result code and an integer value.
 */
package com.chat.api.net.callback;

public interface IPingListener {
    void onPingResult(int code, int value);
}
