/*
 * Builds the plain-text network diagnostic report that goes into an uploaded log: it writes one
 * labelled line per field, then one line per ping result, and ends with the problem description. A
 * null uid or errorInfo is written as the text null.
 */
package com.chat.base.log.uploadlog.network

data class NetworkDiagnosticResult(
    val publicIP: String?,           // 公网IP
    val appConfig: String,           // 应用配置信息
    val pingResults: List<PingResult>, // ping测试结果
    val tcpStatus: String,           // TCP连接状态
    val currentApiUrl: String,       // 当前域名
    val appVersion: String           // 版本号
){
    fun toLogString(errorInfo: String?, uid: String?): String {
        return buildString {
            append("用户ID: $uid\n")
            append("当前域名: $currentApiUrl\n")
            append("版本号: $appVersion\n")
            // A null public IP is replaced by a fixed failure message.
            append("公网IP: ${publicIP ?: "获取失败"}\n")
            append("TCP连接状态: $tcpStatus\n")
            append("应用配置: $appConfig\n")
            append("Ping测试结果:\n")
            // A successful ping prints its latency and timestamp, and a failed one prints only its
            // sequence and error, for example "seq=3 (Failed: timeout)".
            pingResults.forEach { result ->
                if (result.success) {
                    append("  seq=${result.sequence} time=${result.latency}ms timestamp=${result.timestamp}\n")
                } else {
                    append("  seq=${result.sequence} (Failed: ${result.error})\n")
                }
            }
            append("问题描述: $errorInfo\n")
        }
    }
}
