/*
 * Wraps the API, allocator, TCP and WebSocket address strings in small per-kind types, built from
 * a NetworkBootstrapConfig by mapping each string list element by element. The TCP type also
 * carries helpers that format, rewrite or split host:port strings.
 */
package com.lorvevan.wukongim.kotlin.domain

import com.chat.api.Environment
import com.chat.base.brand.NetworkBootstrapConfig

/**
 * 地址配置相关数据结构
 */
data class AddressConfig(
    val api_addrs: List<ApiAddr> = emptyList(),
    val allocator_addrs: List<AllocatorAddr> = emptyList(),
    var tcp_addrs: MutableList<TcpAddr> = mutableListOf(),
    var ws_addrs: MutableList<WsAddr> = mutableListOf()
) {

    companion object {
        /**
         * 将 brand 模块的 NetworkBootstrapConfig 转换为 AddressConfig
         */
        fun fromBrandBootstrap(config: NetworkBootstrapConfig): AddressConfig {
            // Order is kept; the TCP and WebSocket lists are copied into mutable lists because
            // those two properties are reassignable and editable.
            return AddressConfig(
                api_addrs = config.apiAddrs.map { ApiAddr(it) },
                allocator_addrs = config.allocatorAddrs.map { AllocatorAddr(it) },
                tcp_addrs = config.tcpAddrs.map { TcpAddr(it) }.toMutableList(),
                ws_addrs = config.wsAddrs.map { WsAddr(it) }.toMutableList()
            )
        }
    }

    data class ApiAddr(var addr: String)

    data class AllocatorAddr(val addr: String)

    data class TcpAddr(val addr: String) {
        fun getApiAddress(environment: Environment.EnvironmentType.Custom): String {
            // No separator is added between protocol and ip, so protocol must end with its own
            // "://".
            return environment.protocol + environment.ip + ":" + (environment.apiPort)
        }

        fun getTcpAddress(environment: Environment.EnvironmentType.Custom): String {
            return environment.ip + ":" + (environment.tcpPort)
        }

        companion object {
            fun replaceAddressAndPort(addr: String): String {
                return addr.replace("http://", "").replace(":8090", ":5100")
            }

            fun splitAddressAndPort(addr: String): Pair<String, Int> {
                // The last colon is used, so "a:b:80" splits into ("a:b", 80); a non-numeric tail
                // such as "host:" makes toInt throw NumberFormatException.
                val lastColonIndex = addr.lastIndexOf(':')
                return if (lastColonIndex != -1) {
                    val ipAddr = addr.substring(0, lastColonIndex)
                    val portStr = addr.substring(lastColonIndex + 1)
                    Pair(ipAddr, portStr.toInt())
                } else {
                    // No port given: fall back to the default port
                    Pair(addr, 35100)
                }
            }
        }
    }

    data class WsAddr(val addr: String)
}
