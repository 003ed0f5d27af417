/*
 * Callback with separate success and failure methods, each given code and message.
 */
package com.chat.api.net.callback;

public interface ICommonSuccessFailureListener {
    void onCommonFailure(int code, String msg);

    void onCommonSuccess(int code, String msg);
}
