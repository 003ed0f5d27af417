/*
 * Checked exception whose fixed message reports no network connection.
 */
package com.lorvevan.wukongim.kotlin.domain.exception;

public final class NoNetWorkException extends Exception {
    public NoNetWorkException() {
        super("没有网络连接");
    }
}
