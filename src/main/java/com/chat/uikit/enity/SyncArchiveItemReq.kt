/*
 * Request carrying a version and a limit that defaults to zero.
 */
package com.chat.uikit.enity

data class SyncArchiveItemReq(val version: Long,val limit:Int=0)
