package com.chat.base.global;

public interface PinnedActivityCallBack {

    /**
     * Paired hooks: register to attach, unregister to detach.
     */
    void pinnedUnregister();

    void pinnedRegister();

}
