// Stands in for the app's IM server (the WebSocket at wsAddrs): speaks the app's own packet
// protocol (com.lorvevan.wukongim.protocol, WKPacketCodec compiled in from the app's sources) over
// binary WebSocket frames. CONNECT is checked against the IM token from login (CONNACK 1 = ok);
// SEND is stored with a server message id and per-channel seq (SENDACK), then delivered as RECV to
// every other online member of the channel (a group's muted member is refused, see Groups.muted);
// RECVACK, PING/PONG and DISCONNECT are answered.
package chatserver

import com.google.gson.JsonObject
import com.lorvevan.wukongim.protocol.WKBaseMsg
import com.lorvevan.wukongim.protocol.WKConnectAckMsg
import com.lorvevan.wukongim.protocol.WKConnectMsg
import com.lorvevan.wukongim.protocol.WKDisconnectMsg
import com.lorvevan.wukongim.protocol.WKPacketCodec
import com.lorvevan.wukongim.protocol.WKPingMsg
import com.lorvevan.wukongim.protocol.WKPongMsg
import com.lorvevan.wukongim.protocol.WKReceivedAckMsg
import com.lorvevan.wukongim.protocol.WKReceivedMsg
import com.lorvevan.wukongim.protocol.WKSendAckMsg
import com.lorvevan.wukongim.protocol.WKSendMsg
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.EOFException
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

object ImHub {
    const val SERVER_VERSION: Byte = 5

    class Conn(val socket: Socket) {
        @Volatile var uid: String = ""
        @Volatile var deviceId: String = ""
        private val out: OutputStream = socket.getOutputStream()

        @Synchronized
        fun sendFrame(opcode: Int, data: ByteArray) {
            val header = ByteArrayOutputStream()
            header.write(0x80 or opcode)
            when {
                data.size < 126 -> header.write(data.size)
                data.size < 65536 -> { header.write(126); header.write(data.size shr 8); header.write(data.size and 0xFF) }
                else -> { header.write(127); for (i in 7 downTo 0) header.write(((data.size.toLong() shr (8 * i)) and 0xFF).toInt()) }
            }
            out.write(header.toByteArray() + data)
            out.flush()
        }

        fun send(packet: WKBaseMsg) = runCatching { sendFrame(0x2, WKPacketCodec.encode(packet)) }

        fun close() = runCatching { socket.close() }
    }

    private var server: ServerSocket? = null
    val conns = CopyOnWriteArrayList<Conn>()

    fun start(host: String, port: Int) {
        val s = ServerSocket(port, 50, InetAddress.getByName(host))
        server = s
        thread(isDaemon = true, name = "im-accept") {
            while (!s.isClosed) {
                val socket = runCatching { s.accept() }.getOrNull() ?: break
                thread(isDaemon = true, name = "im-conn") { serve(Conn(socket)) }
            }
        }
    }

    fun stop() {
        runCatching { server?.close() }
        conns.forEach { c ->
            c.send(WKDisconnectMsg(0, "server stopping"))
            runCatching { c.sendFrame(0x8, byteArrayOf(0x03, 0xE9.toByte())) } // 1001 going away
            c.close()
        }
    }

    fun online(uid: String): List<Conn> = conns.filter { it.uid == uid }

    /** Sends a stored message as RECV to each given user's open connections (the channel id as each sees it). */
    fun deliver(msg: Message, toUids: Collection<String>, exceptConn: Conn? = null) {
        for (uid in toUids) for (conn in online(uid)) {
            if (conn === exceptConn) continue
            conn.send(WKReceivedMsg(
                messageID = msg.messageId.toString(),
                messageSeq = msg.messageSeq,
                clientMsgNo = msg.clientMsgNo,
                timestamp = msg.timestamp,
                fromUID = msg.fromUid,
                channelID = Store.channelIdFor(uid, msg),
                channelType = msg.channelType.toByte(),
                payload = msg.payload,
                noPersist = msg.noPersist,
                redDot = msg.redDot,
                syncOnce = msg.syncOnce,
            ))
            Log.line("IM RECV -> $uid msg=${msg.messageId} seq=${msg.messageSeq} channel=${Store.channelIdFor(uid, msg)}/${msg.channelType}")
        }
    }

