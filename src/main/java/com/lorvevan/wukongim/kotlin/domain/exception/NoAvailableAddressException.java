/*
 * Checked exception whose fixed message says no usable domain was matched.
 */
package com.lorvevan.wukongim.kotlin.domain.exception;

public final class NoAvailableAddressException extends Exception {
    public NoAvailableAddressException() {
        super("没有匹配到可用域名");
    }
}
