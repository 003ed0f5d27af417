package com.lorvevan.wukongim.message.type

/**
 * Connection status codes carried by ConnectStatusMsg (and the CONNACK reason code, where 1 means
 * accepted).
 */
object WKConnectStatus {
    const val fail = 0
    const val success = 1
    const val kicked = 2
    const val syncMsg = 3
    const val connecting = 4
    const val noNetwork = 5

    @JvmStatic
    fun getConnectStatusString(status: Int): String {
        return when (status) {
            fail -> "fail"
            success -> "success"
            kicked -> "kicked"
            syncMsg -> "syncMsg"
            connecting -> "connecting"
            noNetwork -> "noNetwork"
            else -> "unknown($status)"
        }
    }
}
