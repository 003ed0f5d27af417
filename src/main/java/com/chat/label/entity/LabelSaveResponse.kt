package com.chat.label.entity

/** The server's answer to adding or updating a label: the status and the saved label's id. */
class LabelSaveResponse {
    var status: Int = 0
    var msg: String? = null
    var id: String? = null
}
