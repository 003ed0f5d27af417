/*
 * Sequence response: one user stream plus per-channel streams, with more and baseline flags.
 */
package com.chat.api.entity.cmd

data class SyncCMDSeqResponse(
    val user: SyncCMDStream = SyncCMDStream(),
    val larges: List<SyncCMDLargeStream> = emptyList(),
    val more: Int = 0,
    val baseline: Boolean = false,
)
