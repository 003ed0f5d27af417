/*
 * Immutable bundle of bootstrap endpoints: address lists per channel, the web base mode and URL,
 * CDN hosts and a schema version.
 */
package com.chat.base.brand

data class NetworkBootstrapConfig(
    val schemaVersion: Int,
    val apiAddrs: List<String>,
    val allocatorAddrs: List<String>,
    val tcpAddrs: List<String>,
    val wsAddrs: List<String>,
    val webBaseMode: WebBaseMode,
    val webBaseUrl: String,
    val cdnHosts: List<String>,
)
