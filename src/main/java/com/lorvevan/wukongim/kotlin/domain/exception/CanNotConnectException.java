/*
 * Checked exception whose fixed message says the SDK judged it cannot connect.
 */
package com.lorvevan.wukongim.kotlin.domain.exception;

public final class CanNotConnectException extends Exception {
    public CanNotConnectException() {
        super("SDK判断不能连接");
    }
}
