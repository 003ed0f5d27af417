/*
 * A mutable BaseResponse with an integer allow code, three uid lists and two temp counters.
 */
package com.chat.api.entity.message

import com.chat.base.base.BaseResponse

class CheckMessageForwardRep(
    var allow: Int = 0,
    var sendable_uids: List<String> = listOf(),
    var closed_uids: List<String> = listOf(),
    var need_temp_uids: List<String> = listOf(),
    var temp_count: Int = 0,
    var temp_surplus: Int = 0,
) : BaseResponse()
