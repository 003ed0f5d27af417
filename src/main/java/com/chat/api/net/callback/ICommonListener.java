/*
 * Single-method callback receiving an integer result code and a message.
 */
package com.chat.api.net.callback;

public interface ICommonListener {
    void onCommonResult(int code, String msg);
}
