/*
 * A pair of register and unregister hooks; the interface fixes no state.
 */
package com.chat.base.global;

public interface ChatActivityCallBack {

    void register();
    void unregister();
}
