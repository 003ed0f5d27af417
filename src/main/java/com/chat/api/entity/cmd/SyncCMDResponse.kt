/*
 * A sync result takes one of three sealed cases: a plain message list, a sequence response, or an
 * error.
 */
package com.chat.api.entity.cmd

internal sealed interface SyncCMDResponse {
    data class Legacy(val messages: List<SyncMsg>) : SyncCMDResponse

    data class Seq(val value: SyncCMDSeqResponse) : SyncCMDResponse

    data class Error(val status: Int, val code: String, val message: String) : SyncCMDResponse
}
