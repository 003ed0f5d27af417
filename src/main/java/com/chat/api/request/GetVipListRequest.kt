/*
 * Sends vip_level 1 unless the caller passes another level.
 */
package com.chat.api.request

data class GetVipListRequest(val vip_level: Int = 1)
