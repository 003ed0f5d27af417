package com.chat.scan.entity

/**
 * The server's reading of a scanned app link: its type (for example "userInfo", "loginConfirm")
 * and the data the screen for that type needs.
 */
class ScanResult {
    var forward: String? = null
    var type: String? = null
    var data: Map<String, Any?>? = null
}
