/*
 * Target of one connect call: the websocket URL, and the id given to the connection it creates.
 */
package com.lorvevan.wukongim.websocket.transport

internal data class WsEndpoint(
    val url: String,
    val connectionId: String
)