    /**
     * A CMD message ({"type":99,"cmd","param"}) for one user: kept in the user's command inbox until
     * acknowledged (RECVACK, or message/syncack after message/sync for a user who was offline), and
     * sent as RECV now when the user is online. The channel is the one the command concerns (by
     * default the person chat with [fromUid]).
     */
    fun sendCmd(
        toUid: String, cmd: String, param: JsonObject, fromUid: String = "",
        channelId: String = fromUid.ifEmpty { toUid }, channelType: Int = 1,
    ): CmdMsg {
        val payload = json("type" to 99, "cmd" to cmd, "param" to param).toString()
        val c = Store.addCmd(toUid, fromUid, channelId, channelType, payload)
        Log.line("IM CMD $cmd -> $toUid channel=$channelId/$channelType seq=${c.seq} ${param.toString().take(200)}")
        for (conn in online(toUid)) conn.send(WKReceivedMsg(
            messageID = c.messageId.toString(), messageSeq = 0, clientMsgNo = c.clientMsgNo, timestamp = c.timestamp,
            fromUID = fromUid, channelID = channelId, channelType = channelType.toByte(), payload = payload,
        ))
        return c
    }

    /** A CMD to every member of a group (channel = the group). */
    fun sendGroupCmd(group: Group, cmd: String, param: JsonObject, fromUid: String, extra: Collection<String> = emptyList()) {
        (group.activeMembers().map { it.uid } + extra).distinct().forEach {
            sendCmd(it, cmd, param, fromUid, group.groupNo, 2)
        }
    }

    private fun serve(conn: Conn) {
        val socket = conn.socket
        try {
            val input = DataInputStream(socket.getInputStream())
            val headers = generateSequence { readLine(input) }.takeWhile { it.isNotEmpty() }.toList()
            val key = headers.firstOrNull { it.startsWith("Sec-WebSocket-Key:", ignoreCase = true) }
                ?.substringAfter(':')?.trim()
            // Any request that carries a Sec-WebSocket-Key gets the 101 upgrade here, unlike RFC
            // 6455, which also requires the GET method, the Upgrade and Connection headers and
            // Sec-WebSocket-Version 13 before a server accepts the handshake.
            if (key == null) {
                socket.getOutputStream().write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".toByteArray())
                socket.close()
                return
            }
            val accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").toByteArray()))
            socket.getOutputStream().apply {
                write("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: $accept\r\n\r\n".toByteArray())
                flush()
            }
            conns += conn
            val message = ByteArrayOutputStream()
            val pending = ByteArrayOutputStream()
            while (true) {
                val b0 = input.readUnsignedByte()
                val fin = b0 and 0x80 != 0
                val opcode = b0 and 0x0F
                val b1 = input.readUnsignedByte()
                val len = when (val l = b1 and 0x7F) { 126 -> input.readUnsignedShort().toLong(); 127 -> input.readLong(); else -> l.toLong() }
                // Unmasked frames from the client are taken as they are here, unlike RFC 6455,
                // under which a server closes the connection when a client frame is not masked.
                val mask = if (b1 and 0x80 != 0) ByteArray(4).also { input.readFully(it) } else null
                val data = ByteArray(len.toInt()).also { input.readFully(it) }
                if (mask != null) for (i in data.indices) data[i] = (data[i].toInt() xor mask[i % 4].toInt()).toByte()
                when (opcode) {
                    0x8 -> { runCatching { conn.sendFrame(0x8, data.copyOf(minOf(2, data.size))) }; break }
                    0x9 -> conn.sendFrame(0xA, data)
                    0xA -> Unit
                    else -> {
                        message.write(data)
                        if (fin) {
                            pending.write(message.toByteArray())
                            message.reset()
                            val rest = handleBytes(conn, pending.toByteArray())
                            pending.reset()
                            pending.write(rest)
                        }
                    }
                }
                if (socket.isClosed) break
            }
        } catch (_: EOFException) {
        } catch (e: Exception) {
            if (!socket.isClosed) Log.line("IM connection error uid=${conn.uid}: $e")
        } finally {
            conns -= conn
            conn.close()
            if (conn.uid.isNotEmpty()) Log.line("IM closed uid=${conn.uid}")
        }
    }

