package com.chat.wknote2.entity.req

import com.chat.base.base.BaseResponse

//新增或更新笔记
data class SaveOrUpdateMemoReq(
    val content: String? = null,
    val memo_no: String? = null,
    val remark: String? = null,
    val resource: String? = null,
    val resource_type: String? = null,
    val summary: String? = null,
    val title: String? = null,
    val top: Int? = null
) : BaseResponse()
