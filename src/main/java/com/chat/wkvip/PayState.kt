/*
 * A closed set of payment states: Default, Paying, Success and Failed.
 */
package com.chat.wkvip

/**
 * 表示支付状态的类型。
 */
sealed class PayState {
    data object Default : PayState()
    data object Paying : PayState()
    data object Success : PayState()
    data object Failed : PayState()
}
