package com.lorvevan.wukongim.protocol

/** PONG (type 8): the header byte alone. */
class WKPongMsg : WKBaseMsg(8)
