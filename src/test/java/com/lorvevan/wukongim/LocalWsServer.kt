/*
 * A minimal WebSocket server over loopback, taking one client at a time on a daemon thread. For
 * each client it reads the HTTP upgrade header lines up to the blank line, answers 101 with the
 * accept value derived from Sec-WebSocket-Key, and publishes the output stream in out. It then
 * reads client frames until a close frame, queueing binary payloads for next(). send() writes
 * unmasked binary frames to the current client. dropClient and close shut the socket, so the
 * blocked read throws; after dropClient the loop goes back to accept the reconnect.
 */
package com.lorvevan.wukongim

import java.io.DataInputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * The IM server side of the chat tests: a WebSocket server on 127.0.0.1 taking one client at a
 * time, handing each binary message it receives to [received] and sending binary messages back.
 */
class LocalWsServer : AutoCloseable {
    /**
     * Port 0 lets the system pick a free port, and the backlog is one pending connection.
     */
    private val serverSocket = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))
    val url = "ws://127.0.0.1:${serverSocket.localPort}"
    private val received = LinkedBlockingQueue<ByteArray>()
    /**
     * Written by the accept thread and read by the test thread in send, hence volatile.
     */
    @Volatile private var out: OutputStream? = null
    @Volatile private var client: Socket? = null

    init {
        thread(isDaemon = true, name = "LocalWsServer") {
            // runCatching swallows the exception a dropped or closed socket raises, so the loop
            // returns to accept until the server socket itself is closed.
            while (!serverSocket.isClosed) runCatching {
                val socket = serverSocket.accept().also { client = it }
                val input = DataInputStream(socket.getInputStream())
                // Collects header lines up to the empty line. A request without Sec-WebSocket-Key
                // makes first throw, which drops that connection.
                val key = generateSequence { readLine(input) }.takeWhile { it.isNotEmpty() }.toList()
                    .first { it.startsWith("Sec-WebSocket-Key:", ignoreCase = true) }.substringAfter(':').trim()
                // WebSocket handshake: Base64 of the SHA-1 of the client key joined with the fixed
                // GUID.
                val accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").toByteArray()))
                socket.getOutputStream().apply {
                    write("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: $accept\r\n\r\n".toByteArray())
                    flush()
                    out = this
                }
                while (true) {
                    // Only the low four bits, the opcode, are kept; the FIN bit is ignored, so
                    // fragments are not joined.
                    val opcode = input.readUnsignedByte() and 0x0F
                    val b1 = input.readUnsignedByte()
                    // A 7-bit length of 126 means a 16-bit length follows, and 127 a 64-bit one.
                    val len = when (val l = b1 and 0x7F) { 126 -> input.readUnsignedShort().toLong(); 127 -> input.readLong(); else -> l.toLong() }
                    // The 4-byte mask is always read, because clients must mask every frame they
                    // send.
                    val mask = ByteArray(4).also { input.readFully(it) }
                    val data = ByteArray(len.toInt()).also { input.readFully(it) }
                    // Unmasks each byte by XOR with mask[i % 4].
                    for (i in data.indices) data[i] = (data[i].toInt() xor mask[i % 4].toInt()).toByte()
                    // A close frame (0x8) ends this client's read loop, and the thread returns to
                    // accept.
                    if (opcode == 0x8) break
                    // Only binary frames (0x2) are queued; text, ping and pong are dropped.
                    if (opcode == 0x2) received.put(data)
                }
            }
        }
    }

    /**
     * Reads bytes up to \n or end of stream and strips a trailing \r; each byte becomes one char,
     * so only ASCII header lines read correctly.
     */
    private fun readLine(input: DataInputStream): String =
        generateSequence { input.read() }.takeWhile { it != '\n'.code && it >= 0 }
            .map { it.toChar() }.joinToString("").trimEnd('\r')

    /** The next binary message from the client, or null after [timeoutMs]. */
    fun next(timeoutMs: Long = 10_000): ByteArray? = received.poll(timeoutMs, TimeUnit.MILLISECONDS)

    @Synchronized
    fun send(bytes: ByteArray) {
        val stream = out ?: error("no client")
        // 0x82 is FIN plus the binary opcode, and server frames are unmasked. Lengths below 126
        // fit the second byte; otherwise 126 and a 16-bit length follow. For example, 300 bytes
        // become 126, 0x01, 0x2C.
        val header = if (bytes.size < 126) byteArrayOf(0x82.toByte(), bytes.size.toByte())
        else byteArrayOf(0x82.toByte(), 126, (bytes.size shr 8).toByte(), bytes.size.toByte())
        stream.write(header + bytes)
        stream.flush()
    }

    /** Cuts the current client off without a close frame, as a lost network does. */
    fun dropClient() {
        // Closing the socket makes the reader's blocking read throw.
        client?.close()
    }

    /**
     * Closes the client first, then the server socket, which ends the accept loop.
     */
    override fun close() {
        runCatching { client?.close() }
        serverSocket.close()
    }
}
