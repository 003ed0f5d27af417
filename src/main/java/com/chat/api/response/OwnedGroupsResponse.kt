/*
 * Wraps a nullable list of GroupInfo, which is null when the reply omits it.
 */
package com.chat.api.response

import com.chat.api.entity.chanel.GroupInfo

data class OwnedGroupsResponse(
    val list: List<GroupInfo>? = null
)
