/*
 * Implements WsTransport on OkHttp. connect starts an asynchronous websocket for the endpoint URL
 * and returns a connection wrapper at once. OkHttp callbacks then update the wrapper's open flag
 * and forward open, binary messages, close and failure to the listener. The wrapper's closed flag
 * is set only by close(), and it makes a late onOpen undo itself, so a connection the caller
 * closed before the handshake is not reported open.
 */
package com.lorvevan.wukongim.websocket.transport

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import okio.ByteString
import okio.ByteString.Companion.toByteString

internal class OkHttpWsTransport(
    private val client: OkHttpClient = defaultClient
) : WsTransport {
    override fun connect(endpoint: WsEndpoint, listener: WsTransportListener): WsConnection {
        val connection = OkHttpWsConnection(endpoint.connectionId)
        val request = Request.Builder().url(endpoint.url).build()
        val webSocket = client.newWebSocket(
            request,
            object : WebSocketListener() {
                override fun onOpen(webSocket: WebSocket, response: Response) {
                    connection.markOpen(webSocket)
                    // Checked after markOpen because markOpen resets the open flag when close()
                    // already ran.
                    if (connection.isOpen) listener.onOpen(connection)
                }

                override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                    connection.markClosed()
                    // Answers the server's close handshake with normal code 1000; the listener is
                    // told only later, in onClosed.
                    webSocket.close(1000, null)
                }

                // Only binary frames are forwarded; text frames are not handled by this listener.
                override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                    listener.onBytes(connection, bytes.toByteArray())
                }

                override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                    connection.markClosed()
                    // An empty reason becomes, for example, "code_1001" for code 1001.
                    listener.onClosed(connection, reason.ifEmpty { "code_$code" })
                }

                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                    connection.markClosed()
                    listener.onFailure(connection, t)
                }
            }
        )
        // newWebSocket returns before the handshake, so the socket is stored now, but send() still
        // returns false until onOpen sets the open flag.
        connection.attach(webSocket)
        return connection
    }

    class OkHttpWsConnection(override val id: String) : WsConnection {
        @Volatile
        private var webSocket: WebSocket? = null
        private val open = AtomicBoolean(false)
        private val closed = AtomicBoolean(false)

        fun attach(webSocket: WebSocket) {
            this.webSocket = webSocket
        }

        fun markOpen(webSocket: WebSocket) {
            this.webSocket = webSocket
            open.set(true)
            if (closed.get()) {
                open.set(false)
                this.webSocket = null
            }
        }

        /**
         * Leaves the closed flag untouched, so only an explicit close() makes a later markOpen
         * back out.
         */
        fun markClosed() {
            open.set(false)
        }

        override val isOpen: Boolean get() = open.get()

        override fun send(bs: ByteArray): Boolean {
            val socket = webSocket ?: return false
            // Needs both a socket reference and the open flag; OkHttp's send also returns false
            // when it cannot queue the frame.
            return open.get() && socket.send(bs.toByteString())
        }

        override fun close() {
            // Sets closed before clearing open, so a concurrent markOpen sees the flag and backs
            // out.
            closed.set(true)
            open.set(false)
            webSocket?.close(1000, "client_close")
            webSocket = null
        }
    }

    companion object {
        /**
         * A read timeout and ping interval of 0 disable both, so OkHttp neither times out idle
         * connections nor pings them.
         */
        private val defaultClient: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .pingInterval(0, TimeUnit.MILLISECONDS)
            .build()
    }
}
