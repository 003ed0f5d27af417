package com.lorvevan.wukongim.protocol

/** PING (type 7): heartbeat, no body. */
class WKPingMsg : WKBaseMsg(7)
