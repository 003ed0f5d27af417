/*
 * Joined-group list extending BaseResponse; search_count also reads from a searchCount key, and
 * list defaults to empty rather than null.
 */
package com.chat.api.response

import com.chat.api.entity.chanel.GroupInfo
import com.chat.base.base.BaseResponse
import com.google.gson.annotations.SerializedName

data class JoinedGroupResponse(
    val count: Int = 0,
    @SerializedName(value = "search_count", alternate = ["searchCount"])
    var search_count: Int = 0,
    var is_expanded: Boolean = false,
    var list: List<GroupInfo>? = listOf(),
) : BaseResponse()