    /** Splits the bytes into packets (several may come in one message); returns an incomplete tail. */
    private fun handleBytes(conn: Conn, bytes: ByteArray): ByteArray {
        var pos = 0
        while (pos < bytes.size) {
            val type = (bytes[pos].toInt() and 0xF0) ushr 4
            if (type == 8) { pos++; continue }
            var length = 0
            var multiplier = 1
            var i = pos + 1
            var complete = false
            while (i < bytes.size && i - pos <= 4) {
                val digit = bytes[i++].toInt() and 0xFF
                length += (digit and 0x7F) * multiplier
                if (digit and 0x80 == 0) { complete = true; break }
                multiplier *= 128
            }
            if (!complete || i + length > bytes.size) return bytes.copyOfRange(pos, bytes.size)
            val packet = WKPacketCodec.decode(bytes.copyOfRange(pos, i + length))
            pos = i + length
            if (packet == null) {
                Log.line("IM bad packet type=$type from uid=${conn.uid}")
                continue
            }
            synchronized(Store) { handle(conn, packet) }
        }
        return ByteArray(0)
    }

    private fun handle(conn: Conn, packet: WKBaseMsg) {
        when (packet) {
            is WKConnectMsg -> {
                val user = Store.user(packet.uid)
                val ok = user != null && ((user.imToken.isNotEmpty() && user.imToken == packet.token) || Devices.imTokenOk(user.uid, packet.token))
                Log.line("IM CONNECT uid=${packet.uid} device=${packet.deviceID} version=${packet.version} ${if (ok) "accepted" else "refused (token)"}")
                if (ok) {
                    conn.uid = packet.uid
                    conn.deviceId = packet.deviceID
                }
                conn.send(WKConnectAckMsg(SERVER_VERSION, if (ok) 1 else 0))
            }
            is WKPingMsg -> conn.send(WKPongMsg())
            is WKSendMsg -> onSend(conn, packet)
            is WKReceivedAckMsg -> {
                Log.line("IM RECVACK uid=${conn.uid} msg=${packet.messageID} seq=${packet.messageSeq}")
                packet.messageID.toLongOrNull()?.let { id -> Store.cmdInbox[conn.uid]?.removeIf { it.messageId == id } }
            }
            is WKDisconnectMsg -> conn.close()
            else -> Log.line("IM unexpected packet ${packet.packetType} from uid=${conn.uid}")
        }
    }

    private fun onSend(conn: Conn, p: WKSendMsg) {
        val from = conn.uid
        if (from.isEmpty()) {
            conn.send(WKSendAckMsg(p.clientSeq, "0", 0, 0))
            return
        }
        val type = p.channelType.toInt()
        val allowed = when (type) {
            1 -> Store.user(p.channelId) != null && !(Store.user(p.channelId)?.blacklist?.contains(from) ?: false)
            2 -> Store.groups[p.channelId]?.let { it.isMember(from) && !Groups.muted(it, from) } == true
            else -> false
        }
        if (!allowed) {
            Log.line("IM SEND refused uid=$from channel=${p.channelId}/$type")
            conn.send(WKSendAckMsg(p.clientSeq, "0", 0, 0))
            return
        }
        val msg = Store.storeMessage(from, p.channelId, type, p.payload, p.clientMsgNo, p.noPersist, p.redDot, p.syncOnce)
        Log.line("IM SEND uid=$from channel=${p.channelId}/$type msg=${msg.messageId} seq=${msg.messageSeq} clientSeq=${p.clientSeq} ${p.payload.take(200)}")
        conn.send(WKSendAckMsg(p.clientSeq, msg.messageId.toString(), msg.messageSeq.toLong(), 1))
        deliver(msg, Store.channelMembers(from, p.channelId, type), exceptConn = conn)
    }

    private fun readLine(input: DataInputStream): String =
        generateSequence { input.read() }.takeWhile { it != '\n'.code && it >= 0 }
            .map { it.toChar() }.joinToString("").trimEnd('\r')
}
