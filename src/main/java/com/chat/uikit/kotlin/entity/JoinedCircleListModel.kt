/*
 * A response that extends BaseResponse and pairs a count with a list of JoinedCircleModel entries.
 */
package com.chat.uikit.kotlin.entity

import com.chat.base.base.BaseResponse

data class JoinedCircleListModel(
    val count:Int,
    val list:List<JoinedCircleModel>
):BaseResponse()
