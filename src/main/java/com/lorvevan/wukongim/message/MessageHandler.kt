package com.lorvevan.wukongim.message

import com.lorvevan.wukongim.protocol.WKPongMsg
import com.lorvevan.wukongim.websocket.protocol.WsPacketFrame
import com.lorvevan.wukongim.websocket.protocol.WsPacketFramer
import com.lorvevan.wukongim.websocket.protocol.WsProtocolSession

/**
 * Takes the bytes of the live socket: cuts them into frames, dispatches each packet, saves the
 * received messages of the batch (which sends their RECVACKs) and hands the events back.
 */
internal object MessageHandler {
    private val lock = Any()
    private val framer = WsPacketFramer()
    private val incomingPersister = IncomingMessagePersister()
    private val dispatcher = MessageProtocolDispatcher(SendAckHandler(), incomingPersister)

    /**
     * isCurrent says whether the bytes still belong to the live connection; stale bytes are
     * dropped unread.
     */
    fun processBytes(
        bytes: ByteArray,
        isCurrent: () -> Boolean,
        onEvents: (List<MessageHandlerEvent>) -> Unit
    ) {
        val events = synchronized(lock) {
            if (!isCurrent()) return
            val stats = MessageBatchTraceStats()
            val framerStart = System.nanoTime()
            val frames = framer.append(bytes)
            stats.framerCostNanos = System.nanoTime() - framerStart
            stats.frameCount = frames.size
            val events = ArrayList<MessageHandlerEvent>()
            for (frame in frames) {
                when (frame) {
                    is WsPacketFrame.Packet -> {
                        stats.packetCount = stats.packetCount + 1
                        events += dispatcher.dispatch(frame.bytes, frame.flags, stats)
                    }

                    is WsPacketFrame.Pong -> events += MessageHandlerEvent.Pong(WKPongMsg())
                    is WsPacketFrame.InvalidHeader,
                    is WsPacketFrame.InvalidRemainingLength -> events += MessageHandlerEvent.PacketHeaderError
                }
            }
            incomingPersister.flush(source = "processBytes")
            events
        }
        if (events.isNotEmpty()) onEvents(events)
    }

    /**
     * Drops bytes of an unfinished frame and the negotiated protocol version, so the next
     * connection starts clean.
     */
    fun clearCacheData() {
        synchronized(lock) {
            framer.clear()
            WsProtocolSession.global.reset()
        }
    }

    /** Saves any received messages not yet saved. */
    fun saveReceiveMsg() {
        synchronized(lock) {
            incomingPersister.flush(source = "saveReceiveMsg")
        }
    }
}
