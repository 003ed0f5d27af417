package com.chat.base.global;

public interface MomentsVisibleRangeCallBack {
    /**
     * Paired hooks: register to attach, unregister to detach.
     */
    void momentsVisibleUnregister();

    void momentsVisibleRegister();
}
