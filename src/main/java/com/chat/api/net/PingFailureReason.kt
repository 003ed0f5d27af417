/*
 * Maps an exception from a connectivity probe to one of a fixed set of outcomes, each with a
 * numeric code and a Chinese description; SUCCESS uses 200 and every failure a negative code.
 * classify tests the most specific types first. UnknownHostException, SocketTimeoutException,
 * ConnectException and SSLException are all IOExceptions, so IO_ERROR must come after them, and
 * TimeoutCancellationException is a CancellationException, so it must precede CANCELLED. Null or
 * any other throwable gives UNKNOWN_ERROR.
 */
package com.chat.api.net

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException

import javax.net.ssl.SSLException

import kotlinx.coroutines.TimeoutCancellationException

/**
 * 失败原因枚举
 */
enum class PingFailureReason(
    val code: Int,
    val description: String
) {
    SUCCESS(200, "成功"),
    DNS_RESOLUTION_FAILED(-1001, "DNS解析失败"),
    CONNECTION_TIMEOUT(-1002, "连接超时"),
    READ_TIMEOUT(-1003, "读取超时"),
    NETWORK_UNREACHABLE(-1004, "网络不可达"),
    CONNECTION_REFUSED(-1005, "连接被拒绝"),
    SSL_HANDSHAKE_FAILED(-1006, "SSL握手失败"),
    IO_ERROR(-1007, "IO错误"),
    CANCELLED(-1008, "操作被取消"),
    HTTP_ERROR(-1009, "HTTP错误"),
    UNKNOWN_ERROR(-1099, "未知错误");

    companion object {
        /**
         * 根据异常类型判断失败原因
         */
        fun classify(e: Throwable?): PingFailureReason {
            return when (e) {
                is UnknownHostException -> DNS_RESOLUTION_FAILED
                is SocketTimeoutException -> {
                    // 区分连接超时和读取超时
                    if (e.message?.contains("connect") == true) {
                        CONNECTION_TIMEOUT
                    } else {
                        READ_TIMEOUT
                    }
                }

                is ConnectException -> {
                    // Only a message containing "refused" gives CONNECTION_REFUSED; every other
                    // ConnectException, null message included, gives NETWORK_UNREACHABLE.
                    when {
                        e.message?.contains("refused") == true -> CONNECTION_REFUSED
                        e.message?.contains("unreachable") == true -> NETWORK_UNREACHABLE
                        else -> NETWORK_UNREACHABLE
                    }
                }

                is SSLException -> SSL_HANDSHAKE_FAILED
                is TimeoutCancellationException -> CONNECTION_TIMEOUT
                is CancellationException -> CANCELLED
                is IOException -> IO_ERROR
                else -> UNKNOWN_ERROR
            }
        }
    }
}
