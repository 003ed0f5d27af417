/*
 * Single-method callback receiving an integer code and a message string.
 */
package com.chat.api.net.callback;

public interface IHttpResponse {
    void onHttpResponse(int code, String msg);
}
