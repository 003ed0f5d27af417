/*
 * Integer codes for how a call ended, kept as int constants.
 */
package com.chat.base.msgitem;

public class WKCallResultType {
    //    取消
    public static final int cancel = 0;
    //    挂断
    public static final int hangup = 1;
    //    未接通
    public static final int missed = 2;
    //    拒绝
    public static final int refuse = 3;

}
