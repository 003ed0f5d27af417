/*
 * Carries the client message numbers picked for an attachment, plus whether they were accepted.
 */
package com.chat.file

data class AttachmentSelectionResult(
    val selectedClientMsgNos: List<String>,
    val accepted: Boolean,
)
